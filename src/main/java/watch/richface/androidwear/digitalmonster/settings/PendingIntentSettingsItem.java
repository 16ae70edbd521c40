/*
 * Settings entry that stores a PendingIntent and a preference key next to the inherited icon and
 * title, both set once in the constructor.
 */
package watch.richface.androidwear.digitalmonster.settings;

import android.app.PendingIntent;

public class PendingIntentSettingsItem extends SettingsItem {
    public final PendingIntent intent;
    public final String prefKey;

    public PendingIntentSettingsItem(int iconResId, String title, PendingIntent intent, String prefKey) {
        super(iconResId, title);
        this.intent = intent;
        this.prefKey = prefKey;
    }
}
