/*
 * Shows settings enum values in a spinner as localized text. Both the closed view and the
 * drop-down view reuse a recycled TextView or inflate their own layout. setEnumResources then maps
 * the item at that position to its string resource id by testing it against each supported enum
 * type in turn.
 */
package watch.richface.androidwear.digitalmonster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.shared.settings.enums.BgHoverTypes;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;
import watch.richface.shared.settings.enums.HeartRateUpdateTime;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.ScreenTime;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.settings.enums.WeatherUpdateTime;

public class SpinnerEnumAdapter extends ArrayAdapter<Enum> {

    public SpinnerEnumAdapter(Context context, int resource, Enum[] enums) {
        super(context, resource, enums);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast directly, so both row layouts must have a TextView as their root.
        TextView textView = (TextView) convertView;
        if(textView == null) {
            textView =
                    (TextView) LayoutInflater.from(getContext()).inflate(R.layout.spinner_simple_item, parent, false);
        }
        setEnumResources(position, parent, textView);

        return textView;
    }

    private void setEnumResources(int position, ViewGroup parent, TextView textView) {
        Enum item = getItem(position);
        // An item of any enum type not listed below leaves this at 0, and that 0 is passed to
        // getText unchanged.
        int resourceId = 0;
        // The chain tests the types in order and stops at the first match, taking that enum's own
        // getResourceId.
        if(item instanceof WeatherUnit) {
            resourceId = ((WeatherUnit) item).getResourceId();
        } else if(item instanceof WeatherProviders) {
            resourceId = ((WeatherProviders) item).getResourceId();
        } else if(item instanceof WeatherUpdateTime) {
            resourceId = ((WeatherUpdateTime) item).getResourceId();
        } else if(item instanceof ScreenTime) {
            resourceId = ((ScreenTime) item).getResourceId();
        } else if(item instanceof GoogleFitUpdateTime) {
            resourceId = ((GoogleFitUpdateTime) item).getResourceId();
        } else if(item instanceof DistanceUnit) {
            resourceId = ((DistanceUnit) item).getResourceId();
        } else if(item instanceof ComplicationType) {
            resourceId = ((ComplicationType) item).getResourceId();
        } else if(item instanceof PresetColor) {
            resourceId = ((PresetColor) item).getResourceId();
        } else if(item instanceof BgHoverTypes) {
            resourceId = ((BgHoverTypes) item).getResourceId();
        } else if(item instanceof HeartRateUpdateTime) {
            resourceId = ((HeartRateUpdateTime) item).getResourceId();
        }

        // The string is resolved through the parent's context.
        textView.setText(parent.getContext().getText(resourceId));
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if(textView == null) {
            textView =
                    (TextView) LayoutInflater.from(getContext()).inflate(R.layout.spinner_dropdown_item, parent, false);
        }
        setEnumResources(position, parent, textView);
        return textView;
    }
}
