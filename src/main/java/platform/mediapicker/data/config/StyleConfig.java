/*
 * Holds the colors and drawable ids that theme the picker screens, plus an int theme type. The
 * nested builder owns one StyleConfig from its constructor on. darkTheme and lightTheme fill every
 * field with a preset and return that config directly, while the individual setters allow custom
 * values and build() returns the same object. MediaPickerConfig uses lightTheme as its default and
 * rebuilds a style through the setters when it reads one from a parcel.
 */
package platform.mediapicker.data.config;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import platform.mediapicker.R;

public class StyleConfig {

    /**
     * Set to 0 by darkTheme and to 1 by lightTheme; stays 0 when a style is assembled only through
     * the value setters.
     */
    private int themeType;

    @ColorInt
    private int backgroundColor;

    @ColorInt
    private int textColor;

    @ColorInt
    private int accentColor;

    @ColorInt
    private int overlayColor;

    @DrawableRes
    private int upIconRes;

    @DrawableRes
    private int downIconRes;

    @DrawableRes
    private int backIconRes;

    public void setUpIconRes(int upIconRes) {
        this.upIconRes = upIconRes;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackIconRes() {
        return backIconRes;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    public void setDownIconRes(int downIconRes) {
        this.downIconRes = downIconRes;
    }

    public void setBackIconRes(int backIconRes) {
        this.backIconRes = backIconRes;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getDownIconRes() {
        return downIconRes;
    }

    public int getThemeType() {
        return themeType;
    }


    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getUpIconRes() {
        return upIconRes;
    }

    /**
     * Every method works on the single StyleConfig created in the constructor. A preset sets all
     * eight fields, so setters called before it are overwritten. Setters called afterwards on the
     * same builder change the config the preset already returned.
     */
    public static class StyleConfigBuilder {

        private StyleConfig config;

        public StyleConfigBuilder() {
            config = new StyleConfig();
        }

        /**
         * Fills all eight fields and returns the config itself instead of the builder, which ends
         * a fluent chain; parseColor reads the hex string as a color and throws
         * IllegalArgumentException for one it cannot parse.
         */
        public StyleConfig darkTheme() {
            String bg = "#33000000";
            config.backgroundColor = Color.WHITE;
            config.overlayColor = Color.parseColor(bg);
            config.textColor = Color.BLACK;
            config.accentColor = Color.BLACK;

            config.backIconRes = R.drawable.mp_back_dark;
            config.upIconRes = R.drawable.mp_up_triangle_dark;
            config.downIconRes = R.drawable.mp_down_triangle_dark;

            config.themeType = 0;
            return config;
        }

        /**
         * Same shape as darkTheme: background and overlay are both parsed from the one string,
         * text and accent are white, the light icon set is used and themeType is 1.
         */
        public StyleConfig lightTheme() {
            String bg = "#2C2C34";
            config.backgroundColor = Color.parseColor(bg);
            config.overlayColor = Color.parseColor(bg);
            config.textColor = Color.WHITE;
            config.accentColor = Color.WHITE;
            config.backIconRes = R.drawable.mp_back_light;
            config.upIconRes = R.drawable.mp_up_triangle_light;
            config.downIconRes = R.drawable.mp_down_triangle_light;
            config.themeType = 1;
            return config;
        }

        public StyleConfigBuilder setUpIconRes(int upIconRes) {
            config.upIconRes = upIconRes;
            return this;
        }

        public StyleConfigBuilder setAccentColor(int accentColor) {
            config.accentColor = accentColor;
            return this;
        }

        public StyleConfigBuilder setBackgroundColor(int backgroundColor) {
            config.backgroundColor = backgroundColor;
            return this;
        }

        public StyleConfigBuilder setDownIconRes(int downIconRes) {
            config.downIconRes = downIconRes;
            return this;
        }

        public StyleConfigBuilder setBackIconRes(int backIconRes) {
            config.backIconRes = backIconRes;
            return this;
        }


        public StyleConfigBuilder setOverlayColor(int overlayColor) {
            config.overlayColor = overlayColor;
            return this;
        }

        public StyleConfigBuilder setTextColor(int textColor) {
            config.textColor = textColor;
            return this;
        }

        public StyleConfigBuilder setThemeType(int themeType) {
            config.themeType = themeType;
            return this;
        }

        /**
         * Returns the builder's instance, not a copy; fields never set stay 0.
         */
        public StyleConfig build() {
            return config;
        }

        public int getAccentColor() {
            return config.accentColor;
        }

        public int getDownIconRes() {
            return config.downIconRes;
        }

        public int getBackIconRes() {
            return config.backIconRes;
        }

        public int getUpIconRes() {
            return config.upIconRes;
        }

        public int getThemeType() {
            return config.themeType;
        }

        public int getBackgroundColor() {
            return config.backgroundColor;
        }

        public int getOverlayColor() {
            return config.overlayColor;
        }

        public int getTextColor() {
            return config.textColor;
        }
    }

}
