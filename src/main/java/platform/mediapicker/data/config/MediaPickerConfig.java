/*
 * Collects the options for one picker session and carries them between Android components as a
 * Parcelable. The options are media kind, item and duration limits, camera, preview, crop and
 * compression switches, grid columns, style, image loader, filter and preset paths. Callers create
 * it through the nested builder, whose constructor runs the public constructor, so the authority
 * check and defaults apply before any setter. writeToParcel and the Parcel constructor agree on
 * one order for the scalar fields, then hand the style to writeStyle and readStyle, which carry it
 * as seven ints.
 */
package platform.mediapicker.data.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

import platform.mediapicker.gan.nfana.MediaType;
import platform.mediapicker.impl.image.GlideImageLoader;
import platform.mediapicker.taia.ImageLoader;

public class MediaPickerConfig implements Parcelable {

    private String authority;

    private MediaFilter videoConfig;

    private MediaType mediaType;

    private int maxCount;

    private long maxDuration;

    private long minDuration;

    private boolean compressImage;

    private List<String> paths;

    private boolean multiSelect;

    private boolean previewEnabled;

    private boolean showCamera;

    private boolean cropEnabled;

    private int columnCount;

    private StyleConfig style;

    private ImageLoader imageEngine;

    /**
     * Authority must be non-null and non-empty, else IllegalArgumentException. The other defaults
     * are images, one item, both durations -1, 4 columns, compression on, preview off, the light
     * style and GlideImageLoader.
     */
    public MediaPickerConfig(String authorityStr) {
        if (authorityStr == null || authorityStr.length() < 1) {
            throw new IllegalArgumentException("authorityStr 不可为空。");
        }
        authority = authorityStr;
        mediaType = MediaType.TYPE_IMAGE;
        maxCount = 1;
        maxDuration = -1L;
        minDuration = -1L;
        columnCount = 4;
        compressImage = true;
        previewEnabled = false;
        style = new StyleConfig.StyleConfigBuilder().lightTheme();
        imageEngine = new GlideImageLoader();
    }


    /**
     * Writes the style as seven ints in the exact order readStyle reads them back: background,
     * overlay, text, accent, back icon, up icon, down icon.
     */
    private void writeStyle(@NonNull Parcel dest) {
        dest.writeInt(style.getBackgroundColor());
        dest.writeInt(style.getOverlayColor());
        dest.writeInt(style.getTextColor());
        dest.writeInt(style.getAccentColor());
        dest.writeInt(style.getBackIconRes());
        dest.writeInt(style.getUpIconRes());
        dest.writeInt(style.getDownIconRes());

    }

