/*
 * Pairs the two distance units with a title string and the short suffix, "km" or "mi", and
 * resolves stored names back to a unit.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

public enum  DistanceUnit {
    KM(R.string.title_settings_km,"km"),
    MILES(R.string.title_settings_miles, "mi");

    private int resourceId;
    private String shortCode;

    DistanceUnit(int resourceId, String shortCode) {
        this.resourceId = resourceId;
        this.shortCode = shortCode;
    }

    /**
     * Unknown or null names default to MILES, not to the first constant KM.
     */
    public static DistanceUnit getUnitByName(String unitName) {
        for (DistanceUnit distanceUnit : DistanceUnit.values()) {
            if (distanceUnit.toString().equals(unitName)) {
                return distanceUnit;
            }
        }
        return MILES;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getShortCode() {
        return shortCode;
    }
}
