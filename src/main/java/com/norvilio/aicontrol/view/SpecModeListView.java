/*
 * Lays out a horizontal, centred row of equal-width cells, either from views the caller supplies
 * or from SpecModeEntity data. For data, each cell is inflated, labelled with the entity name and
 * given its image through Glide as a circle crop with a cross-fade. Each data cell is tagged with
 * its position and entity, and a tap reads that tag and reports both to the OnItemClickListener.
 * Neither fill method removes existing children, so every call appends.
 */
package com.norvilio.aicontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.entity.SpecModeEntity;

import java.util.List;

public class SpecModeListView extends LinearLayout {
    /**
     * Used to inflate cells and start Glide loads.
     */
    private Context context;
    private OnItemClickListener listener;

    public SpecModeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    private void onItemViewClicked(View view) {
        if (listener != null) {
            // The tag is always an ItemTag here, because only cells built by setItemWithData get
            // this click handler.
            ItemTag itemTag = (ItemTag) view.getTag();
            listener.onItemClick(itemTag.index, itemTag.entity);
        }
    }

    public void setItem(List<View> list) {
        // A zero width with weight 1 splits the width evenly among the children. The same params
        // object is passed to every addView.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        for (int i = 0; i < list.size(); i++) {
            addView(list.get(i), layoutParams);
        }
    }

    public void setItemWithData(List<SpecModeEntity> list) {
        // Data cells wrap their height and are centred in their slot.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        layoutParams.gravity = Gravity.CENTER;
        RequestOptions options = new RequestOptions().transform(new CircleCrop());
        for (int i = 0; i < list.size(); i++) {
            // The cell is inflated without a parent because addView below supplies its layout
            // params.
            View itemLo = View.inflate(context, R.layout.lo_spec_mode_item, null);
            ImageView imageView = (ImageView) itemLo.findViewById(R.id.id_image);
            TextView textView = (TextView) itemLo.findViewById(R.id.id_title);
            SpecModeEntity entity = list.get(i);
            textView.setText(entity.getName());
            Glide.with(context).load(entity.getImagePath()).apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
            itemLo.setClickable(true);
            // Holds the list position and the entity that onItemViewClicked reads back.
            itemLo.setTag(new ItemTag(i, entity));
            itemLo.setOnClickListener(view -> onItemViewClicked(view));
            addView(itemLo, layoutParams);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SpecModeEntity entity);
    }

    private static class ItemTag {
        int index;
        SpecModeEntity entity;

        ItemTag(int index, SpecModeEntity entity) {
            this.index = index;
            this.entity = entity;
        }
    }
}
