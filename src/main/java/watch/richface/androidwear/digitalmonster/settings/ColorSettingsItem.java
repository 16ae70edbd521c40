/*
 * Settings entry for a colour choice: besides the inherited icon and title it keeps a preference
 * key, a colour value, an int colour title and an order id, all fixed at construction.
 */
package watch.richface.androidwear.digitalmonster.settings;

public class ColorSettingsItem extends SettingsItem {

    public final int colorCode;
    public final String prefKey;
    public final int enumOrderId;

    public final int colorTitle;

    public ColorSettingsItem(int iconResId, String title, String prefKey, int colorCode, int colorTitle,
            int enumOrderId) {
        super(iconResId, title);
        this.prefKey = prefKey;
        this.colorCode = colorCode;
        this.colorTitle = colorTitle;
        this.enumOrderId = enumOrderId;
    }
}
