/*
 * An immutable album value passed between screens as a Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so changing one side without the
 * other would shift every field. MediaLoader treats an album whose id is ALL_ID as having no
 * bucket filter.
 */
package belvivo.sdk.ui.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个相册（媒体库中的一个 bucket）；id 为 ALL_ID 表示全部
 */
public class AlbumEntity implements Parcelable {
    /**
     * This is a string because MediaLoader passes the album id as a query argument against
     * bucket_id.
     */
    public static final String ALL_ID = "-1";

    private final String id;
    private final String name;
    private final int count;
    private final String coverPath;

    public AlbumEntity(String id, String name, int count, String coverPath) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.coverPath = coverPath;
    }

    protected AlbumEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        count = in.readInt();
        coverPath = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public boolean isAll() {
        // Calling equals on the constant tolerates a null id, which simply returns false.
        return ALL_ID.equals(id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: string, string, int, string.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeString(coverPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumEntity> CREATOR = new Creator<AlbumEntity>() {
        @Override
        public AlbumEntity createFromParcel(Parcel in) {
            return new AlbumEntity(in);
        }

        @Override
        public AlbumEntity[] newArray(int size) {
            return new AlbumEntity[size];
        }
    };
}
