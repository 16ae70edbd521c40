/*
 * Defines eight complete color themes. Each gives a background color, a main or progress color,
 * two text colors and an additional color, all parsed once with Color.parseColor, plus a title
 * string and hue, saturation and brightness offsets. Themes are restored from settings by constant
 * name or by ordinal, and both lookups fall back to PRESET_COLOR_1. Unlike BgHueSatColors the enum
 * has no setters, so callers cannot change a theme.
 */
package watch.richface.shared.settings.enums;

import android.graphics.Color;

import watch.richface.shared.R;

public enum PresetColor {

    /**
     * Each constant lists, in order: the hue, saturation and brightness offsets (all 0 here),
     * background, title, main color, text color, second text color and additional color. Position
     * matters because every color is a plain int.
     */
    PRESET_COLOR_1(0, 0, 0, Color.parseColor("#000000"),
            R.string.title_settings_bg_color_1, Color.parseColor("#CCCCCC"), Color.parseColor("#40B8C7"), Color.parseColor("#EC764A"), Color.parseColor("#CDFD26")
    ),
    PRESET_COLOR_2(0, 0, 0,Color.parseColor("#ADBBBE"),
            R.string.title_settings_bg_color_2, Color.parseColor("#333333"), Color.parseColor("#333333"), Color.parseColor("#333333"), Color.parseColor("#333333")
    ),
    PRESET_COLOR_3(0, 0, 0, Color.parseColor("#012828"),
            R.string.title_settings_bg_color_3, Color.parseColor("#02CAC7"), Color.parseColor("#02CAC7"), Color.parseColor("#FFA64D"), Color.parseColor("#73DCFF")
    ),
    PRESET_COLOR_4(0, 0, 0, Color.parseColor("#0AFCFD"),
            R.string.title_settings_bg_color_4, Color.parseColor("#00313B"), Color.parseColor("#00313B"), Color.parseColor("#00313B"), Color.parseColor("#FFFFFF")
    ),
    PRESET_COLOR_5(0, 0, 0, Color.parseColor("#A29686"),
            R.string.title_settings_bg_color_5, Color.parseColor("#111111"), Color.parseColor("#111111"), Color.parseColor("#111111"), Color.parseColor("#111111")
    ),
    PRESET_COLOR_6(0, 0, 0, Color.parseColor("#293D48"),
    R.string.title_settings_bg_color_6, Color.parseColor("#EBFF89"), Color.parseColor("#EBFF89"), Color.parseColor("#0AFCFD"), Color.parseColor("#FFBFBF")
    ),
    PRESET_COLOR_7(0, 0, 0, Color.parseColor("#172231"),
            R.string.title_settings_bg_color_7, Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), Color.parseColor("#0AFCFD"), Color.parseColor("#FFFF00")
    ),
    PRESET_COLOR_8(0, 0, 0, Color.parseColor("#000000"),
            R.string.title_settings_bg_color_8, Color.parseColor("#FFFF73"), Color.parseColor("#FFFF73"), Color.parseColor("#EC764A"), Color.parseColor("#FFFF00")
    );

    private int hueValue;
    private int satValue;
    private int brightnessValue;
    private int bgColorId;
    private int resourceId;
    private int colorId;
    private int textColor;
    private int textColor2;
    private int additionalColor;

    /**
     * The parameter named bgColorId receives the parsed background color, not a resource id, and
     * colorId likewise holds a color value.
     */
    PresetColor(int hueValue, int satValue, int brigtnessValue, int bgColorId, int resourceId,int colorId,int textColor, int textColor2,int additionalColor) {
        this.hueValue = hueValue;
        this.satValue = satValue;
        this.brightnessValue = brigtnessValue;
        this.bgColorId = bgColorId;
        this.resourceId = resourceId;
        this.colorId = colorId;
        this.textColor = textColor;
        this.textColor2 = textColor2;
        this.additionalColor = additionalColor;
    }

    public static PresetColor getPresetByName(String presetName) {
        for (PresetColor presetColor : PresetColor.values()) {
            if (presetColor.toString().equals(presetName)) {
                return presetColor;
            }
        }
        return PRESET_COLOR_1;
    }

    /**
     * The id is the ordinal, 0 for PRESET_COLOR_1 through 7 for PRESET_COLOR_8. Any other value,
     * including negatives, returns PRESET_COLOR_1, and reordering constants changes which theme a
     * stored id means.
     */
    public static PresetColor getPresetColorById(int id) {
        for (PresetColor presetColor : PresetColor.values()) {
            if (presetColor.ordinal() == id) {
                return presetColor;
            }
        }
        return PRESET_COLOR_1;
    }

    public int getColorId() {
        return colorId;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * Returns the same colorId as getColorId, so the progress color and the main color always
     * match within a theme.
     */
    public int getProgressColorId() {
        return colorId;
    }

    public int getBgColor() { return bgColorId; }

    public int getTextColor() { return textColor; }

    public int getTextColor2() { return textColor2; }

    public int getAdditionalColor() {
        return additionalColor;
    }

    public int getHueValue() {
        return hueValue;
    }

    public int getSatValue() {
        return satValue;
    }

    public int getBrightnessValue() {
        return brightnessValue;
    }
}
