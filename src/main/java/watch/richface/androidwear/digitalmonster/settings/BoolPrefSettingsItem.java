/*
 * Settings entry holding an icon, a title and the fixed preference key it is bound to.
 */
package watch.richface.androidwear.digitalmonster.settings;

public class BoolPrefSettingsItem extends SettingsItem {
    public final String prefKey;

    public BoolPrefSettingsItem(int iconResId, String title, String prefKey) {
        super(iconResId, title);
        this.prefKey = prefKey;
    }
}
