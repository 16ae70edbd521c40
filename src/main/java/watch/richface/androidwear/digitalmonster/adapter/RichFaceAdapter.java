/*
 * Shows a list of watches in a RecyclerView. Each row has a name, an image loaded by Picasso, and
 * two tappable images that open the watch's URL. showOnMainView picks the row layout once for the
 * whole adapter, and ViewHolder binds its views through ButterKnife. addAll replaces the whole
 * list with a copy of the given data and refreshes every row.
 */
package watch.richface.androidwear.digitalmonster.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.shared.json.Watch;

public class RichFaceAdapter extends RecyclerView.Adapter<RichFaceAdapter.ViewHolder> {

    /**
     * getItemViewType reports 0 for the first position and 1 for all others. onCreateViewHolder
     * chooses its layout without reading viewType.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CELL = 1;
    private List<Watch> watches = new ArrayList<>();
    private boolean mShowOnMainView = false;


    public RichFaceAdapter(List<Watch> watches, boolean showOnMainView) {
        this.watches = watches;
        this.mShowOnMainView = showOnMainView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(mShowOnMainView ? R.layout.watch_item_2 : R.layout.watch_item, viewGroup, false);
        return new ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // getItemAtPosition returns null for an out-of-range position, and in that case the row is
        // left as it was.
        final Watch watch = (Watch) getItemAtPosition(position);
        if (watch != null) {
            holder.mName.setText(watch.getName());

            // The default logo shows while the image loads and stays if loading fails.
            Picasso.get().load(watches.get(position).getImageUrl())
                    .placeholder(R.drawable.default_item_logo)
                    .error(R.drawable.default_item_logo)
                    .into(holder.mImageView);

            // Both image taps send ACTION_VIEW with the watch's URL, so the system picks the app
            // that opens it. The position used is the one captured when the row was bound.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = holder.mName.getContext();
                    context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(watches.get(position).getGpUrl())));
                }
            });
            holder.mImageViewGooglePlayBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = holder.mName.getContext();
                    context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(watches.get(position).getGpUrl())));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return watches.size();
    }

    /**
     * Catches IndexOutOfBoundsException, logs it and returns null. For example, position 5 in a
     * three-item list gives null.
     */
    public Object getItemAtPosition(int position) {
        Object object = null;
        try {
            object = watches.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return object;
    }

    public void addAll(List<Watch> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // Copying means later changes to the caller's list don't change what is shown. Null input
        // has already become an empty list, so the count drops to 0.
        watches = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_CELL;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.watchName)
        TextView mName;
        @BindView(R.id.googlePlayUrlBtn)
        Button mGpUrlBtn;
        @BindView(R.id.imageView)
        ImageView mImageView;
        @BindView(R.id.imageViewGooglePlayBadge)
        ImageView mImageViewGooglePlayBadge;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
