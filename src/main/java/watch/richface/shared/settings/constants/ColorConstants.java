/*
 * Supplies default values and preference lookups for four watch face colors: background and text,
 * each in interactive and ambient mode. A single instance is created lazily and fills its default
 * map through loadValues. setConfigValue then reads one saved preference, passing that key's
 * default to PreferencesUtil.getPrefs, and copies the result into the shared ConfigData object.
 * Background settings pass through PresetColor and are kept as an ordinal; text settings are
 * copied as read.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;

public class ColorConstants extends CommonConstants {

    // Key for each color saved on settings.
    public static final String KEY_TEXT_AMBIENT_COLOR = "TEXT_AMBIENT_COLOR";
    public static final String KEY_TEXT_INTERACTIVE_COLOR = "TEXT_INTERACTIVE_COLOR";
    public static final String KEY_BG_AMBIENT_COLOR = "BG_AMBIENT_COLOR";
    public static final String KEY_BG_INTERACTIVE_COLOR = "BG_INTERACTIVE_COLOR";

    // Default values for each key
    private static final int DEFAULT_VALUE_BG_INTERACTIVE_COLOR = PresetColor.PRESET_COLOR_1.ordinal();
    /**
     * Background defaults are preset ordinals, whereas the text defaults below are values from
     * getTextColor, so the two pairs of keys hold different kinds of int.
     */
    private static final int DEFAULT_VALUE_BG_AMBIENT_COLOR = PresetColor.PRESET_COLOR_1.ordinal();
    private static final int DEFAULT_VALUE_TEXT_INTERACTIVE_COLOR = PresetColor.PRESET_COLOR_1.getTextColor();
    private static final int DEFAULT_VALUE_TEXT_AMBIENT_COLOR = PresetColor.PRESET_COLOR_1.getTextColor();

    private static ColorConstants instance;

    protected ColorConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        putKeyValue(KEY_BG_INTERACTIVE_COLOR, DEFAULT_VALUE_BG_INTERACTIVE_COLOR);
        putKeyValue(KEY_BG_AMBIENT_COLOR, DEFAULT_VALUE_BG_AMBIENT_COLOR);
        putKeyValue(KEY_TEXT_INTERACTIVE_COLOR, DEFAULT_VALUE_TEXT_INTERACTIVE_COLOR);
        putKeyValue(KEY_TEXT_AMBIENT_COLOR, DEFAULT_VALUE_TEXT_AMBIENT_COLOR);
    }

    @Override
    public void setConfigValue(Context context, String key) {
        ConfigData data = ConfigData.get();
        // A key that matches no case leaves ConfigData unchanged; a null key makes the String
        // switch throw a NullPointerException.
        switch (key){
            case KEY_TEXT_AMBIENT_COLOR:
                // Text colors are stored as the color itself, not as a preset ordinal.
                data.textColorAmbient = PreferencesUtil.getPrefs(context, key,
                        (Integer) getInstance().getDefaultValue(key));
                break;
            case KEY_BG_AMBIENT_COLOR:
                // The saved id is resolved to a PresetColor through getPresetColorById and stored
                // as that preset's ordinal, rather than being copied directly.
                data.backgroundAmbientColor = PresetColor.getPresetColorById(PreferencesUtil.getPrefs(context, key,
                        (Integer) ColorConstants.getInstance().getDefaultValue(key))).ordinal();
                break;
            case KEY_TEXT_INTERACTIVE_COLOR:
                data.textColor = PreferencesUtil.getPrefs(context, key,
                        (Integer) getInstance().getDefaultValue(key));
                break;
            case KEY_BG_INTERACTIVE_COLOR:
                data.backgroundColor = PresetColor.getPresetColorById(PreferencesUtil.getPrefs(context, key,
                        (Integer) getInstance().getDefaultValue(key))).ordinal();
                break;
        }
    }

    /**
     * Created on first call with an empty map that the base constructor fills, then reused; the
     * settings methods read their defaults through this instance.
     */
    public static ColorConstants getInstance() {
        if (instance == null) {
            instance = new ColorConstants(new ArrayMap<>());
        }
        return instance;
    }

    public int getColorByKey(Context context, String key) {
        return PreferencesUtil.getPrefs(context, key, (Integer) getInstance().getDefaultValue(key));
    }

    /**
     * Unlike getColorByKey, which returns the raw saved int, this resolves the saved id to its
     * PresetColor, matching how setConfigValue treats the background keys.
     */
    public PresetColor getColorBgHueSatByKey(Context context, String key) {
        return PresetColor.getPresetColorById(PreferencesUtil.getPrefs(context, key, (Integer) getInstance().getDefaultValue(key)));
    }
}
