/*
 * Shows timers in a RecyclerView as one tip header row at position 0 followed by one row per
 * timer, so adapter position p maps to timers index p - 1. The adapter keeps its own list of
 * timers, which addTimer and removeTimer change by matching ids and then refresh through
 * ThreadUtils.runOnUiThread. Each timer row passes its entity to the delete, item-click or switch
 * listener set through the setters. The switch also writes the new on state into the entity before
 * it notifies anyone.
 */
package com.norvilio.aicontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.entity.TimeEntity;
import com.norvilio.aicontrol.entity.TimerDataEntity;
import com.norvilio.aicontrol.util.ThreadUtils;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Never null after construction, because the constructor always assigns a list, even for null
     * input.
     */
    private ArrayList<TimerDataEntity> timers;
    private OnItemClickListener itemClickListener;
    private OnDeleteClickListener deleteListener;
    private OnSwitchChangeListener switchListener;

    /**
     * The adapter position counts the header row, so every caller subtracts 1 to index timers.
     */
    private int getPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    /**
     * Removes only the first timer whose id equals the given entity's id, so a different instance
     * with the same id still matches. A null entity or an empty list returns before the refresh.
     */
    public void removeTimer(TimerDataEntity entity) {
        if (entity == null || timers == null || timers.isEmpty()) {
            return;
        }

        Iterator<TimerDataEntity> iter = timers.iterator();
        TimerDataEntity e;
        while (iter.hasNext()) {
            e = iter.next();
            if (e.getId() == entity.getId()) {
                iter.remove();
                break;
            }
        }
        // This runs whenever the loop was reached, even if no id matched.
        ThreadUtils.runOnUiThread(this::notifyDataSetChanged);
    }

    /**
     * Linear scan that returns the first timer with this id, or null when none matches. addTimer
     * relies on it to skip duplicate ids.
     */
    public TimerDataEntity find(int timerId) {
        if (!timers.isEmpty()) {
            for (TimerDataEntity timerEntity : timers) {
                if (timerId == timerEntity.getId()) {
                    return timerEntity;
                }
            }
        }
        return null;
    }

    public void setOnSwitchChangeListener(TimerListAdapter.OnSwitchChangeListener switchListener) {
        this.switchListener = switchListener;
    }

    public interface OnSwitchChangeListener {

        void onSwitchChanged(TimerDataEntity entity);
    }

    public void setOnItemClickListener(TimerListAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnDeleteClickListener(TimerListAdapter.OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnItemClickListener {
        void onItemClick(TimerDataEntity entity);
    }

    public interface OnDeleteClickListener {
        void onDelete(TimerDataEntity entity);
    }

    /**
     * Copies the element references into a new list, so later adds and removes leave the caller's
     * list untouched; the entities themselves are shared. A null or empty list gives an empty
     * list.
     */
    public TimerListAdapter(Context context, List<TimerDataEntity> datas) {
        this.context = context;
        if (datas == null || datas.isEmpty()) {
            this.timers = new ArrayList<>();
        } else {
            this.timers = new ArrayList<>(datas.size());
            timers.addAll(datas);
        }
    }

    /**
     * The entity must not be null, because its id is read first. A timer whose id is already
     * present is ignored and the existing entity stays in place, but the refresh still runs.
     */
    public void addTimer(TimerDataEntity entity) {
        TimerDataEntity deviceData = find(entity.getId());
        if (deviceData == null) {
            timers.add(entity);
        }
        ThreadUtils.runOnUiThread(this::notifyDataSetChanged);
    }

    /**
     * The extra 1 is the tip header, so an empty list still shows one row. For example, 3 timers
     * give 4 rows, and positions 1 to 3 show timers 0 to 2.
     */
    public int getItemCount() {
        return timers.size() + 1;
    }

    // Position 0 holds the tip header; timer items follow it.
    @Override
    public int getItemViewType(int position) {
        // Type 1 selects the tip layout in onCreateViewHolder; type 2 selects the timer layout.
        return position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The header row has no data to bind.
        if (2 == getItemViewType(position)) {
            TimerViewHolder timerViewHolder = (TimerViewHolder) viewHolder;

            // Position 1 is timers[0], because position 0 is the header.
            TimerDataEntity timerEntity = timers.get(position - 1);
            TimeEntity time = timerEntity.getTime();

            // getAmPm() == 1 selects the PM label, and any other value selects AM. Hour and minute
            // go into the str_time format as they are.
            timerViewHolder.timeText.setText(context.getString(R.string.str_time, time.getHour(), time.getMinute(),
                    time.getAmPm() == 1 ? context.getString(R.string.str_pm) : context.getString(R.string.str_am)));
            timerViewHolder.repetitionText.setText(timerEntity.getRepetitionName());

            int action = timerEntity.getAction();

            // Action 1 shows the turn-on-light text; any other value shows turn-off-light.
            timerViewHolder.actionText.setText(action == 1 ? context.getString(R.string.str_action, context.getString(R.string.str_turn_on_light)) :
                    context.getString(R.string.str_action, context.getString(R.string.str_turn_off_light)));

            timerViewHolder.switchButton.setChecked(timerEntity.isOn());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        if (1 == viewType) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lo_timer_tip, viewGroup, false);
            return new TipViewHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lo_timer_item, viewGroup, false);
            return new TimerViewHolder(view);
        }
    }

    /**
     * Listeners are attached once, when the holder is created, and look up the current position at
     * event time. That keeps them correct when the holder is rebound to another timer.
     */
    class TimerViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private TextView repetitionText;
        private TextView actionText;
        private final SwitchButton switchButton;

        TimerViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.id_time_tv);
            repetitionText = itemView.findViewById(R.id.id_repetition_tv);
            actionText = itemView.findViewById(R.id.id_action_tv);
            switchButton = itemView.findViewById(R.id.id_switch);

            itemView.findViewById(R.id.id_timer_del).setOnClickListener(this::onDelete);
            itemView.findViewById(R.id.id_content).setOnClickListener(this::onItemClick);
            switchButton.setOnCheckedChangeListener(this::onSwitchChange);
        }

        /**
         * Only reports the entity; the adapter does not remove it itself, so the listener has to
         * call removeTimer for the row to go away.
         */
        private void onDelete(View view) {
            if (TimerListAdapter.this.deleteListener != null) {
                int position = TimerListAdapter.this.getPosition(this);
                TimerDataEntity entity = timers.get(position - 1);
                TimerListAdapter.this.deleteListener.onDelete(entity);
            }
        }

        private void onItemClick(View view) {
            if (TimerListAdapter.this.itemClickListener != null) {
                int position = TimerListAdapter.this.getPosition(this);
                TimerDataEntity entity = timers.get(position - 1);
                TimerListAdapter.this.itemClickListener.onItemClick(entity);
            }
        }

        /**
         * Unlike the click handlers, this updates the entity's on state even when no switch
         * listener is set, so the model follows the switch.
         */
        private void onSwitchChange(SwitchButton button, boolean isChecked) {
            int position = TimerListAdapter.this.getPosition(this);
            TimerDataEntity entity = timers.get(position - 1);
            entity.setOn(isChecked);
            if (TimerListAdapter.this.switchListener != null) {
                TimerListAdapter.this.switchListener.onSwitchChanged(entity);
            }
        }

    }

    /**
     * Header row for the lo_timer_tip layout; it binds no data.
     */
    class TipViewHolder extends RecyclerView.ViewHolder {
        TipViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


}
