/*
 * Lists the selectable background palettes. Each one bundles hue, saturation and brightness
 * offsets, an accent color, a title string, and background and text colors, all parsed once with
 * Color.parseColor when the enum loads. Stored settings find a palette either by constant name or
 * by ordinal position, and both lookups fall back to BG_COLOR_1.
 */
package watch.richface.shared.settings.enums;

import android.graphics.Color;

import watch.richface.shared.R;

public enum BgHueSatColors {

    BG_COLOR_1(0, 0, 0, Color.parseColor("#FFA130"),
            R.string.title_settings_bg_color_1,
            Color.parseColor("#9FAFA1"), Color.parseColor("#9FAFA1")
            ),
    BG_COLOR_2(130, 0, 0, Color.parseColor("#DDDDDD"),
            R.string.title_settings_bg_color_2,
            Color.parseColor("#eeeeee"), Color.parseColor("#9FAFA1")
    ),
    BG_COLOR_3(50, -10, 0, Color.parseColor("#63BBFF"),
            R.string.title_settings_bg_color_3,
            Color.parseColor("#BFEFFF"), Color.parseColor("#9FAFA1")
    ),
    BG_COLOR_4(-20, -10, 0, Color.parseColor("#FF8CFF"),
            R.string.title_settings_bg_color_4,
            Color.parseColor("#E8D1EB"), Color.parseColor("#9FAFA1")
    ),
    BG_COLOR_5(-60, 30, 0, Color.parseColor("#02EDFF"),
            R.string.title_settings_bg_color_5,
            Color.parseColor("#ffffff"), Color.parseColor("#9FAFA1")
    );

    /**
     * hueValue, satValue and brigthValue are signed offsets. The brightness slot is 0 for every
     * constant, while hue ranges from -60 to 130 and saturation from -10 to 30.
     */
    private int hueValue;
    private int satValue;
    private int brigthValue;
    private int colorId;
    private int resourceId;
    private final int bgColor;
    private final int textColor;

    BgHueSatColors(int hueValue, int satValue, int brigtnessValue, int colorId,int resourceId,int bgColor,int textColor) {
        this.hueValue = hueValue;
        this.satValue = satValue;
        this.brigthValue = brigtnessValue;
        this.colorId = colorId;
        this.resourceId = resourceId;
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    /**
     * Compares toString(), which for these constants is the declared name; a null or unknown
     * string yields BG_COLOR_1.
     */
    public static BgHueSatColors getHueSatByName(String hueSat) {
        for (BgHueSatColors bgHueSat : BgHueSatColors.values()) {
            if (bgHueSat.toString().equals(hueSat)) {
                return bgHueSat;
            }
        }
        return BG_COLOR_1;
    }

    /**
     * The id is the declaration ordinal, so BG_COLOR_3 is 2. Inserting or reordering constants
     * shifts every stored id, and any value outside 0 to 4, including negatives, yields
     * BG_COLOR_1.
     */
    public static BgHueSatColors getHueSatById(int id) {
        for (BgHueSatColors bgHueSat : BgHueSatColors.values()) {
            if (bgHueSat.ordinal() == id) {
                return bgHueSat;
            }
        }
        return BG_COLOR_1;
    }

    public int getHueValue() {
        return hueValue;
    }

    /**
     * Enum constants are singletons, so this setter changes the hue for every holder of the
     * constant until the process restarts.
     */
    public void setHueValue(int hueValue) {
        this.hueValue = hueValue;
    }

    public int getSatValue() {
        return satValue;
    }

    public void setSatValue(int satValue) {
        this.satValue = satValue;
    }

    public int getBrigthValue() {
        return brigthValue;
    }

    public void setBrigthValue(int brigthValue) {
        this.brigthValue = brigthValue;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getColorId() {
        return colorId;
    }

    public int getBgColor() { return bgColor; }

    public int getTextColor() { return textColor; }
}
