/*
 * Shows one machine-cycle tile per RoomStatus. The constructor or updateAdapter supplies the list,
 * and onCreateViewHolder sizes each tile from the screen width. onBindViewHolder then picks the
 * icon, header colour and time text from the status's isDryer and isInHour flags. The inner
 * ViewHolder looks up the four child views once, so each bind only sets their content.
 */
package com.evvolin.kiosoft2.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.BaseActivity;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.models.RoomStatus;
import com.evvolin.kiosoft2.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeCyclesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public BaseActivity activity;
    /**
     * Raw list of RoomStatus, so each read in onBindViewHolder casts back to RoomStatus. After
     * construction it is never null, because a null argument is swapped for an empty list, which
     * makes getItemCount return 0.
     */
    public List roomStatuses;

    public HomeCyclesAdapter(BaseActivity baseActivity, List<RoomStatus> list){
        this.activity = baseActivity;

        if(list != null){
            roomStatuses = list;
        }else{
            roomStatuses = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public HomeCyclesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cycle_item, parent, false);
        // Tile width is 18% of the screen width and its height is twice that. On a 1080 px wide
        // screen that is (int) 194.4 = 194 by 388 px. The RecyclerView.LayoutParams set here
        // replace whatever size the layout file gave the root.
        int itemHeight = (int) (AppUtils.getScreenWidth() * 0.18f);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(itemHeight, itemHeight * 2));
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Every branch below sets text, colour and image on all views, because recycled holders
        // would otherwise keep the previous tile's values.
        ViewHolder holder = (ViewHolder) viewHolder;

        Log.e("HomeCyclesAdapter->","AppConfig.APP_SETTING_LANGUAGE: "+ AppConfig.APP_SETTING_LANGUAGE );
        // A true isInHour() draws the tile as done, with an out icon, a gray header and the
        // finished string in place of a time. Otherwise the tile gets the in-use icon, a red
        // header and the minutes left.
        if (((RoomStatus) roomStatuses.get(position)).isInHour()) {
            if(((RoomStatus) roomStatuses.get(position)).isDryer()) {
                holder.getIcon().setImageResource(R.drawable.ic_dryer_out);
            }else {
                holder.getIcon().setImageResource(R.drawable.ic_washer_out);
            }
            holder.getMaid().setText("# " + ((RoomStatus) roomStatuses.get(position)).getLabelId());
            holder.getMaid().setBackground(activity.getResources().getDrawable(R.drawable.home_cycle_top_gray));
            holder.getMaid().setTextColor(activity.getResources().getColor(R.color.col01));
            String roomnameTemp = ((RoomStatus) roomStatuses.get(position)).getRoomName();
            Log.e("HomeCyclesAdapter->","onBindViewHolder: "+ ((RoomStatus) roomStatuses.get(position)).getRoomName() );
            holder.getRoomId().setText(roomnameTemp);
            holder.getRoomId().setTextColor(activity.getResources().getColor(R.color.col14));
            holder.getTime().setText(activity.getResources().getString(R.string.rs_st_finished));
            holder.getTime().setTextColor(activity.getResources().getColor(R.color.col14));
        } else {
            if (((RoomStatus) roomStatuses.get(position)).isDryer()) {
                holder.getIcon().setImageResource(R.drawable.ic_dryer_inuse);
                holder.getMaid().setText("# " + ((RoomStatus) roomStatuses.get(position)).getLabelId());
                holder.getMaid().setBackground(activity.getResources().getDrawable(R.drawable.home_cycle_top_red));
                holder.getMaid().setTextColor(activity.getResources().getColor(R.color.col01));
                String roomnameTemp = ((RoomStatus) roomStatuses.get(position)).getRoomName();
                holder.getRoomId().setText(roomnameTemp);
                holder.getRoomId().setTextColor(activity.getResources().getColor(R.color.machine_use));
                // Minutes use integer division, then add one. For 150000 ms, 150000/1000/60 = 2,
                // plus 1, shows "3 min", and anything under 60000 ms shows "1 min". The addition
                // happens before the string join because Java evaluates left to right.
                holder.getTime().setText(((RoomStatus) roomStatuses.get(position)).getRemainingTime()/1000/60 + 1 + " min");
                holder.getTime().setTextColor(activity.getResources().getColor(R.color.machine_use));
            } else {
                holder.getIcon().setImageResource(R.drawable.ic_washer_inuse);
                holder.getMaid().setText("# " + ((RoomStatus) roomStatuses.get(position)).getLabelId());
                holder.getMaid().setBackground(activity.getResources().getDrawable(R.drawable.home_cycle_top_red));
                holder.getMaid().setTextColor(activity.getResources().getColor(R.color.col01));
                String roomnameTemp = ((RoomStatus) roomStatuses.get(position)).getRoomName();
                holder.getRoomId().setText(roomnameTemp);
                holder.getRoomId().setTextColor(activity.getResources().getColor(R.color.machine_use));
                // Same minute formula as the dryer branch.
                holder.getTime().setText(((RoomStatus) roomStatuses.get(position)).getRemainingTime()/1000/60 + 1 + " min");
                holder.getTime().setTextColor(activity.getResources().getColor(R.color.machine_use));
            }

        }
    }

    @Override
    public int getItemCount() {
        return roomStatuses.size();
    }

    /**
     * Keeps the caller's list by reference, so each bind reads whatever that list holds at the
     * time. notifyDataSetChanged then rebinds every visible tile.
     */
    public void updateAdapter(List<RoomStatus> list){
        roomStatuses = new ArrayList<>();
        roomStatuses.clear();
        roomStatuses = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the tile's icon, its header label (shown as "# " plus the label id), the room name and
     * the time views, all found once when the tile is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView maid;
        public TextView roomId;
        public TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.cycle_item_icon);
            maid = itemView.findViewById(R.id.cycle_item_maid);
            roomId = itemView.findViewById(R.id.cycle_item_roomid);
            time = itemView.findViewById(R.id.cycle_item_time);
        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getMaid() {
            return maid;
        }

        public TextView getRoomId() {
            return roomId;
        }

        public TextView getTime() {
            return time;
        }
    }
}
