/*
 * Shows modes as RecyclerView rows, each with a title and a circular image loaded by Glide from
 * the mode's image path. A tap reports both the row's adapter position and its mode to the
 * listener.
 */
package com.norvilio.aicontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.entity.SpecModeEntity;

import java.util.List;

public class SpecModeAdapter extends RecyclerView.Adapter<SpecModeAdapter.SpecModeViewHolder> {

    private Context context;
    /**
     * The caller's list is kept by reference, not copied, so later changes to it appear after a
     * notify call. It must not be null, since getItemCount reads its size.
     */
    private List<SpecModeEntity> modes;

    private OnModeClickListener listener;

    public SpecModeAdapter(Context context, List<SpecModeEntity> modes) {
        this.context = context;
        this.modes = modes;
    }

    private int getHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    @Override
    public SpecModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpecModeViewHolder(LayoutInflater.from(context).inflate(R.layout.lo_spec_mode_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SpecModeViewHolder holder, int pos) {
        holder.titleView.setText(modes.get(pos).getName());

        RequestOptions options = new RequestOptions().transform(new CircleCrop());
        // The image path is handed to Glide as a string, and the circle crop and crossfade apply
        // on every bind. Loading into the holder's view replaces any earlier request for that
        // view.
        Glide.with(context).load(modes.get(pos).getImagePath()).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    public void setListener(OnModeClickListener l) {
        this.listener = l;
    }

    /**
     * adapterPos is the position read at tap time, and mode is the entry at that position in the
     * list.
     */
    public interface OnModeClickListener {
        void onModeClick(int adapterPos, SpecModeEntity mode);
    }

    class SpecModeViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleView;

        SpecModeViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById( R.id.id_image );
            titleView = itemView.findViewById( R.id.id_title );

            itemView.setOnClickListener(v-> onViewClick(v));
        }

        private void notifyClick() {
            if (null != listener) {
                final int position = getHolderPosition(this);
                // -1: the row has no position while the list changes, so the tap is dropped.
                if (-1 == position) {
                    return;
                }
                listener.onModeClick(position, modes.get(position));
            }
        }

        private void onViewClick(View v) {
            notifyClick();
        }

    }

}
