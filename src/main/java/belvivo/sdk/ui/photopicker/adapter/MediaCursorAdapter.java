/*
 * Binds a cursor of media rows to a grid of square thumbnails, and shows a camera tile for rows
 * flagged as capture. Each bind reads the shared SelectionManager and album config for the
 * adapter's key. These decide each tile's tag, checked badge, dim overlay and click handlers. Taps
 * on the badge add or remove media through toggleSelection, and taps on the tile open preview. In
 * single style a tap goes straight to the single-style listener. Check changes are reported after
 * a short delay that also rebinds the whole list, so every tile's badge and overlay follow the new
 * selection.
 */
package belvivo.sdk.ui.photopicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import belvivo.sdk.ui.photopicker.AlbumConfigRegistry;
import belvivo.sdk.ui.photopicker.R;
import belvivo.sdk.ui.photopicker.config.AlbumLoadConfig;
import belvivo.sdk.ui.photopicker.base.RecyclerViewCursorAdapter;
import belvivo.sdk.ui.photopicker.entity.MediaEntity;
import belvivo.sdk.ui.photopicker.manager.SelectionManager;
import belvivo.sdk.ui.photopicker.widget.album.AlbumSelectView;
import belvivo.sdk.uximage.UXImageRequest;
import belvivo.sdk.uximage.UXImageView;

public class MediaCursorAdapter extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder> {

    /**
     * Called when the camera tile is tapped while nothing is selected.
     */
    public interface OnCaptureClickListener {
        void onCaptureClick();
    }

    /**
     * Receives the holder, the new checked state and the entity, after the whole list has been
     * told to rebind.
     */
    public interface OnItemCheckChangedListener {
        void onCheckChanged(MediaHolder holder, boolean isCheck, MediaEntity mediaEntity);
    }

    /**
     * Called when a tile body is tapped in multi-select mode and neither the limit rule nor the
     * image-video rule rejects the tap.
     */
    public interface OnItemPreviewClickListener {
        void onPreviewClick(MediaEntity mediaEntity);
    }

    /**
     * Called on any tile tap when the album config is in single style; the selection manager is
     * not touched.
     */
    public interface OnSingleStyleClickListener {
        void onSingleStyleClick(MediaEntity mediaEntity);
    }

    /**
     * Both are looked up by managerKey in static maps, so other code using the same key sees the
     * same selection and config; bindViewHolder needs both, so the four-argument constructor must
     * be used.
     */
    private SelectionManager selectionManager;
    private AlbumConfigRegistry albumConfigRegistry;
    private String managerKey;

    private OnCaptureClickListener captureListener;
    private OnItemCheckChangedListener checkChangedListener;
    private OnItemPreviewClickListener previewListener;
    private OnSingleStyleClickListener singleStyleListener;

    /**
     * getItemViewType returns one of these two codes, and onCreateViewHolder treats every value
     * other than captureViewType as media.
     */
    private int captureViewType = 1;
    private int mediaViewType = 0x11;

    /**
     * Side in pixels of the square thumbnail, overlay and camera tile, used both for the image
     * request and for the holders' layout params.
     */
    private int thumbnailSize;

    /**
     * Used for toasts and cast to Activity before preview calls, so it must be an Activity.
     */
    private Context context;

    public MediaCursorAdapter(Cursor c, int thumbnailSize, String managerKey, Context context) {
        this(c);
        this.thumbnailSize = thumbnailSize;
        this.managerKey = managerKey;
        // The maps are read only here; a manager or registry stored under the key afterwards is
        // not picked up.
        this.selectionManager = SelectionManager.managerMap.get(managerKey);
        this.albumConfigRegistry = AlbumConfigRegistry.registryMap.get(managerKey);
        this.context = context;
    }

