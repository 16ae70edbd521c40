/*
 * Maps each stored numeral-style choice to its settings title string and icon, and turns a stored
 * name back into a constant.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

public enum BgHoverTypes {
    BG_ARAB_NUMBER(R.string.title_settings_bg_arab_numbers, R.drawable.ic_settings_arab_numbers),
    BG_ROME_NUMBER(R.string.title_settings_bg_rome_numbers, R.drawable.ic_settings_rome_numbers);

    private int resourceId;
    private int drawableId;

    BgHoverTypes(int resourceId, int drawableId) {
        this.resourceId = resourceId;
        this.drawableId = drawableId;
    }

    /**
     * Compares against name(), so the match is exact and case-sensitive. A null, unknown or
     * renamed value falls back to BG_ARAB_NUMBER instead of failing.
     */
    public static BgHoverTypes getNumbersByName(String bg) {
        for (BgHoverTypes bgHoverTypes : BgHoverTypes.values()) {
            if (bgHoverTypes.name().equals(bg)) {
                return bgHoverTypes;
            }
        }
        return BG_ARAB_NUMBER;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
