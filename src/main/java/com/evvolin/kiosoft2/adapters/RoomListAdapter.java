/*
 * Shows each room of a location as one inflated row holding the room name, and reports a tapped
 * row's id and name to a listener. The caller builds the adapter over a room list, then registers
 * a listener with setRoomAdapterListener before any row can be clicked, since the click handler
 * calls it directly.
 */
package com.evvolin.kiosoft2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.responseModels.LocationResponse;

import java.util.List;

public class RoomListAdapter extends ArrayAdapter<LocationResponse.Room> {

    private final Context context;
    private final List<LocationResponse.Room> rooms;

    RoomAdapterListener listener;

    public interface RoomAdapterListener {
        public void onClickRoom(String roomId, String roomName);
    }

    public RoomListAdapter(@NonNull Context context, List<LocationResponse.Room> rooms) {
        // Resource id 0 is passed because getView inflates its own row layout instead of using
        // ArrayAdapter's default view.
        super(context, 0, rooms);

        this.context = context;
        this.rooms = rooms;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.room_item, parent, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured when the row was built, so the room is looked up at
                // tap time and the list must still hold that index.
                listener.onClickRoom(rooms.get(position).getRoomIdTrue(), rooms.get(position).getRoomName());
            }
        });

        TextView tx_roomName = view.findViewById(R.id.room_name);

        tx_roomName.setText(rooms.get(position).getRoomName());

      return view;
    }

    public void setRoomAdapterListener(RoomAdapterListener _listener) {
        listener = _listener;
    }
}
