/*
 * Holds the details of one media entry and moves them between Android components as a Parcelable.
 * The entry's values are its ids, names, path, MIME type, sizes, timestamps, thumbnail and media
 * kind. Values are set either through plain setters or through the nested builder, which writes
 * straight into a single MediaInfo it creates up front and hands back from build(). writeToParcel
 * and the Parcel constructor share one fixed field order, so the two must change together; the
 * media kind travels as its enum ordinal.
 */
package platform.mediapicker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import platform.mediapicker.gan.nfana.MediaType;

/**
 * 多媒体信息
 */
public class MediaInfo implements Parcelable {


    
    private String id;
    
    private String displayName;

    
    private String name;

    private String bucketName;
    
    private String path;

    private String mimeType;

    private long dateAdded;

    private long size;

    private long duration;

    private String thumbnail;

    /**
     * Media kind; must be non-null before writeToParcel runs, because that method calls ordinal()
     * on it.
     */
    private MediaType type;


    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getName() {
        return name;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MediaType getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(MediaType type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Fluent builder whose setters assign fields of one MediaInfo directly and return the builder
     * for chaining; its getters read back what has been set so far.
     */
    public static class MediaInfoBuilder {

        /**
         * Created once in the constructor and never replaced, so every setter call lands on the
         * same object.
         */
        private MediaInfo info;

        public MediaInfoBuilder() {
            info = new MediaInfo();
        }

        public MediaInfoBuilder setType(MediaType type) {
            info.type = type;
            return this;
        }

        public MediaInfoBuilder setName(String name) {
            info.name = name;
            return this;
        }

        public MediaInfoBuilder setMimeType(String mimeType) {
            info.mimeType = mimeType;
            return this;
        }



        public MediaInfoBuilder setPath(String path) {
            info.path = path;
            return this;
        }

        public MediaInfoBuilder setSize(long size) {
            info.size = size;
            return this;
        }

        public MediaInfoBuilder setId(String id) {
            info.id = id;
            return this;
        }

        public MediaInfoBuilder setDateAdded(long dateAdded) {
            info.dateAdded = dateAdded;
            return this;
        }

        public MediaInfoBuilder setThumbnail(String thumbnail) {
            info.thumbnail = thumbnail;
            return this;
        }

        public MediaInfoBuilder setDisplayName(String displayName) {
            info.displayName = displayName;
            return this;
        }

        public MediaInfoBuilder setDuration(long duration) {
            info.duration = duration;
            return this;
        }

        public MediaInfoBuilder setBucketName(String bucketName) {
            info.bucketName = bucketName;
            return this;
        }

        public String getDisplayName() {
            return info.displayName;
        }

        public String getThumbnail() {
            return info.thumbnail;
        }

        public String getId() {
            return info.id;
        }

        public String getPath() {
            return info.path;
        }

        public long getSize() {
            return info.size;
        }

        public long getDuration() {
            return info.duration;
        }

        public String getMimeType() {
            return info.mimeType;
        }

        public String getName() {
            return info.name;
        }

        public long getDateAdded() {
            return info.dateAdded;
        }

        public MediaType getType() {
            return info.type;
        }

        public String getBucketName() {
            return info.bucketName;
        }

        /**
         * Returns the same instance rather than a copy: setter calls on this builder after build()
         * still change the returned MediaInfo, and a second build() returns the identical object.
         */
        public MediaInfo build() {
            return info;
        }
    }

    /**
     * 0 means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven values in a fixed order that the Parcel constructor reads back one for one;
     * adding, removing or moving a write without the matching read shifts every later field. For
     * example, type goes in third as its ordinal, between path and mimeType.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.path);
        dest.writeInt(this.type.ordinal());
        dest.writeString(this.mimeType);
        dest.writeString(this.name);
        dest.writeString(this.bucketName);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeLong(this.dateAdded);
        dest.writeString(this.displayName);
        dest.writeString(this.thumbnail);
    }

    /**
     * Empty instance with all strings and type null and all numbers 0; the builder starts from
     * this.
     */
    public MediaInfo() {
    }


    /**
     * Mirrors writeToParcel read for read. The type is rebuilt by indexing MediaType.values() with
     * the stored ordinal, so reordering the enum's constants maps parcelled data to a different
     * kind, and an index outside the array throws ArrayIndexOutOfBoundsException.
     */
    protected MediaInfo(@NonNull Parcel in) {
        this.id = in.readString();
        this.path = in.readString();
        this.type = MediaType.values()[in.readInt()];
        this.mimeType = in.readString();
        this.name = in.readString();
        this.bucketName = in.readString();
        this.size = in.readLong();
        this.duration = in.readLong();
        this.dateAdded = in.readLong();
        this.displayName = in.readString();
        this.thumbnail = in.readString();
    }

    /**
     * Factory the Android framework uses to recreate MediaInfo objects from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel source) {
            return new MediaInfo(source);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
