/*
 * Drives a paged device list in a RecyclerView. It shows device rows plus, at most, one extra row:
 * an empty or error placeholder, or a load-more footer. totalCount, the total reported by callers,
 * decides the layout. A total of 0 gives only the placeholder. A total above the loaded count adds
 * the footer as the last row. Otherwise only device rows appear. Callers load pages with
 * setDevices and appendDevices, switch the placeholder with showNoDevices and showError, and set
 * the footer mode with showLoadingFooter and hideFooter. Row taps record the tapped holder and
 * position, which toggleSwitch and renameCurrentDevice then update without a rebind.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.entity.DeviceProfileEntity;
import com.norvilio.aicontrol.model.DeviceCategory;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // extra info for current item
    private int currentPosition;

    /**
     * This is the total the caller reports, not the loaded count. It is compared with
     * devices.size() to decide between the placeholder, a footer row or neither.
     */
    private long totalCount; //total count

    /**
     * 1 makes the placeholder show the load-failed text and network-error image; any other value
     * shows the no-devices text and empty-box image.
     */
    private int errorState = 0;
    /**
     * Footer mode read in onBindViewHolder: 1 shows the load-more prompt, 2 the loading indicator,
     * and 3 hides the row. setDevices, appendDevices and clearDevices each reset it to 1.
     */
    private int footerState = 1;
    /**
     * Holder of the row last tapped, kept so toggleSwitch and renameCurrentDevice can change its
     * views directly instead of rebinding.
     */
    private DeviceViewHolder currentHolder;

    private Context context;
    private List<DeviceProfileEntity> devices;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnSwitchClickListener switchClickListener;
    private OnLoadMoreListener loadMoreListener;

    /**
     * Copies the given devices. total may exceed the list size, which adds the footer row; a total
     * of 0 shows only the placeholder, whatever the list holds.
     */
    public DeviceListAdapter(Context context, List<DeviceProfileEntity> devices, long total) {
        this.context = context;
        this.totalCount = total;
        if (null != devices && !devices.isEmpty()) {
            this.devices = new ArrayList<>(devices.size());
            this.devices.addAll(devices);
        } else {
            this.devices = new ArrayList<>();
        }
    }

    private int getHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    /**
     * Worked numbers: a total of 0 gives 1 row (the placeholder); 20 loaded of 45 gives 21 rows,
     * the last being the footer; 45 loaded of 45 gives 45 rows.
     */
    @Override
    public int getItemCount() {
        if (totalCount == 0) { //empty list
            return 1;
        } else if ( totalCount > devices.size() ) { //one more item for the footer
            return devices.size() + 1;
        }
        return devices.size();
    }

    /**
     * Set new devices to display
     *
     * @param devices new devices
     * @param total total number of devices
     */
    public void setDevices(List<DeviceProfileEntity> devices, long total) {
        // Resets the footer to the load-more prompt for the new data.
        this.footerState = 1;

        // The row count is read before the fields change, so newSize covers both the old and the
        // new rows. With 21 rows shown and a new page of 10 out of 30, the new layout needs 10 + 1
        // = 11 rows and newSize is max(21, 11) = 21.
        int currentSize = getItemCount();
        int newSize = Math.max(currentSize, devices.size() + (total > devices.size() ? 1 : 0));
        this.totalCount = total;
        this.devices.clear();
        this.devices.addAll(devices);
        notifyItemRangeChanged(0, newSize);
    }

    /**
     * Append devices to end of list.
     *
     * @param devices devices to be append
     * @param total total number of devices
     */
    public void appendDevices(List<DeviceProfileEntity> devices, long total) {
        this.footerState = 1;

        // The size before appending is the index of the first new device. Any footer row sat at
        // this index until now.
        final int oldSize = this.devices.size();

        this.totalCount = total;
        this.devices.addAll(devices);
        notifyItemRangeChanged(oldSize, devices.size());
    }

    /**
     * Empties the list and sets totalCount to 0, so getItemCount then returns 1 for the
     * placeholder. The removal notice covers the row count read before clearing.
     */
    public void clearDevices() {
        this.footerState = 1;

        final int oldSize = getItemCount();
        this.devices.clear();
        this.totalCount = 0;
        notifyItemRangeRemoved(0, oldSize);
    }

    /**
     * Sets state 0 so the placeholder shows the no-devices message. This only has an effect while
     * totalCount is 0, since otherwise no placeholder row exists.
     */
    public void showNoDevices() {
        errorState = 0;
        notifyDataSetChanged();
    }

    /**
     * Sets state 1 so the placeholder shows the load-failed message and network-error image, again
     * only while totalCount is 0.
     */
    public void showError() {
        errorState = 1;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types match getItemViewType: 3 is the placeholder, 2 the footer, and anything else
        // a device row.
        if (viewType == 3) {
            return new ErrorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lo_no_item, parent, false));
        } else if (viewType == 2) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lo_more, parent, false));
        }
        return new DeviceViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.lo_device_item, parent, false
                )
        );
    }

    /**
     * With a total of 45 and 20 loaded, getItemCount is 21, so position 20 is the footer (type 2)
     * because 20 + 1 equals 21, and positions 0 to 19 are devices.
     */
    @Override
    public int getItemViewType(int position) {
        if (totalCount == 0) {
            return 3; //no deivces or error
        } else if (totalCount > devices.size() && position+1 == getItemCount()) {
            return 2; //load more
        }
        return 1; //device
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on the holder's class rather than the view type. The placeholder
        // binds from errorState, the footer from footerState, and device rows from the list.
        if (holder instanceof ErrorViewHolder) {
            ErrorViewHolder eh = (ErrorViewHolder) holder;
            if (1 == errorState) {
                eh.descView.setText(R.string.str_tip_load_failed);
                eh.imageView.setImageResource(R.drawable.ic_network_error);
            } else {
                eh.descView.setText(R.string.str_tip_no_devices);
                eh.imageView.setImageResource(R.drawable.ic_empty_box);
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder fh = (FooterViewHolder) holder;
            // A footerState outside 1 to 3 leaves the footer as it was last shown.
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
            DeviceViewHolder dh = (DeviceViewHolder) holder;
            // position indexes devices directly, as the footer is always the last row and the empty
            // row only appears when totalCount is 0.
            DeviceProfileEntity device = devices.get(position);
            String name = device.getName();
            dh.nameView.setText(name);
            // An unknown category code gives a null enum and an empty label.
            DeviceCategory category = DeviceCategory.fromCode(device.getCategory());
            String categoryName = null == category ? "" : category.getName();
            dh.extraView.setText(categoryName);
            // The status dot's color is set on its background drawable, so the layout must give
            // that view a GradientDrawable background, or this cast throws.
            GradientDrawable background = (GradientDrawable) dh.dotView.getBackground();
            boolean connect = false;
            // Connectivity 1 means online: state 1 then shows "updating" and any other state
            // "online", each with its own dot color. Any other connectivity shows "offline" with a
            // white dot and a disabled content layout.
            if (device.getConnectivity() == 1) {
                connect = true;
                holder.itemView.setEnabled(true);
                dh.contentLayout.setEnabled(true);
                if (device.getState() == 1) { //updating
                    dh.connectivityView.setText(context.getString(R.string.str_updating));
                    background.setColor(ContextCompat.getColor(context, R.color.selected_color_3));
                } else { //connected
                    dh.connectivityView.setText(context.getString(R.string.str_online));
                    background.setColor(ContextCompat.getColor(context, R.color.selected_color_2));
                }
            } else {
                dh.connectivityView.setText(context.getString(R.string.str_offline));
                background.setColor(Color.WHITE);
                dh.contentLayout.setEnabled(false);
            }
            //can use switch ?
            dh.powerButton.setEnabled(true);
            dh.powerButton.setSelected(false);
            int onOrOff = device.getSwitchState();
            if (connect && 1 == onOrOff) {
                dh.powerButton.setSelected(true);
            } else if (!connect) { //offline
                dh.powerButton.setEnabled(false);
            } else {
                dh.powerButton.setSelected(false);
            }
        }
    }

    public void setItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    public void setItemLongClickListener(OnItemLongClickListener l) {
        itemLongClickListener = l;
    }

    public void setSwitchClickListener(OnSwitchClickListener l) {
        this.switchClickListener = l;
    }

    public void setLoadMoreListener(OnLoadMoreListener l) {
        loadMoreListener = l;
    }

    /**
     * Both footer methods rebind the last row, which is the footer only while totalCount exceeds
     * the loaded count.
     */
    public void showLoadingFooter() {
        this.footerState = 2;
        notifyItemChanged(getItemCount()-1);
    }

    public void hideFooter() {
        this.footerState = 3;
        notifyItemChanged(getItemCount()-1);
    }

    /**
     * Flips the last-tapped row's power button and stores the matching 1 or 0 in that device's
     * switch state, so a later rebind agrees with the view. The size check skips the data update
     * when the list has since shrunk below the recorded position.
     */
    public void toggleSwitch() {
        if (null != currentHolder) {
            boolean newSelected = !currentHolder.powerButton.isSelected();
            currentHolder.powerButton.setSelected(newSelected);
            if (devices.size() > currentPosition) {
                devices.get(currentPosition).setSwitchState(newSelected ? 1 : 0);
            }
        }
    }

    /**
     * Sets the new name on the last-tapped row's view and in its device entry, so a later rebind
     * shows the same name.
     */
    public void renameCurrentDevice(String newName) {
        if (null != currentHolder) {
            currentHolder.nameView.setText(newName);
            if (devices.size() > currentPosition) {
                devices.get(currentPosition).setName(newName);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceProfileEntity device);
    }

    /**
     * The return value becomes the long-click result, so returning true consumes the press.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(DeviceProfileEntity device);
    }

    /**
     * isChecked is the button's selected state at the moment of the tap; the adapter does not
     * change it before calling the listener.
     */
    public interface OnSwitchClickListener {
        void onSwitchClick(DeviceProfileEntity device, boolean isChecked);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Static, since it needs nothing from the adapter. The footer and device holders are inner
     * classes because they read the adapter's listeners and fields.
     */
    public static class ErrorViewHolder extends RecyclerView.ViewHolder {

        private final TextView descView;
        private final ImageView imageView;

        ErrorViewHolder(View itemView) {
            super(itemView);

            descView = itemView.findViewById(R.id.id_error_desc);
            imageView = itemView.findViewById(R.id.id_error_img);

        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private final View loadMoreView;
        private final View loadingView;

        FooterViewHolder(View itemView) {
            super(itemView);

            // The whole footer row is clickable in every mode, including while the loading
            // indicator shows.
            itemView.setOnClickListener(v -> onFooterClick(v));

            loadMoreView = itemView.findViewById(R.id.id_load_more);
            loadingView = itemView.findViewById(R.id.id_loading_more);
        }

        private void onFooterClick(View view) {
            if (null != loadMoreListener) {
                loadMoreListener.onLoadMore();
            }
        }

        void showLoadMore() {
            itemView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            loadMoreView.setVisibility(View.VISIBLE);
        }

        void showLoading() {
            itemView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadMoreView.setVisibility(View.GONE);
        }

        /**
         * GONE collapses the row view, but the row still counts in getItemCount.
         */
        void hide() {
            itemView.setVisibility(View.GONE);
        }

    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView extraView;
        private final TextView connectivityView;
        private final View dotView;
        private final View contentLayout;
        private final View powerButton;
        /**
         * These two wrappers are public, unlike the other views, so code outside the holder can
         * reach them.
         */
        public final View powerWrapLayout;
        public final View contentWrapLayout;

        DeviceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.id_device_name);
            extraView = itemView.findViewById(R.id.id_extra_info);
            connectivityView = itemView.findViewById(R.id.id_connectivity);
            dotView = itemView.findViewById(R.id.id_connectivity_dot);
            ImageView imageView = itemView.findViewById(R.id.id_item_bg_img);
            contentLayout = itemView.findViewById(R.id.id_content_layout);
            powerButton = itemView.findViewById(R.id.id_power_btn);
            powerWrapLayout = itemView.findViewById(R.id.id_power_wrap_layout);
            contentWrapLayout = itemView.findViewById(R.id.id_content_wrap_layout);

            powerButton.setOnClickListener(v -> onPowerClick(v));
            itemView.setOnClickListener(v-> onContentClick(v));
            itemView.setOnLongClickListener(v-> onContentLongClick(v));
        }

        /**
         * Each dispatch first records this holder and its position in the adapter fields, even
         * when no listener is set or the position is -1.
         */
        private void dispatchItemClick() {
            currentHolder = this;
            currentPosition = getHolderPosition(this);
            // -1: the row has no position while the list changes, so the tap is dropped.
            if (null != itemClickListener && -1 != currentPosition) {
                itemClickListener.onItemClick(devices.get(currentPosition));
            }
        }

        /**
         * Returns false when there is no listener or no position, so the long press is not consumed.
         */
        private boolean dispatchItemLongClick() {
            currentHolder = this;
            currentPosition = getHolderPosition(this);
            if (null != itemLongClickListener && -1 != currentPosition) {
                return itemLongClickListener.onItemLongClick(devices.get(currentPosition));
            }
            return false;
        }

        /**
         * The position is checked before the listener here. The button's selection is left
         * unchanged; toggleSwitch is what flips it.
         */
        private void dispatchSwitchClick() {
            currentHolder = this;
            currentPosition = getHolderPosition(this);
            if (-1 == currentPosition) {
                return;
            }
            DeviceProfileEntity device = devices.get(currentPosition);
            if (null != switchClickListener) {
                switchClickListener.onSwitchClick(device, powerButton.isSelected());
            }
        }

        private void onPowerClick(View v) {
            dispatchSwitchClick();
        }

        private void onContentClick(View v) {
            dispatchItemClick();
        }

        private boolean onContentLongClick(View v) {
            return dispatchItemLongClick();
        }

    }

}