    /**
     * Feeds the seven ints straight into a fresh StyleConfigBuilder. Java evaluates the chained
     * arguments left to right, so each readInt pairs with the setter in writeStyle's order.
     * Reordering these setters without matching writeStyle swaps values, for example putting a
     * background color into overlay.
     */
    private void readStyle(@NonNull Parcel in) {
        StyleConfig.StyleConfigBuilder builder = new StyleConfig.StyleConfigBuilder();
        this.style = builder.setBackgroundColor(in.readInt())
                .setOverlayColor(in.readInt())
                .setTextColor(in.readInt())
                .setAccentColor(in.readInt())
                .setBackIconRes(in.readInt())
                .setUpIconRes(in.readInt())
                .setDownIconRes(in.readInt())
                .build();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public List<String> getPaths() {
        return paths;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public MediaFilter getVideoConfig() {
        return videoConfig;
    }

    public String getAuthority() {
        return authority;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public StyleConfig getStyle() {
        return style;
    }

    public boolean isCompressImage() {
        return compressImage;
    }

    public ImageLoader getImageEngine() {
        return imageEngine;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public long getMinDuration() {
        return minDuration;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * Fluent builder that wraps one MediaPickerConfig created in its constructor; each setter
     * assigns a field directly and returns the builder, and the getters read the current values
     * back.
     */
    public static class MediaPickerConfigBuilder {

        private MediaPickerConfig config;

        /**
         * Throws IllegalArgumentException right here for a null or empty authority, since it
         * delegates to the validating constructor.
         */
        public MediaPickerConfigBuilder(String authority) {
            config = new MediaPickerConfig(authority);
        }

        public MediaPickerConfigBuilder setShowCamera(boolean showCamera) {
            config.showCamera = showCamera;
            return this;
        }

        public MediaPickerConfigBuilder setMediaType(MediaType mediaType) {
            config.mediaType = mediaType;
            return this;
        }

        public MediaPickerConfigBuilder setMaxDuration(long maxDuration) {
            config.maxDuration = maxDuration;
            return this;
        }

        public MediaPickerConfigBuilder setMaxCount(int maxCount) {
            config.maxCount = maxCount;
            return this;
        }

        public MediaPickerConfigBuilder setMinDuration(long minDuration) {
            config.minDuration = minDuration;
            return this;
        }

        public MediaPickerConfigBuilder setColumnCount(int columnCount) {
            config.columnCount = columnCount;
            return this;
        }

        public MediaPickerConfigBuilder setCompressImage(boolean compressImage) {
            config.compressImage = compressImage;
            return this;
        }

        public MediaPickerConfigBuilder setMultiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public MediaPickerConfigBuilder setPreviewEnabled(boolean previewEnabled) {
            config.previewEnabled = previewEnabled;
            return this;
        }

        /**
         * The parameter shadows the builder's config field, hence this.config as the target.
         */
        public MediaPickerConfigBuilder setStyle(StyleConfig config) {
            this.config.style = config;
            return this;
        }

        public MediaPickerConfigBuilder setPaths(List<String> paths) {
            config.paths = paths;
            return this;
        }

        public MediaPickerConfigBuilder setImageEngine(ImageLoader engine) {
            config.imageEngine = engine;
            return this;
        }

        public MediaPickerConfigBuilder setVideoConfig(MediaFilter filter) {
            config.videoConfig = filter;
            return this;
        }

        /**
         * Writes the same compressImage field as setCompressImage, so whichever of the two is
         * called last decides the value.
         */
        public MediaPickerConfigBuilder setCompressOnCapture(boolean compress) {
            config.compressImage = compress;
            return this;
        }

        public boolean isShowCamera() {
            return config.showCamera;
        }

        public MediaType getMediaType() {
            return config.mediaType;
        }

        public long getMaxDuration() {
            return config.maxDuration;
        }

        public int getColumnCount() {
            return config.columnCount;
        }

        public boolean isPreviewEnabled() {
            return config.previewEnabled;
        }

        public int getMaxCount() {
            return config.maxCount;
        }

        public long getMinDuration() {
            return config.minDuration;
        }

        public ImageLoader getImageEngine() {
            return config.imageEngine;
        }

        public boolean isMultiSelect() {
            return config.multiSelect;
        }

        public StyleConfig getStyle() {
            return config.style;
        }

        public List<String> getPaths() {
            return config.paths;
        }

        public MediaFilter getVideoConfig() {
            return config.videoConfig;
        }

        /**
         * Returns the wrapped instance itself; later setter calls on the builder keep changing it.
         */
        public MediaPickerConfig build() {
            return config;
        }
    }

    /**
     * 0: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly. Booleans go in as single bytes 1
     * or 0, the media type as its ordinal (so mediaType must be non-null), and the style goes last
     * through writeStyle. For example, multiSelect true and showCamera false write bytes 1 then 0
     * right after the paths list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mediaType.ordinal());
        dest.writeInt(this.maxCount);
        dest.writeLong(this.maxDuration);
        dest.writeLong(this.minDuration);
        dest.writeStringList(this.paths);
        dest.writeByte((byte) (this.multiSelect ? 1 : 0));
        dest.writeByte((byte) (this.showCamera ? 1 : 0));
        dest.writeInt(this.columnCount);
        dest.writeByte((byte) (this.previewEnabled ? 1 : 0));
        dest.writeByte((byte) (this.compressImage ? 1 : 0));
        dest.writeString(this.authority);
        dest.writeByte((byte) (this.cropEnabled ? 1 : 0));
        writeStyle(dest);
    }

    /**
     * Reads in writeToParcel's order, and each boolean byte becomes true when non-zero. The media
     * type comes back by indexing MediaType.values() with the stored ordinal, so the enum's
     * constant order must stay the same on both sides. This path does not run the public
     * constructor, so its defaults and authority check are not applied here.
     */
    protected MediaPickerConfig(@NonNull Parcel in) {
        this.mediaType = MediaType.values()[in.readInt()];
        this.maxCount = in.readInt();
        this.maxDuration = in.readLong();
        this.minDuration = in.readLong();
        this.paths = in.createStringArrayList();
        this.multiSelect = in.readByte() != 0;
        this.showCamera = in.readByte() != 0;
        this.columnCount = in.readInt();
        this.previewEnabled = in.readByte() != 0;
        this.compressImage = in.readByte() != 0;
        this.authority = in.readString();
        this.cropEnabled = in.readByte() != 0;
        readStyle(in);
    }

    /**
     * Framework factory that rebuilds configs from a Parcel and allocates typed arrays.
     */
    public static final Creator<MediaPickerConfig> CREATOR = new Creator<MediaPickerConfig>() {
        @Override
        public MediaPickerConfig createFromParcel(Parcel source) {
            return new MediaPickerConfig(source);
        }

        @Override
        public MediaPickerConfig[] newArray(int size) {
            return new MediaPickerConfig[size];
        }
    };
}
