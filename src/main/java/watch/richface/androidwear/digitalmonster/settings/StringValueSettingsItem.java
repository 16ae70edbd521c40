/*
 * Settings entry that adds a fixed preference key to the inherited icon and title.
 */
package watch.richface.androidwear.digitalmonster.settings;

public class StringValueSettingsItem extends SettingsItem {

    public final String prefKey;

    public StringValueSettingsItem(int iconResId, String title, String prefKey) {
        super(iconResId, title);
        this.prefKey = prefKey;
    }
}
