/*
 * Names five standard colors, pairing each with its color resource id and a title string, and
 * finds a color from a stored resource id.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

public enum StandardColors {
    BLUE(R.color.blue, R.string.title_blue),
    ORANGE(R.color.orange, R.string.title_orange),
    RED(R.color.red,R.string.title_red),
    GREEN(R.color.green,R.string.title_green),
    YELLOW(R.color.yellow,R.string.title_yellow);

    private int colorCode;
    private int resourceId;

    StandardColors(int colorCode, int resourceId) {
        this.colorCode = colorCode;
        this.resourceId = resourceId;
    }

    /**
     * Matches the argument against R.color resource ids, not resolved ARGB values. Any other int,
     * including a resolved color, falls back to BLUE.
     */
    public static StandardColors getColorByColorCode(int colorCode) {
        for (StandardColors standardColor : StandardColors.values()) {
            if (standardColor.colorCode == colorCode) {
                return standardColor;
            }
        }
        return BLUE;
    }

    public int getColorCode() {
        return colorCode;
    }

    public int getResourceId() {
        return resourceId;
    }
}
