/*
 * Queries the MediaStore files table on a new thread for each load and delivers the cursor to a
 * callback on the main thread. init must come before load, since load does nothing without an
 * activity. The loader owns every delivered cursor: it closes the previous one after handing over
 * a new one, closes results that arrive after release, and closes the current one in release.
 * Callbacks must not close the cursor or use it past the next load or release.
 */
package belvivo.sdk.ui.photopicker.loader;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import belvivo.sdk.ui.photopicker.AlbumConfigRegistry;
import belvivo.sdk.ui.photopicker.config.AlbumLoadConfig;
import belvivo.sdk.ui.photopicker.entity.AlbumEntity;
import belvivo.sdk.ui.photopicker.entity.MediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 在后台线程查询媒体库（一个相册或全部，图片，设置允许时含视频，按时间倒序），在主线程交给回调。
 * 设置要求拍照格子时，第一行为 id = -1 的拍照行。
 */
public class MediaLoader {

    /**
     * Column order matters: the MatrixCursor rows built in query follow it, and
     * MediaEntity.fromCursor reads these column names.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            "duration"
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FragmentActivity activity;
    private MediaLoaderCallback callback;
    private Cursor cursor;
    /**
     * Checked when a result arrives, so a load that finishes after release is discarded and its
     * cursor closed.
     */
    private volatile boolean released;

    public void init(FragmentActivity activity, MediaLoaderCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void load(String manageKey, final AlbumEntity album) {
        if (activity == null) {
            return;
        }
        // The settings come from the session registered under manageKey. An unknown or null key
        // gives a default AlbumLoadConfig.
        AlbumConfigRegistry registry = AlbumConfigRegistry.configs.get(manageKey);
        final AlbumLoadConfig config = registry != null ? registry.getLoadConfig() : new AlbumLoadConfig();
        if (callback != null) {
            // onLoaderStart fires on the calling thread, before the query begins.
            callback.onLoaderStart();
        }
        // The resolver is captured before the thread starts, so the query does not depend on
        // activity, which release sets to null.
        final android.content.ContentResolver resolver = activity.getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Failures and null query results come back as an empty MatrixCursor rather than
                // null.
                final Cursor result = query(resolver, album, config);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Once the loader is released or the callback is gone, the fresh cursor
                        // has no owner, so it is closed at once.
                        if (released || callback == null) {
                            if (result != null) {
                                result.close();
                            }
                            return;
                        }
                        // The new cursor is delivered before the old one is closed. An adapter
                        // still holding the old cursor then reads it as closed and empty.
                        Cursor old = cursor;
                        cursor = result;
                        if (result != null) {
                            callback.onCursorLoaded(result);
                        }
                        // When loads overlap, results are applied in the order they arrive, and
                        // each arrival closes the cursor before it.
                        if (old != null && old != result) {
                            old.close();
                        }
                    }
                });
            }
        }, "media-loader").start();
    }

    private static Cursor query(android.content.ContentResolver resolver, AlbumEntity album, AlbumLoadConfig config) {
        Uri uri = MediaStore.Files.getContentUri("external");
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<>();
        // Example: with video allowed and bucket B, the selection becomes (media_type=? OR
        // media_type=?) AND _size>0 AND bucket_id=?, with the arguments image type, video type and
        // B.
        selection.append("(").append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?");
        args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        if (config.isShowVideo()) {
            selection.append(" OR ").append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        // Zero-size files are left out of the result.
        selection.append(") AND ").append(MediaStore.MediaColumns.SIZE).append(">0");
        // A null album or an album whose id is ALL_ID adds no bucket filter.
        if (album != null && !album.isAll() && album.getId() != null) {
            selection.append(" AND bucket_id=?");
            args.add(album.getId());
        }
        Cursor media;
        try {
            media = resolver.query(uri, PROJECTION, selection.toString(), args.toArray(new String[0]),
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        } catch (Exception e) {
            media = null;
        }
        if (media == null) {
            media = new MatrixCursor(PROJECTION);
        }
        if (!config.isShowCapture()) {
            return media;
        }
        MatrixCursor capture = new MatrixCursor(PROJECTION);
        // The values follow PROJECTION: id -1, an empty path and mime type, and size and duration
        // 0.
        capture.addRow(new Object[]{MediaEntity.CAPTURE_ID, "", "", 0L, 0L});
        // MergeCursor puts the capture row first, so position 0 is the capture cell and every
        // media row shifts down by one.
        return new MergeCursor(new Cursor[]{capture, media});
    }

    public void release() {
        // Set first so that any result posted later is closed by the check in load rather than
        // delivered.
        released = true;
        callback = null;
        activity = null;
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    /**
     * onLoaderStart comes from load on the caller's thread. onCursorLoaded comes on the main
     * thread, with a cursor the loader keeps owning.
     */
    public interface MediaLoaderCallback {
        void onCursorLoaded(Cursor cursor);

        void onLoaderStart();
    }
}
