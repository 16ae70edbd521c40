/*
 * Shows the settings as a recycler list with at most one header view above the item rows. The view
 * and its inner adapter share three fields: the item list, the header and the click listener.
 * setSettingsItems and inflateHeaderView both change what the adapter counts and then notify it,
 * so the rows are rebuilt from the new state. While binding, each row is reset, marked selected if
 * it is an enum row whose value is the stored preference, filled by SettingsItemUtil and given a
 * click handler. Clicks go to the listener only if one is set.
 */
package watch.richface.androidwear.digitalmonster.settings;

import android.content.Context;
import android.support.wearable.view.WearableRecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.util.SettingsItemUtil;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;

/**
 * Settings list of the watch screens: an optional header row followed by one SettingsItemView per
 * SettingsItem. Positions passed to the ClickListener are adapter positions (the header counts).
 */
public class WearableSettingListView extends WearableRecyclerView {

    /**
     * Callbacks for taps on the list. With a header, the first item arrives with position 1, so
     * the caller subtracts one to index its own list.
     */
    public interface ClickListener {
        void onItemClicked(SettingsItem settingsItem, int position);

        void onHeaderClicked();
    }

    /**
     * The header type is used only at position 0, and only while a header view exists.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Created when the field is initialised, so the constructor can hand it to setAdapter straight
     * away.
     */
    private final SettingsAdapter adapter = new SettingsAdapter();
    /**
     * Starts empty so getItemCount works before any items are set. setSettingsItems keeps the
     * caller's list itself, so later changes to that list show only after the next notify.
     */
    private List<SettingsItem> settingsItems = new ArrayList<>();
    /**
     * Null means no header row. A second inflateHeaderView call replaces the first header.
     */
    private View headerView;
    /**
     * May stay null; taps are then ignored.
     */
    private ClickListener clickListener;

    public WearableSettingListView(Context context) {
        this(context, null);
    }

    public WearableSettingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    /**
     * The root is inflated against this list so it gets layout params, but it is not attached; the
     * recycler adds it through the header holder. The notify makes the count and all item
     * positions shift by one.
     */
    public View inflateHeaderView(int layoutRes) {
        headerView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        adapter.notifyDataSetChanged();
        return headerView;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the rows and shows them at once; callers do not notify the adapter themselves.
     */
    public void setSettingsItems(List<SettingsItem> settingsItems) {
        this.settingsItems = settingsItems;
        adapter.notifyDataSetChanged();
    }

    /**
     * The key's default from the first constant group that holds it, in ConstantsDataUtil's order.
     */
    private static Object defaultValue(String key) {
        // The groups are searched in this order, and the first one holding the key gives the
        // default. A key in no group gives null, which String.valueOf in the caller turns into the
        // text "null".
        for (CommonConstants constants : new CommonConstants[]{ColorConstants.getInstance(),
                ComplicationConstants.getInstance(), WatchConstants.getInstance(),
                WeatherConstants.getInstance(), GoogleFitConstants.getInstance()}) {
            if (constants.getDefaultValueMap().containsKey(key)) {
                return constants.getDefaultValue(key);
            }
        }
        return null;
    }

    private class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Either 0 or 1, and it drives every position shift in the adapter.
         */
        private int headerCount() {
            return headerView != null ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // With a header, position 0 is the header and position 1 is item 0. Without one, every
            // position is an item.
            return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // For example, 5 items plus a header gives 6 positions.
            return headerCount() + settingsItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_HEADER) {
                // The header view is one instance; it is detached from any earlier holder first.
                if (headerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                view = headerView;
            } else {
                // Rows are built in code, not inflated. They are given full width and wrap-content
                // height so each one spans the list.
                view = new SettingsItemView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // ViewHolder is abstract, so an empty anonymous subclass is enough to wrap the view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_HEADER) {
                // The listener reads clickListener when the tap happens, so a listener set after
                // binding is still used.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onHeaderClicked();
                        }
                    }
                });
                return;
            }
            // Converts the adapter position to a list index, for example position 3 with a header
            // gives item 2.
            final SettingsItem item = settingsItems.get(position - headerCount());
            SettingsItemView itemView = (SettingsItemView) holder.itemView;
            // A recycled row can still show the last item's tint, colour and selection. bind
            // resets them, so the selection and SettingsItemUtil steps must come after it.
            itemView.bind(item.iconResId, item.title);
            // An enum row is marked when its value is the one stored under its key, or the key's
            // default when nothing is stored.
            if (item instanceof EnumSettingsItem) {
                EnumSettingsItem enumItem = (EnumSettingsItem) item;
                // The enum's toString form is compared with the stored string.
                itemView.setSelected(enumItem.anEnum.toString().equals(PreferencesUtil.getPrefs(getContext(),
                        enumItem.prefKey, String.valueOf(defaultValue(enumItem.prefKey)))));
            }
            // Runs after bind and after the selection step, so what it sets on the row is not
            // overwritten by the reset.
            SettingsItemUtil.loadSettingValues(getContext(), item, itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time because rows can move after binding.
                    // NO_POSITION, for a holder that is being removed, drops the tap.
                    int adapterPosition = holder.getAdapterPosition();
                    if (clickListener != null && adapterPosition != NO_POSITION) {
                        clickListener.onItemClicked(item, adapterPosition);
                    }
                }
            });
        }
    }
}
