/*
 * Settings entry with a fixed preference key and an Enum value that, being non-final, can be
 * reassigned later.
 */
package watch.richface.androidwear.digitalmonster.settings;

public class EnumSettingsItem extends SettingsItem {
    public Enum anEnum;
    public final String prefKey;

    public EnumSettingsItem(int iconResId, String title, Enum anEnum, String prefKey) {
        super(iconResId, title);
        this.anEnum = anEnum;
        this.prefKey = prefKey;
    }

}