    // Selected type: 0 = nothing selected, 1 = images selected, 16 = a video selected
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Cursor data) {
        if (holder instanceof MediaHolder) {
            // A new entity is built from the current row, so every listener below captures this
            // row's values rather than reading the cursor when tapped.
            final MediaEntity mediaEntity = MediaEntity.fromCursor(data);

            final MediaHolder mediaHolder = (MediaHolder) holder;
            // Requests a thumbnailSize square image, with the placeholder shown while loading and
            // on error; each bind starts a new request on the recycled view.
            UXImageRequest.with(mediaHolder.thumbnail).load(mediaEntity.getPath())
                    .resize(thumbnailSize, thumbnailSize).placeholder(R.drawable.uxui_shape_place_holder)
                    .error(R.drawable.uxui_shape_place_holder, ImageView.ScaleType.CENTER_CROP).show();

            if (mediaEntity.isImage()) {
                // Every branch sets tagLayout visibility, and the GIF branch hides durationText
                // because a recycled holder may still show a previous video's duration.
                if (mediaEntity.isGif()) {
                    mediaHolder.tagLayout.setVisibility(View.VISIBLE);
                    mediaHolder.tagIcon.setImageResource(R.drawable.yxux_photo_icon_gif);
                    mediaHolder.durationText.setVisibility(View.GONE);
                } else {
                    mediaHolder.tagLayout.setVisibility(View.GONE);
                }
            } else {
                mediaHolder.tagLayout.setVisibility(View.VISIBLE);
                mediaHolder.tagIcon.setImageResource(R.drawable.yxux_photo_icon_video);
                mediaHolder.durationText.setVisibility(View.VISIBLE);
                // getDuration is in milliseconds; for example 83500 ms becomes 83 s, which
                // formatElapsedTime shows as 01:23.
                mediaHolder.durationText.setText(DateUtils.formatElapsedTime(mediaEntity.getDuration() / 1000L));
            }

            // Read on each bind, so a changed config shows up after the next rebind.
            final AlbumLoadConfig albumLoadConfig = albumConfigRegistry.getAlbumLoadConfig();
            // Single style hides the badge and overlay and routes every tile tap to
            // singleStyleListener without changing the selection.
            if (albumLoadConfig.isSingleStyle()) {
                mediaHolder.selectView.setVisibility(View.GONE);
                mediaHolder.layerView.setVisibility(View.GONE);
                mediaHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (singleStyleListener != null) {
                            singleStyleListener.onSingleStyleClick(mediaEntity);
                        }
                    }
                });

            } else {
                mediaHolder.selectView.setVisibility(View.VISIBLE);

                // When the selection is full, only already-selected items stay interactive.
                // Unselected ones get the overlay, an unchecked badge and only the limit toast.
                if (selectionManager.isFull()) {
                    if (selectionManager.isSelected(mediaEntity)) {
                        mediaHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Runs at tap time, so it checks the selection as it is then, not
                                // as it was when the tile was bound.
                                if (!selectionManager.isSelected(mediaEntity) && selectionManager.isFull()) {
                                    if (selectionManager.getSelectedType() == 16) {
                                        if (mediaEntity.isVideo()) {
                                            Toast.makeText(context, "您最多只能选择一个视频", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "不可以同时选择视频和图片", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, "最多可以选择" + albumLoadConfig.getMaxCount() + "张图片", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (selectionManager.getSelectedType() == 1 && mediaEntity.isVideo()) {
                                    Toast.makeText(context, "不可以同时选择视频和图片", Toast.LENGTH_SHORT).show();
                                } else {
                                    previewMedia((Activity) context, mediaEntity);
                                }
                            }
                        });
                        // The index passed is the item's selected index as reported by the
                        // selection manager.
                        mediaHolder.selectView.setChecked(true, selectionManager.getSelectedIndex(mediaEntity),
                                false);
                        mediaHolder.selectView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!selectionManager.isSelected(mediaEntity) && selectionManager.isFull()) {
                                    if (selectionManager.getSelectedType() == 16) {
                                        if (mediaEntity.isVideo()) {
                                            Toast.makeText(context, "您最多只能选择一个视频", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "不可以同时选择视频和图片", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, "您最多只能选择" + albumLoadConfig.getMaxCount() + "张照片", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (selectionManager.getSelectedType() == 1 && mediaEntity.isVideo()) {
                                    Toast.makeText(context, "不可以同时选择视频和图片", Toast.LENGTH_SHORT).show();
                                } else {
                                    toggleSelection(mediaHolder, mediaEntity);
                                }
                            }
                        });
                        mediaHolder.selectView.setOnCheckedChangeListener(new AlbumSelectView.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(AlbumSelectView selectView, boolean isChecked) {
                                notifyCheckChanged(mediaHolder, isChecked, mediaEntity);
                            }
                        });

                        // A selected item stays clear of the overlay even when the selection is
                        // full.
                        mediaHolder.layerView.setVisibility(View.GONE);
                    } else {
                        mediaHolder.layerView.setVisibility(View.VISIBLE);
                        mediaHolder.selectView.setChecked(false);
                    }
                } else {
                    // Below the limit the badge mirrors the manager, so a recycled holder never
                    // keeps the checked state of the item it showed before.
                    if (selectionManager.isSelected(mediaEntity)) {
                        mediaHolder.selectView.setChecked(true, selectionManager.getSelectedIndex(mediaEntity),
                                false);
                    } else {
                        mediaHolder.selectView.setChecked(false);
                    }
                    // Videos are dimmed while images are selected (type 1), matching the click
                    // handlers that reject a video in that state; for example, with two images
                    // picked every video tile gets the overlay.
                    if (selectionManager.getSelectedType() == 1 && mediaEntity.isVideo()) {
                        mediaHolder.layerView.setVisibility(View.VISIBLE);
                    } else {
                        mediaHolder.layerView.setVisibility(View.GONE);
                    }
                }
                // A selected item in a full selection got its listeners above. Every other item
                // gets these, so a recycled holder never acts on the item it showed before.
                if (!selectionManager.isFull() || !selectionManager.isSelected(mediaEntity)) {
                    mediaHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks run in this order. First comes the limit for unselected
                            // items, worded by whether the selection holds a video (type 16) or
                            // images. Then comes the image-video mix, and only then preview. For
                            // example, a full type-16 selection and a tap on an image gives the
                            // mixing toast.
                            if (!selectionManager.isSelected(mediaEntity) && selectionManager.isFull()) {
                                if (selectionManager.getSelectedType() == 16) {
                                    if (mediaEntity.isVideo()) {
                                        Toast.makeText(context, "您最多只能选择一个视频", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, "不可以同时选择视频和图片", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "您最多只能选择" + albumLoadConfig.getMaxCount() + "张照片", Toast.LENGTH_SHORT).show();
                                }
                            } else if (selectionManager.getSelectedType() == 1 && mediaEntity.isVideo()) {
                                Toast.makeText(context, "不可以同时选择视频和图片", Toast.LENGTH_SHORT).show();
                            } else {
                                previewMedia((Activity) context, mediaEntity);
                            }
                        }
                    });
                    // Same checks as the tile tap, but when they pass the selection is toggled
                    // instead of previewed.
                    mediaHolder.selectView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!selectionManager.isSelected(mediaEntity) && selectionManager.isFull()) {
                                if (selectionManager.getSelectedType() == 16) {
                                    if (mediaEntity.isVideo()) {
                                        Toast.makeText(context, "您最多只能选择一个视频", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, "不可以同时选择视频和图片", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "您最多只能选择" + albumLoadConfig.getMaxCount() + "张照片", Toast.LENGTH_SHORT).show();
                                }
                            } else if (selectionManager.getSelectedType() == 1 && mediaEntity.isVideo()) {
                                Toast.makeText(context, "不可以同时选择视频和图片", Toast.LENGTH_SHORT).show();
                            } else {
                                toggleSelection(mediaHolder, mediaEntity);
                            }
                        }
                    });
                    // Every checked change of the badge is forwarded through notifyCheckChanged.
                    mediaHolder.selectView.setOnCheckedChangeListener(new AlbumSelectView.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(AlbumSelectView selectView, boolean isChecked) {
                            notifyCheckChanged(mediaHolder, isChecked, mediaEntity);
                        }
                    });
                }
            }
        } else {
            CaptureHolder captureHolder = (CaptureHolder) holder;
            // Capture is dimmed whenever anything of either type is selected; the tap handler
            // checks again at click time because the selection can change after binding.
            if (selectionManager.getSelectedType() != 0) {
                captureHolder.layerView.setVisibility(View.VISIBLE);
            } else {
                captureHolder.layerView.setVisibility(View.GONE);
            }

            captureHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionManager.getSelectedType() != 0) {
                        Toast.makeText(holder.itemView.getContext(), "当前已有选中文件，拍摄不可用", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (captureListener != null) {
                        captureListener.onCaptureClick();
                    }

                }
            });
        }
    }

    /**
     * Forwards the entity to previewListener if one is set; with none set the tap does nothing.
     */
    private void previewMedia(Activity activity, MediaEntity mediaEntity) {
        if (previewListener != null) {
            previewListener.onPreviewClick(mediaEntity);
        }
    }

    private void notifyCheckChanged(final MediaHolder mediaHolder, final boolean isChecked,
            final MediaEntity mediaEntity) {
        // The work is posted with a 100 ms delay on the item view, so it runs later on the UI
        // thread. notifyDataSetChanged rebinds every tile, so other tiles' badges and overlays
        // that depend on the selection are redrawn. The listener is then called.
        mediaHolder.itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();

                if (checkChangedListener != null) {
                    checkChangedListener.onCheckChanged(mediaHolder, isChecked, mediaEntity);
                }
            }
        }, 100);
    }

    /**
     * The direction follows the badge's own checked state, not the manager. Removal updates the
     * manager first, then toggles the badge with the index read afterwards. Adding checks
     * isTypeConflict first, and on conflict shows the mixing toast and changes nothing.
     */
    private void toggleSelection(final MediaHolder mediaHolder, final MediaEntity mediaEntity) {
        if (mediaHolder.selectView.isChecked()) {
            selectionManager.removeMedia(mediaEntity);
            mediaHolder.selectView.toggleChecked(selectionManager.getSelectedIndex(mediaEntity));
        } else {
            if (selectionManager.isTypeConflict(mediaEntity)) {
                Toast.makeText(context, "不可以同时选择视频和图片", Toast.LENGTH_SHORT).show();
            } else {
                selectionManager.addMedia(mediaEntity);
                mediaHolder.selectView.toggleChecked(selectionManager.getSelectedIndex(mediaEntity));
            }
        }
    }

    @Override
    protected int getItemViewType(int position, Cursor c) {
        // A whole entity is built from the row only to read isCapture.
        MediaEntity mediaEntity = MediaEntity.fromCursor(c);
        return mediaEntity.isCapture() ? captureViewType : mediaViewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == captureViewType) {
            // Inflating with a null root ignores the layout's root layout attributes; the holders
            // set the thumbnailSize dimensions on their views instead.
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .uxui_item_album_capture, null);
            viewHolder = new CaptureHolder(contentView);
        } else {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .uxui_item_album_media, null);
            viewHolder = new MediaHolder(contentView);
        }

        return viewHolder;
    }

    /**
     * Camera tile holder; as an inner class it reads the adapter's thumbnailSize when built.
     */
    class CaptureHolder extends RecyclerView.ViewHolder {

        private final View layerView;

        public CaptureHolder(View itemView) {
            super(itemView);

            layerView = itemView.findViewById(R.id.view_layer);
            ImageView captureIV = itemView.findViewById(R.id.iv_capture);

            ViewGroup.LayoutParams layerParams = layerView.getLayoutParams();
            layerParams.width = thumbnailSize;
            layerParams.height = thumbnailSize;
            layerView.setLayoutParams(layerParams);

            ViewGroup.LayoutParams captureParams = captureIV.getLayoutParams();
            captureParams.width = thumbnailSize;
            captureParams.height = thumbnailSize;
            captureIV.setLayoutParams(captureParams);
        }
    }

    /**
     * Public because OnItemCheckChangedListener hands it to outside listeners.
     */
    public class MediaHolder extends RecyclerView.ViewHolder {

        private UXImageView thumbnail;

        private RelativeLayout tagLayout;
        private ImageView tagIcon;
        private TextView durationText;

        private AlbumSelectView selectView;

        private final View layerView;

        public MediaHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.fiv);

            tagLayout = itemView.findViewById(R.id.rl_tag);
            tagIcon = itemView.findViewById(R.id.iv_tag);
            durationText = itemView.findViewById(R.id.tv_time);
            selectView = itemView.findViewById(R.id.sv_num);

            layerView = itemView.findViewById(R.id.view_layer);

            // The same LayoutParams instance is given to the overlay, so both are thumbnailSize
            // square, and a later change to one's params changes the other.
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            params.width = thumbnailSize;
            params.height = thumbnailSize;
            thumbnail.setLayoutParams(params);
            layerView.setLayoutParams(params);
        }
    }

    /**
     * Sets only the cursor; the four-argument constructor calls it and then fills in the selection
     * manager, config, size and context that binding needs.
     */
    public MediaCursorAdapter(Cursor c) {
        super(c);
    }

    /**
     * Each setter replaces the previous listener and returns this for chaining; passing null turns
     * that callback off, since every call site checks for null.
     */
    public MediaCursorAdapter setCaptureClickListener(OnCaptureClickListener listener) {
        captureListener = listener;
        return this;
    }

    public MediaCursorAdapter setCheckChangedListener(OnItemCheckChangedListener listener) {
        checkChangedListener = listener;
        return this;
    }

    public MediaCursorAdapter setPreviewClickListener(OnItemPreviewClickListener listener) {
        previewListener = listener;
        return this;
    }

    public MediaCursorAdapter setSingleStyleClickListener(OnSingleStyleClickListener listener) {
        this.singleStyleListener = listener;
        return this;
    }
}
