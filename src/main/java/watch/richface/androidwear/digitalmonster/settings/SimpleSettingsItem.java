package watch.richface.androidwear.digitalmonster.settings;

/**
 * Represent a simple item with an icon and a title on the settings screen.
 */
public class SimpleSettingsItem extends SettingsItem {
    /**
     * Carries no preference key, so the row holds no stored value.
     */
    public SimpleSettingsItem(int iconResId, String title) {
        super(iconResId, title);
    }

}
