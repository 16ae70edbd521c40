package watch.richface.androidwear.digitalmonster.settings;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import watch.richface.androidwear.digitalmonster.R;

/**
 * One row of WearableSettingListView: the item's icon on a coloured circle, its title and a
 * summary line that is hidden while it has no text.
 */
public class SettingsItemView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView summaryView;
    /**
     * Each row owns its circle, so recolouring it through bind or setCircleBackgroundColor changes
     * only this row.
     */
    private final GradientDrawable circle = new GradientDrawable();

    public SettingsItemView(Context context) {
        this(context, null);
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.settings_item_view, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Rows are at least one and a half icons tall, e.g. a 40 px icon gives a 60 px minimum
        // height.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.settings_item_icon_size) * 3 / 2);
        int padding = getResources().getDimensionPixelSize(R.dimen.settings_item_padding);
        setPadding(padding, 0, padding, 0);
        setBackgroundResource(R.drawable.settings_item_background);
        setFocusable(true);
        setClickable(true);
        // These lookups must come after the inflate call, which is what adds the children to this
        // layout.
        iconView = findViewById(R.id.settings_item_icon);
        titleView = findViewById(R.id.settings_item_title);
        summaryView = findViewById(R.id.settings_item_summary);
        circle.setShape(GradientDrawable.OVAL);
        iconView.setBackground(circle);
    }

    /**
     * Shows a (possibly reused) row for a new item: icon and title, default colours, not selected.
     */
    void bind(int iconResId, String title) {
        iconView.setImageResource(iconResId);
        // Rows are reused, so a tint set for an earlier item is cleared here.
        iconView.clearColorFilter();
        circle.setColor(getResources().getColor(R.color.settings_item_circle, null));
        titleView.setText(title);
        // The list marks enum rows as selected again after bind, so this reset must stay before
        // that.
        setSelected(false);
    }

    /** A null or empty summary hides the summary line. */
    public void setSummary(String summary) {
        summaryView.setText(summary);
        // GONE rather than INVISIBLE, so a row without a summary keeps no empty line for it.
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
    }

    /** Tints the icon with an ARGB colour. */
    public void setImageTintColor(int color) {
        iconView.setColorFilter(color);
    }

    /** Fills the circle behind the icon with an ARGB colour. */
    public void setCircleBackgroundColor(int color) {
        circle.setColor(color);
    }
}
