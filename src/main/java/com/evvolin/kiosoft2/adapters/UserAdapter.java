/*
 * Lists user names in a RecyclerView, colouring the one at the position given to the constructor
 * with color_bonus and every other name with col11. Clicking a name's text passes that text view
 * and its position to the optional listener. The highlighted position is set once in the
 * constructor and no method here changes it.
 */
package com.evvolin.kiosoft2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.R;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {
    private Context context;
    private List<String> names;
    /**
     * Compared against each bound position; a value outside 0 to size minus 1 leaves every name in
     * the col11 colour.
     */
    private int selectedPosition;
    private onUserItemClickListener listener;

    public UserAdapter(Context context, int selectPos, List<String> names, onUserItemClickListener listener) {
        this.context = context;
        this.names = names;
        this.selectedPosition = selectPos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.names.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup paramViewGroup, int paramInt) {
        return new UserViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_user, paramViewGroup, false));
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, final int pos) {
        holder.nameText.setText(names.get(pos));
        if (pos == selectedPosition) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_bonus));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.col11));
        }
        // The handler is attached to the name text itself and reports pos as captured at bind
        // time; with a null listener the tap does nothing.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserItemClick(holder.nameText, pos);
                }
            }
        });
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        public UserViewHolder(View paramView) {
            super(paramView);
            nameText = paramView.findViewById(R.id.item_uerName);
        }

    }

    public interface onUserItemClickListener {
        void onUserItemClick(View view, int position);
    }


}
