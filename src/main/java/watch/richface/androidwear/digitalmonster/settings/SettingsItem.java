package watch.richface.androidwear.digitalmonster.settings;

/**
 * Base class for different type of Settings item on the Settings screen
 */
public abstract class SettingsItem {

    public final int iconResId;
    public final String title;

    public SettingsItem(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }
}
