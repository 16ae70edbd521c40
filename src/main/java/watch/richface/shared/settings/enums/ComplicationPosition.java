/*
 * Names the four complication slots and pairs each with the string key, "0" through "3", used to
 * store or look it up.
 */
package watch.richface.shared.settings.enums;

public enum ComplicationPosition {
    TOP("0"),
    RIGHT("1"),
    BOTTOM("2"),
    LEFT("3");

    private String keyValue;

    ComplicationPosition(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getKeyValue() {
        return keyValue;
    }

    /**
     * A null or unknown key returns TOP.
     */
    public static ComplicationPosition getComplicationPositionByValue(String value) {
        for (ComplicationPosition position : ComplicationPosition.values()) {
            if (position.keyValue.equals(value)) {
                return position;
            }
        }
        return TOP;
    }
}
