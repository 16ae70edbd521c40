/*
 * Settings entry that adds a fixed preference key to the inherited icon and title.
 */
package watch.richface.androidwear.digitalmonster.settings;

public class ActionPrefSettingsItem extends SettingsItem {
    public final String prefKey;

    public ActionPrefSettingsItem(int iconResId, String title, String prefKey) {
        super(iconResId, title);
        this.prefKey = prefKey;
    }
}
