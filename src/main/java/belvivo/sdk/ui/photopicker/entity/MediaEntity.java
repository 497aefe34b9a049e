/*
 * Holds one media row as an immutable Parcelable value. fromCursor reads the MediaLoader
 * projection and requires _id, while it tolerates missing or null size, duration and mime type
 * values. The type checks go by mime prefix. equals and hashCode use only id and path, so the same
 * row read twice compares equal, which SelectionManager and PreviewMediaActivity rely on. The
 * capture cell is the row whose id is -1.
 */
package belvivo.sdk.ui.photopicker.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * 一张图片或一段视频（媒体库中的一行）；id 为 CAPTURE_ID 的行是“拍照”格子
 */
public class MediaEntity implements Parcelable {
    /**
     * Matches the id that MediaLoader writes into its synthetic capture row.
     */
    public static final long CAPTURE_ID = -1;

    private final long id;
    private final String path;
    private final String mimeType;
    private final long size;
    /** 视频时长（毫秒） */
    private final long duration;

    public MediaEntity(long id, String path, String mimeType, long size, long duration) {
        this.id = id;
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
    }

    protected MediaEntity(Parcel in) {
        id = in.readLong();
        path = in.readString();
        mimeType = in.readString();
        size = in.readLong();
        duration = in.readLong();
    }

    /**
     * 当前行（列：_id, _data, mime_type, _size, duration）
     */
    public static MediaEntity fromCursor(Cursor cursor) {
        // getColumnIndexOrThrow makes _id mandatory: a cursor without that column throws
        // IllegalArgumentException instead of producing an entity.
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
        String path = string(cursor, MediaStore.MediaColumns.DATA);
        String mime = string(cursor, MediaStore.MediaColumns.MIME_TYPE);
        int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
        // A missing column or an SQL NULL size becomes 0. The capture row also carries size 0.
        long size = sizeIndex >= 0 && !cursor.isNull(sizeIndex) ? cursor.getLong(sizeIndex) : 0;
        int durationIndex = cursor.getColumnIndex("duration");
        // A missing duration column or a NULL duration reads as 0.
        long duration = durationIndex >= 0 && !cursor.isNull(durationIndex) ? cursor.getLong(durationIndex) : 0;
        // mimeType is never null for entities built from a cursor, while path may still be null.
        return new MediaEntity(id, path, mime == null ? "" : mime, size, duration);
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Returns null both when the column is absent and when the stored value is NULL.
        return index >= 0 ? cursor.getString(index) : null;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isImage() {
        // This is a prefix test, so image/jpeg and image/gif both count, and a gif is also an
        // image.
        return mimeType != null && mimeType.startsWith("image");
    }

    public boolean isGif() {
        return "image/gif".equals(mimeType);
    }

    public boolean isVideo() {
        // An empty mime type, as on the capture row, is neither an image nor a video.
        return mimeType != null && mimeType.startsWith("video");
    }

    public boolean isCapture() {
        return id == CAPTURE_ID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaEntity)) {
            return false;
        }
        MediaEntity other = (MediaEntity) o;
        // mimeType, size and duration are ignored, so two reads of one row compare equal even if
        // those values changed.
        return id == other.id && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits and mixes in the path hash, which keeps it consistent
        // with equals. Example: id 5 with path p gives 5 * 31 + p.hashCode().
        return (int) (id ^ (id >>> 32)) * 31 + (path == null ? 0 : path.hashCode());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: long, string, string, long, long.
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaEntity> CREATOR = new Creator<MediaEntity>() {
        @Override
        public MediaEntity createFromParcel(Parcel in) {
            return new MediaEntity(in);
        }

        @Override
        public MediaEntity[] newArray(int size) {
            return new MediaEntity[size];
        }
    };
}
