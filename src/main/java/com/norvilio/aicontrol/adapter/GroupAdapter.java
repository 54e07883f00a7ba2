/*
 * Lists device groups in a RecyclerView, using DeviceProfileEntity for each group and the same row
 * layout as the device list. The constructor copies the given groups and sets totalCount to their
 * number, so an empty list gives a single placeholder row with a no-groups message. Each group row
 * loads a shared banner image through Glide and shows name, category label and online state. It
 * also sets the power button from the group's switch state. Row taps and power-button taps report
 * the group at the holder's current position to two separate listeners.
 */
package com.norvilio.aicontrol.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.entity.DeviceProfileEntity;
import com.norvilio.aicontrol.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set once from the initial list size. getItemCount and getItemViewType compare it with
     * groups.size() to choose between the placeholder, a footer row and group rows.
     */
    private long totalCount; //total count

    private int footerState = 1;
    private Context context;
    private List<DeviceProfileEntity> groups;
    private OnItemClickListener itemClickListener;
    private OnPowerClickListener powerClickListener;
    private OnLoadMoreListener loadMoreListener;

    public GroupAdapter(Context context, List<DeviceProfileEntity> groups) {
        this.context = context;
        if (null != groups && !groups.isEmpty()) {
            this.groups = new ArrayList<>(groups.size());
            this.groups.addAll(groups);
        } else {
            this.groups = new ArrayList<>();
        }
        // The list given is the whole list.
        this.totalCount = this.groups.size();
    }

    private int getHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    public void setItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    public void setPowerClickListener(OnPowerClickListener l) {
        powerClickListener = l;
    }

    /**
     * Worked numbers: an empty list gives totalCount 0 and one placeholder row; five groups give
     * totalCount 5 and five rows.
     */
    @Override
    public int getItemCount() {
        if (totalCount == 0) { //empty list
            return 1;
        } else if ( totalCount > groups.size() ) { //one more item for the footer
            return groups.size() + 1;
        }
        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            return new ErrorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lo_no_item, parent, false));
        } else if (viewType == 2) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lo_more, parent, false));
        }
        return new GroupViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.lo_device_item, parent, false
                )
        );
    }

    @Override
    public int getItemViewType(int position) {
        if (totalCount == 0) {
            return 3; //no deivces or error
        } else if (totalCount > groups.size() && position+1 == getItemCount()) {
            return 2; //load more
        }
        return 1; //device
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder always shows the no-groups text; its image is whatever the layout sets.
        if (holder instanceof ErrorViewHolder) {
            ErrorViewHolder eh = (ErrorViewHolder) holder;
            eh.descView.setText(R.string.str_tip_no_groups);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder fh = (FooterViewHolder) holder;
            switch (footerState) {
                case 1:
                    fh.showLoadMore();
                    break;
                case 2:
                    fh.showLoading();
                    break;
                case 3:
                    fh.hide();
                    break;
            }
        } else {
            GroupViewHolder gh = (GroupViewHolder) holder;
            // Every group row shows the same local banner, center-cropped, with corners rounded by
            // 10 dp converted to pixels, and faded in. Glide ties the load to the image view, so a
            // recycled holder gets the new request instead of the old one.
            RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ThreadUtils.dpToPx(10)));
            Glide.with(context).load(R.drawable.bg_light_banner)
                    .apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(gh.imageView);
            DeviceProfileEntity group = groups.get(position);
            String name = group.getName();
            gh.nameView.setText(name);
            int category = group.getCategory();
            // Category codes 1, 2 and 3 map to fixed labels; any other code gives an empty label.
            String categoryName = 1 == category ? "幻彩" : (2 == category ? "双色温" : (3 == category ? "RGB" : ""));
            gh.extraView.setText(categoryName);
            // The dot's background must be a GradientDrawable, or this cast throws.
            GradientDrawable background = (GradientDrawable) gh.dotView.getBackground();
            boolean connect = false;
            // An online group re-enables the row and content layout, which recycled holders need
            // after showing an offline group. An offline group disables both, and a disabled row
            // view does not fire its click listener.
            if (group.getConnectivity() == 1) {
                connect = true;
                holder.itemView.setEnabled(true);
                gh.contentLayout.setEnabled(true);
                gh.connectivityView.setText(context.getString(R.string.str_online));
                background.setColor(Color.parseColor("#66E476"));
            } else {
                gh.connectivityView.setText(context.getString(R.string.str_offline));
                background.setColor(Color.parseColor("#FFFFFF"));
                holder.itemView.setEnabled(false);
                gh.contentLayout.setEnabled(false);
            }
            //can use switch ?
            gh.powerButton.setEnabled(true);
            gh.powerButton.setSelected(false);
            int onOrOff = group.getSwitchState();
            if (connect && 1 == onOrOff) {
                gh.powerButton.setSelected(true);
            } else if (!connect) { //offline
                gh.powerButton.setEnabled(false);
            } else {
                gh.powerButton.setSelected(false);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceProfileEntity group);
    }

    /**
     * The listener gets the group whose power button was tapped.
     */
    public interface OnPowerClickListener {
        void onPowerClick(DeviceProfileEntity group);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public class ErrorViewHolder extends RecyclerView.ViewHolder {

        private final TextView descView;

        public ErrorViewHolder(View itemView) {
            super(itemView);

            descView = itemView.findViewById(R.id.id_error_desc);
            ImageView imageView = itemView.findViewById(R.id.id_error_img);
        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private final View loadMoreView;
        private final View loadingView;

        public FooterViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(v -> onFooterClick(v));

            loadMoreView = itemView.findViewById(R.id.id_load_more);
            loadingView = itemView.findViewById(R.id.id_loading_more);
        }

        private void onFooterClick(View view) {
            if (null != loadMoreListener) {
                loadMoreListener.onLoadMore();
            }
        }

        protected void showLoadMore() {
            itemView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            loadMoreView.setVisibility(View.VISIBLE);
        }

        protected void showLoading() {
            itemView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadMoreView.setVisibility(View.GONE);
        }

        /**
         * GONE collapses the footer row view, but the row still counts in getItemCount.
         */
        protected void hide() {
            itemView.setVisibility(View.GONE);
        }

    }

    /**
     * Reuses the device row layout and keeps its background image view as the target for the Glide
     * banner.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView extraView;
        private final TextView connectivityView;
        private final View dotView;
        private final ImageView imageView;
        private final View contentLayout;
        private final View powerButton;

        GroupViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.id_device_name);
            extraView = itemView.findViewById(R.id.id_extra_info);
            connectivityView = itemView.findViewById(R.id.id_connectivity);
            dotView = itemView.findViewById(R.id.id_connectivity_dot);
            imageView = itemView.findViewById(R.id.id_item_bg_img);
            contentLayout = itemView.findViewById(R.id.id_content_layout);
            powerButton = itemView.findViewById(R.id.id_power_btn);

            powerButton.setOnClickListener(v -> onPowerButtonClick(v));
            itemView.setOnClickListener(v -> onContentClick(v));
        }

        /**
         * Passes the group at the current position to powerClickListener. The button's look is not
         * changed here, so it changes only on a later rebind.
         */
        private void onPowerButtonClick(View view) {
            int position = getHolderPosition(this);
            if (null != powerClickListener && -1 != position) {
                powerClickListener.onPowerClick(groups.get(position));
            }
        }

        /**
         * The listener is checked before the position is read, so with no listener set the tap
         * does nothing.
         */
        private void onContentClick(View view) {
            if (null != itemClickListener) {
                int position = getHolderPosition(this);
                // -1: the row has no position while the list changes, so the tap is dropped.
                if (-1 == position) {
                    return;
                }
                itemClickListener.onItemClick(groups.get(position));
            }
        }

    }

}
