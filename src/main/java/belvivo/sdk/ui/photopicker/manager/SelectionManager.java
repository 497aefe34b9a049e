/*
 * Tracks the ordered selection of one picker session. The first selected item fixes the type: a
 * video limits the selection to one item, otherwise images are allowed up to the config's
 * maxCount. addMedia refuses duplicates, items of the other type and anything once the selection
 * is full. Instances are kept per session key in managerMap, which AlbumConfigRegistry fills and
 * clears.
 */
package belvivo.sdk.ui.photopicker.manager;

import belvivo.sdk.ui.photopicker.config.AlbumLoadConfig;
import belvivo.sdk.ui.photopicker.entity.MediaEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次选图会话中已选的媒体（按选择顺序）。图片最多 maxCount 张，视频只能选一个，且图片和视频不能同时选。
 */
public class SelectionManager {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 16;

    public static final Map<String, SelectionManager> managerMap = new HashMap<>();

    private final AlbumLoadConfig config;
    private final List<MediaEntity> selected = new ArrayList<>();

    public SelectionManager(AlbumLoadConfig config) {
        this.config = config;
    }

    public List<MediaEntity> getSelected() {
        // Returns a copy, so callers cannot change the selection through the list.
        return new ArrayList<>(selected);
    }

    public void addMedia(MediaEntity entity) {
        // Rejections are silent, so callers check isFull or isTypeConflict beforehand to explain
        // them. Example: with maxCount 9 and nine images selected, a tenth image is ignored.
        if (entity != null && !selected.contains(entity) && !isFull() && !isTypeConflict(entity)) {
            selected.add(entity);
        }
    }

    public void removeMedia(MediaEntity entity) {
        // Removing an item shifts later selection numbers down by one. For example, removing #2 of
        // 3 makes #3 become #2.
        selected.remove(entity);
    }

    /**
     * 选择序号（从 1 开始），未选中时为 0
     */
    public int getSelectedIndex(MediaEntity entity) {
        // indexOf uses equals, so a re-read entity with the same id and path finds its number.
        // Example: the third item returns 2 + 1 = 3.
        return selected.indexOf(entity) + 1;
    }

    /**
     * 0 未选，1 已选图片，16 已选视频
     */
    public int getSelectedType() {
        if (selected.isEmpty()) {
            return TYPE_NONE;
        }
        // Taking the type from the first item alone is enough because addMedia never mixes types.
        return selected.get(0).isVideo() ? TYPE_VIDEO : TYPE_IMAGE;
    }

    public boolean isFull() {
        int type = getSelectedType();
        if (type == TYPE_VIDEO) {
            return selected.size() >= 1;
        }
        // With maxCount 0 or less, the first image still goes in, because isFull is false while
        // nothing is selected.
        return type == TYPE_IMAGE && selected.size() >= config.getMaxCount();
    }

    public boolean isSelected(MediaEntity entity) {
        return selected.contains(entity);
    }

    /**
     * 已选的是图片而 entity 是视频，或反之
     */
    public boolean isTypeConflict(MediaEntity entity) {
        int type = getSelectedType();
        if (type == TYPE_NONE || entity == null) {
            return false;
        }
        // The check is video versus non-video, so any non-video entity, even one with an empty
        // mime type, counts on the image side.
        return (type == TYPE_VIDEO) != entity.isVideo();
    }

    public void clear() {
        selected.clear();
    }
}
