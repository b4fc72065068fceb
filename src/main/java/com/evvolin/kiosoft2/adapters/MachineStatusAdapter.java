/*
 * Backs an expandable list where each group is a room and each child is one machine in it. Groups
 * follow roomKeys in order, and each key looks up that room's RoomStatus list in roomMap;
 * updateAdapter replaces both together. Group rows show a title built by formatRoomTitle from the
 * key and the room's first status. Child rows show formatStatus text for one machine.
 */
package com.evvolin.kiosoft2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evvolin.kiosoft2.BaseActivity;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.models.RoomStatus;

import java.util.List;
import java.util.Map;

public class MachineStatusAdapter extends BaseExpandableListAdapter {
    public BaseActivity activity;
    /**
     * Raw map from room key to List<RoomStatus>, with roomKeys giving the display order.
     * getGroupCount counts the map while the lookups index the key list, so the key at position i
     * must be a map entry for group i to have children.
     */
    public Map roomMap;
    public List roomKeys;

    public static final int COUNT_DOMW_OFFSET = 60000;

    public MachineStatusAdapter(BaseActivity baseActivity, Map<String, List<RoomStatus>> map, List<String> list){
        this.activity = baseActivity;
        this.roomMap = map;
        this.roomKeys = list;
    }

    @Override
    public int getGroupCount() {
        if (this.roomMap != null) {
            return this.roomMap.size();
        } else
            return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(this.roomMap != null && this.roomKeys != null){
            // A key absent from the map yields zero children rather than an error.
            if(this.roomMap.get(this.roomKeys.get(groupPosition)) != null){
                return ((List)this.roomMap.get(this.roomKeys.get(groupPosition))).size();
            }else{
                return 0;
            }
        }else{
            return 0;
        }
    }


    @Override
    public Object getGroup(int groupPosition) {
        if(this.roomMap != null && this.roomKeys != null){
            return this.roomMap.get(this.roomKeys.get(groupPosition));
        }else{
            return 0;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(this.roomMap != null && this.roomKeys != null){
            if(this.roomMap.get(this.roomKeys.get(groupPosition)) != null){
                return ((List)this.roomMap.get(this.roomKeys.get(groupPosition))).get(childPosition);
            }else{
                return 0;
            }
        }else{
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.machine_status_title, null);
        }
        // Group and child positions are stored as view tags keyed by the two layout ids, so code
        // holding only the row view can recover them. A group row marks its child position as -1.
        convertView.setTag(R.layout.machine_status_title, groupPosition);
        convertView.setTag(R.layout.machine_status_content, -1);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_roomName);
        if (this.roomKeys != null && this.roomKeys.size() > groupPosition){
            String s = (String) this.roomKeys.get(groupPosition);

            // The room's first status decides whether the title uses the name label or the number
            // label.
            RoomStatus roomStatus = (RoomStatus) ((List)roomMap.get(roomKeys.get(groupPosition))).get(0);
            textView.setText(formatRoomTitle(s, roomStatus));
        }
        return convertView;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.machine_status_content, null);
        }
        convertView.setTag(R.layout.machine_status_title, groupPosition);
        convertView.setTag(R.layout.machine_status_content, childPosition);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_machineInfo);
        if(this.roomMap != null && this.roomKeys != null){
            if(this.roomMap.get(this.roomKeys.get(groupPosition)) != null){
                RoomStatus status = (RoomStatus) ((List)this.roomMap.get(this.roomKeys.get(groupPosition))).get(childPosition);
                textView.setText(formatStatus(status));
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public void updateAdapter(Map<String, List<RoomStatus>> map, List<String> list){
        this.roomMap = map;
        this.roomKeys = list;
        this.notifyDataSetChanged();
    }


    public final String formatRoomTitle(String s, RoomStatus roomStatus) {
        // Splits at the first colon only: "A:Room 5" puts "Room 5" after the label, "A:2:B" keeps
        // "2:B", and a key with no colon is shown unchanged.
        String[] strArr = s.split(":", 2);
        if (strArr.length <= 1) {
            return s;
        }
        if (roomStatus.isShowName()) {
            return activity.getString(R.string.room_item1) + ": " + strArr[1];
        }
        return activity.getString(R.string.room_number) + ": " + strArr[1];
    }
    public final String formatStatus(RoomStatus roomNode) {
        String str;

        if (roomNode.isDryer()) {
            str = activity.getString(R.string.sr2_fragment_dryer);
        } else {
            str = activity.getString(R.string.sr2_fragment_washer);
        }
        // Whole minutes, truncated: 150000 ms shows 2, and anything under 60000 ms shows 0.
        long remainingTime = roomNode.getRemainingTime() / 1000 / 60;
            return str + " " + roomNode.getLabelId() + " -~ " + remainingTime +" "+ activity.getResources().getString(R.string.minutes_remaining)+" ";
    }
}
