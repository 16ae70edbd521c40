/*
 * Advances the colour preset stored in ConfigData by one step and sets the matching background
 * colour, wrapping from the last preset back to the first; each call changes the shared settings
 * object in place.
 */
package watch.richface.androidwear.digitalmonster.util;

import android.util.Log;

import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * Utility class for changing color of template
 * via tap events
 */

public class ColorPalletUtil {


    public static void setColorPallet() {
        Log.d("ColorPalletUtil", ConfigData.get().colorPreset + "");

        // Preset n from 0 to 6 becomes n+1, with the background set to the ordinal of
        // PRESET_COLOR_(n+2); for example, preset 2 becomes 3 with PRESET_COLOR_4. Any value
        // outside 0 to 7 matches no case, so neither field changes.
        switch (ConfigData.get().colorPreset) {
            case 0:
                ConfigData.get().backgroundColor = PresetColor.PRESET_COLOR_2.ordinal();
                ConfigData.get().colorPreset = 1;
                break;
            case 1:
                ConfigData.get().backgroundColor = PresetColor.PRESET_COLOR_3.ordinal();
                ConfigData.get().colorPreset = 2;
                break;
            case 2:
                ConfigData.get().backgroundColor = PresetColor.PRESET_COLOR_4.ordinal();
                ConfigData.get().colorPreset = 3;
                break;
            case 3:
                ConfigData.get().backgroundColor = PresetColor.PRESET_COLOR_5.ordinal();
                ConfigData.get().colorPreset = 4;
                break;
            case 4:
                ConfigData.get().backgroundColor = PresetColor.PRESET_COLOR_6.ordinal();
                ConfigData.get().colorPreset = 5;
                break;
            case 5:
                ConfigData.get().backgroundColor = PresetColor.PRESET_COLOR_7.ordinal();
                ConfigData.get().colorPreset = 6;
                break;
            case 6:
                ConfigData.get().backgroundColor = PresetColor.PRESET_COLOR_8.ordinal();
                ConfigData.get().colorPreset = 7;
                break;
            // The wrap-around case, so repeated calls cycle through all eight presets.
            case 7:
                ConfigData.get().backgroundColor = PresetColor.PRESET_COLOR_1.ordinal();
                ConfigData.get().colorPreset = 0;
                break;
        }
    }


}
