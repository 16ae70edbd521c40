/*
 * Holds the SettingsItem that changed; it has no setter, so the item is fixed at construction.
 */
package watch.richface.androidwear.digitalmonster.event;

import watch.richface.androidwear.digitalmonster.settings.SettingsItem;

public class OnSettingsChangedEvent {

    private SettingsItem settingsItem;

    public OnSettingsChangedEvent(SettingsItem settingsItem) {
        this.settingsItem = settingsItem;
    }

    public SettingsItem getSettingsItem() {
        return settingsItem;
    }
}
