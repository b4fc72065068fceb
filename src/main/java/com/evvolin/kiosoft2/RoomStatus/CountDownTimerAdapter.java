/*
 * Builds the grid rows from the screen's machine list, adds a title row before each run of washers
 * or dryers, and takes the per-group counts from the reply. A main-thread handler then reposts a
 * one-second tick that redraws only the time and bell of machines in use. The tick stops once no
 * machine has time left, and only setNewData starts it again. Bell clicks flip the bean's isSub
 * and pass the whole row list to the hosting activity. Every machine state comes from normalising
 * its status string, and destroy must be called to stop the posted ticks.
 */
package com.evvolin.kiosoft2.RoomStatus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.databinding.RoomStatesItemTopBinding;
import com.evvolin.kiosoft2.databinding.WasherItemNewBinding;
import com.evvolin.kiosoft2.utils.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The machine grid of the room-status screen. Machines are grouped under a title row (washers,
 * dryers, vending APIs, vending machines, ultra pulses, games, universal pulses) that shows how
 * many machines of the group are available. Machines in use count their remaining time down,
 * once a second, from the time of the server reply. A washer, dryer or universal pulse in use
 * can be subscribed to: the user then gets a notification shortly before it ends (at most five
 * machines; the subscriptions are kept by {@link NewRoomStatusActivity#refreshLocalData}).
 */
public class CountDownTimerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "CountDownTimerAdapter";

    /**
     * Row kinds chosen by WasherBean.isTitle(); title rows take the full grid width.
     */
    private static final int VIEW_TITLE = 0;
    private static final int VIEW_MACHINE = 1;

    /**
     * Derived from the status text by stateOf; a null or unrecognised status falls into
     * STATE_OUT_OF_ORDER.
     */
    private static final int STATE_AVAILABLE = 0;
    private static final int STATE_IN_USE = 1;
    private static final int STATE_FINISHED = 2;
    private static final int STATE_OUT_OF_ORDER = 3;

    private static final long TICK_MS = 1000L;
    /** Payload of the once-a-second rebind: only the remaining time and the bell change. */
    private static final Object PAYLOAD_TICK = new Object();

    /**
     * Bell clicks act only when this is a NewRoomStatusActivity; with any other context they do
     * nothing.
     */
    private final Context context;
    /**
     * Rows in display order, title rows included. The beans are the caller's own objects, so isSub
     * changes made here show in them.
     */
    private final List<WasherBean> items = new ArrayList<>();
    /** Available and total machines per group type (index = WasherBean type). */
    private final int[] availableCounts = new int[8];
    /**
     * Both arrays are indexed by WasherBean type; bindTitle reads slot 0 for a type outside 0..7.
     */
    private final int[] totalCounts = new int[8];
    /**
     * Main looper, so ticks run on the UI thread and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };
    /**
     * Cleared by destroy and updateTicker; while false, a tick that still runs returns without
     * posting another.
     */
    private boolean ticking;

    public CountDownTimerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Attaches this adapter to the grid. In a GridLayoutManager the title rows take the whole
     * width.
     */
    public void bindAdapterToRecyclerView(RecyclerView recyclerView) {
        // With any other layout manager, every row simply takes one cell.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, a title row gets 3 cells and a machine gets 1.
                    return getItemViewType(position) == VIEW_TITLE ? grid.getSpanCount() : 1;
                }
            });
        }
        recyclerView.setAdapter(this);
    }

    /**
     * Shows a new reply. list holds the machines as the screen built them (title rows only for
     * groups 3 to 7); the washer and dryer groups get their title row here. The counts of the
     * title rows come from the reply itself.
     */
    public void setNewData(List<WasherBean> list, RoomStatesBean roomStatesBean) {
        items.clear();
        // Counts come from the reply itself, not from list, and are reset before each new reply.
        countGroups(roomStatesBean);
        if (list != null) {
            // Starting at -1 makes the first washer or dryer always get a title row.
            int lastType = -1;
            for (WasherBean bean : list) {
                // A title is added where a washer or dryer starts a new run of its type. W, W, D
                // gives [Washers title, W, W, Dryers title, D]; washers split by other rows would
                // get a second title.
                if (!bean.isTitle() && bean.type != lastType
                        && (bean.type == WasherBean.TYPE_WASHER || bean.type == WasherBean.TYPE_DRYER)) {
                    // A synthetic title row that carries the group type and its localised heading.
                    items.add(new WasherBean("", "", "", "", false, 0L, bean.type,
                            context.getString(titleRes(bean.type)), ""));
                }
                items.add(bean);
                // Title rows from list also set lastType, so a list title of the same type
                // suppresses the added one.
                lastType = bean.type;
            }
        }
        // The row structure may change completely, so everything is rebound.
        notifyDataSetChanged();
        // Restarts the countdown for the new rows.
        updateTicker();
    }

    /**
     * Stops the countdown; called when the screen is destroyed.
     */
    public void destroy() {
        ticking = false;
        // Removes a tick already queued; the cleared flag covers one that is running.
        handler.removeCallbacks(ticker);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isTitle() ? VIEW_TITLE : VIEW_MACHINE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TITLE) {
            return new TitleHolder(RoomStatesItemTopBinding.inflate(inflater, parent, false));
        }
        return new MachineHolder(WasherItemNewBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WasherBean bean = items.get(position);
        if (holder instanceof TitleHolder) {
            bindTitle((TitleHolder) holder, bean);
        } else {
            bindMachine((MachineHolder) holder, bean, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Tick rebinds redraw only time and bell. Any other payload, or a bell click's
        // notifyItemChanged(position), reaches super, which does a full bind.
        if (holder instanceof MachineHolder && payloads.contains(PAYLOAD_TICK)) {
            WasherBean bean = items.get(position);
            bindTime((MachineHolder) holder, bean, stateOf(bean));
            bindBell((MachineHolder) holder, bean, stateOf(bean), position);
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    private void bindTitle(TitleHolder holder, WasherBean bean) {
        // Clamps an unknown type for the count arrays only; titleRes still maps it, to the
        // universal pulses heading.
        int type = bean.type >= 0 && bean.type < totalCounts.length ? bean.type : 0;
        holder.binding.itemTopIf.setText(context.getString(titleRes(bean.type)));
        holder.binding.rsWsAvailable.setText(String.valueOf(availableCounts[type]));
        // Shows the available count, then the total count between the rs_of and rs_available
        // words.
        holder.binding.rsWsForm.setText(" " + context.getString(R.string.rs_of) + " " + totalCounts[type]
                + " " + context.getString(R.string.rs_available));
    }

    private void bindMachine(MachineHolder holder, WasherBean bean, int position) {
        int state = stateOf(bean);
        WasherItemNewBinding b = holder.binding;

        // Washers and dryers put the label into a format string; other groups show "# " plus the
        // label.
        if (bean.type == WasherBean.TYPE_WASHER) {
            b.rsWsName.setText(String.format(context.getString(R.string.washer), bean.lableid));
        } else if (bean.type == WasherBean.TYPE_DRYER) {
            b.rsWsName.setText(String.format(context.getString(R.string.dryer), bean.lableid));
        } else {
            b.rsWsName.setText("# " + bean.lableid);
        }

        b.rsWsStatus.setText(stateText(bean, state));
        b.rsWsStatus.setTextColor(context.getResources().getColor(stateColor(state)));

        // Vending machines, vending APIs and games use the vending icon slot; the others the
        // machine icon slot.
        boolean vending = bean.type == WasherBean.TYPE_VENDING_API
                || bean.type == WasherBean.TYPE_VENDING_MACHINE
                || bean.type == WasherBean.TYPE_GAME;
        // Only one of the two icon views is shown; the other is GONE and takes no space.
        b.rsWsIcon.setVisibility(vending ? View.GONE : View.VISIBLE);
        b.rsVdIcon.setVisibility(vending ? View.VISIBLE : View.GONE);
        (vending ? b.rsVdIcon : b.rsWsIcon).setImageResource(iconRes(bean.type, state));

        bindTime(holder, bean, state);
        bindBell(holder, bean, state, position);
    }

    private void bindTime(MachineHolder holder, WasherBean bean, int state) {
        if (state != STATE_IN_USE) {
            holder.binding.rsWsLefttime.setText("");
            // INVISIBLE keeps the time's space, so rows line up whether or not they count down.
            holder.binding.rsWsLefttime.setVisibility(View.INVISIBLE);
            return;
        }
        holder.binding.rsWsLefttime.setVisibility(View.VISIBLE);
        long remaining = remainingMillis(bean);
        // Zero or negative also covers an unreadable lefttime, because remainingMillis returns 0
        // for it.
        if (remaining <= 0) {
            holder.binding.rsWsLefttime.setText(context.getString(R.string.rs_will_complete_soon));
        } else {
            // Whole minutes, rounded up, so a machine with 30 s left still shows 1.
            long minutes = (remaining + 59999L) / 60000L;
            // For example, 61 000 ms left gives (61 000 + 59 999) / 60 000 = 2 min.
            holder.binding.rsWsLefttime.setText(minutes + " " + context.getString(R.string.rs_min_left));
        }
    }

    private void bindBell(MachineHolder holder, WasherBean bean, int state, int position) {
        // Only washers, dryers and universal pulses can be subscribed to.
        boolean canSubscribe = bean.type == WasherBean.TYPE_WASHER
                || bean.type == WasherBean.TYPE_DRYER
                || bean.type == WasherBean.TYPE_UNIVERSAL_PULSE;
        // A subscribed machine keeps its bell after its time runs out or its state changes, so the
        // user can still unsubscribe.
        boolean show = canSubscribe && (bean.isSub || (state == STATE_IN_USE && remainingMillis(bean) > 0));
        holder.binding.rsWsSub.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        // The icon follows isSub even while the bell is hidden.
        holder.binding.icNotiRsWs.setImageResource(bean.isSub ? R.mipmap.ic_noti_open : R.mipmap.ic_noti_close);
        if (show) {
            // The position is looked up at click time, because the holder may since have been
            // rebound to another row.
            holder.binding.rsWsSub.setOnClickListener(v -> onBellClick(holder));
        } else {
            // Clears the previous listener of a recycled view, so a hidden bell cannot fire.
            holder.binding.rsWsSub.setOnClickListener(null);
        }
    }

    private void onBellClick(MachineHolder holder) {
        int position = holder.getBindingAdapterPosition();
        // NO_POSITION occurs while the row is being removed or the data is reset.
        if (position == RecyclerView.NO_POSITION || !(context instanceof NewRoomStatusActivity)) {
            return;
        }
        NewRoomStatusActivity activity = (NewRoomStatusActivity) context;
        WasherBean bean = items.get(position);
        // Unsubscribing has no time or count check.
        if (bean.isSub) {
            bean.isSub = false;
            // The activity gets the full row list and the changed position.
            activity.refreshLocalData(items, position, false);
            Log.e(TAG, "unsubscribed from machine " + bean.lableid);
            Toast.makeText(context, context.getString(R.string.rs_noti_cancel), Toast.LENGTH_SHORT).show();
        } else {
            // The notification comes NotifyTime before the end; a machine ending sooner than
            // that cannot be subscribed to.
            if (remainingMillis(bean) <= Constant.NotifyTime) {
                // With NotifyTime = 300 000 ms, a machine with 4 min (240 000 ms) left is refused.
                Toast.makeText(context, context.getString(R.string.rs_will_complete_soon), Toast.LENGTH_SHORT).show();
                return;
            }
            // Checked before isSub is set, so this machine is not yet counted among the five.
            if (activity.isBookFive()) {
                CommonDialog.openSingleDialog(context, "", context.getString(R.string.rs_up_to_five_units));
                return;
            }
            bean.isSub = true;
            activity.refreshLocalData(items, position, true);
            Log.e(TAG, "subscribed to machine " + bean.lableid);
            Toast.makeText(context, context.getString(R.string.rs_noti_active), Toast.LENGTH_SHORT).show();
        }
        // A full rebind of the row, which redraws the bell icon.
        notifyItemChanged(position);
    }

    private void onTick() {
        // Stops the chain after destroy or a reset by updateTicker.
        if (!ticking) {
            return;
        }
        boolean anyRunning = false;
        for (int i = 0; i < items.size(); i++) {
            WasherBean bean = items.get(i);
            // Every row in use is redrawn, including those at zero, so they switch to the "will
            // complete soon" text and lose the bell.
            if (!bean.isTitle() && stateOf(bean) == STATE_IN_USE) {
                notifyItemChanged(i, PAYLOAD_TICK);
                // Only rows with time still left keep the ticker alive.
                if (remainingMillis(bean) > 0) {
                    anyRunning = true;
                }
            }
        }
        if (anyRunning) {
            handler.postDelayed(ticker, TICK_MS);
        } else {
            // Once stopped, nothing reposts the tick until setNewData calls updateTicker.
            ticking = false;
        }
    }

    /**
     * Runs the once-a-second countdown while a machine of the list is still counting down.
     */
    private void updateTicker() {
        // Removes any queued tick first, so two tick chains never run at once.
        handler.removeCallbacks(ticker);
        ticking = false;
        for (WasherBean bean : items) {
            // The first machine still counting down starts a single chain; the other rows are
            // handled by onTick.
            if (!bean.isTitle() && stateOf(bean) == STATE_IN_USE && remainingMillis(bean) > 0) {
                ticking = true;
                handler.postDelayed(ticker, TICK_MS);
                return;
            }
        }
    }

    private void countGroups(RoomStatesBean roomStatesBean) {
        // All eight slots are zeroed, so groups missing from the reply show 0 of 0.
        for (int i = 0; i < totalCounts.length; i++) {
            availableCounts[i] = 0;
            totalCounts[i] = 0;
        }
        if (roomStatesBean == null) {
            return;
        }
        // getData never returns null, but a list inside it can be null, hence the checks below.
        RoomStatesBean.DataBean data = roomStatesBean.getData();
        countWashers(WasherBean.TYPE_WASHER, data.getWashers());
        // Dryers have their own bean type, so they are counted in a separate loop.
        if (data.getDryers() != null) {
            for (RoomStatesBean.DataBean.DryersBean dryer : data.getDryers()) {
                count(WasherBean.TYPE_DRYER, dryer.getSatus());
            }
        }
        countWashers(WasherBean.TYPE_VENDING_API, data.getVending_apis());
        countWashers(WasherBean.TYPE_VENDING_MACHINE, data.getVending_machines());
        countWashers(WasherBean.TYPE_ULTRA_PULSE, data.getUltra_pulse());
        countWashers(WasherBean.TYPE_GAME, data.getGames());
        countWashers(WasherBean.TYPE_UNIVERSAL_PULSE, data.getUniversal_pulses());
    }

    private void countWashers(int type, List<RoomStatesBean.DataBean.WashersBean> machines) {
        if (machines == null) {
            return;
        }
        for (RoomStatesBean.DataBean.WashersBean machine : machines) {
            count(type, machine.getSatus());
        }
    }

    private void count(int type, String status) {
        // Every machine adds to the total; only the "available" state adds to the available count.
        totalCounts[type]++;
        if (stateOf(status) == STATE_AVAILABLE) {
            availableCounts[type]++;
        }
    }

    private static int stateOf(WasherBean bean) {
        return stateOf(bean.status);
    }

    /**
     * "Available", "In Use" and "Finished" in any case and spacing ("in_use", "InUse", ...);
     * anything else is out of order.
     */
    private static int stateOf(String status) {
        if (status == null) {
            return STATE_OUT_OF_ORDER;
        }
        // Normalises " In_Use " to "inuse". Locale.US keeps the case folding independent of the
        // device language.
        String s = status.trim().toLowerCase(Locale.US).replace(" ", "").replace("_", "");
        if ("available".equals(s)) {
            return STATE_AVAILABLE;
        } else if ("inuse".equals(s)) {
            return STATE_IN_USE;
        } else if ("finished".equals(s)) {
            return STATE_FINISHED;
        }
        return STATE_OUT_OF_ORDER;
    }

    /**
     * Remaining time in ms now: the seconds the server sent, counted from the reply time.
     */
    private static long remainingMillis(WasherBean bean) {
        long seconds;
        try {
            // A null, empty or non-numeric lefttime makes the machine count as having no time
            // left.
            seconds = Long.parseLong(bean.lefttime == null ? "" : bean.lefttime.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
        // With responseTime 1 000 000, lefttime "90" and now 1 030 000, the result is 1 000 000 +
        // 90 000 − 1 030 000 = 60 000 ms. The result can be negative.
        return bean.responseTime + seconds * 1000L - System.currentTimeMillis();
    }

    private String stateText(WasherBean bean, int state) {
        if (state == STATE_AVAILABLE) {
            return context.getString(R.string.rs_st_available);
        } else if (state == STATE_IN_USE) {
            return context.getString(R.string.rs_st_use);
        } else if (state == STATE_FINISHED) {
            return context.getString(R.string.rs_st_finished);
        }
        // An unknown state keeps the server's own text when it sent one.
        if (bean.statusText != null && !bean.statusText.isEmpty()) {
            return bean.statusText;
        }
        return context.getString(R.string.rs_st_ooo);
    }

    /**
     * Out of order, and any unknown state, shows red.
     */
    private static int stateColor(int state) {
        if (state == STATE_AVAILABLE) {
            return R.color.color_green;
        } else if (state == STATE_IN_USE) {
            return R.color.machine_use;
        } else if (state == STATE_FINISHED) {
            return R.color.color_blue;
        }
        return R.color.color_red;
    }

    /**
     * Any type not listed falls through to the universal pulses heading.
     */
    private static int titleRes(int type) {
        if (type == WasherBean.TYPE_WASHER) {
            return R.string.rs_washers;
        } else if (type == WasherBean.TYPE_DRYER) {
            return R.string.rs_dryers;
        } else if (type == WasherBean.TYPE_VENDING_API) {
            return R.string.rs_Vending_apis;
        } else if (type == WasherBean.TYPE_VENDING_MACHINE) {
            return R.string.rs_VendingMachine;
        } else if (type == WasherBean.TYPE_ULTRA_PULSE) {
            return R.string.rs_ultra_pulses;
        } else if (type == WasherBean.TYPE_GAME) {
            return R.string.rs_games;
        }
        return R.string.rs_universal_pulses;
    }

    private static int iconRes(int type, int state) {
        if (type == WasherBean.TYPE_WASHER) {
            return state == STATE_AVAILABLE ? R.drawable.ic_washer_avail
                    : state == STATE_IN_USE ? R.drawable.ic_washer_inuse
                    : state == STATE_FINISHED ? R.drawable.ic_washer_finished
                    : R.drawable.ic_washer_out;
        } else if (type == WasherBean.TYPE_DRYER) {
            return state == STATE_AVAILABLE ? R.drawable.ic_dryer_avail
                    : state == STATE_IN_USE ? R.drawable.ic_dryer_inuse
                    : state == STATE_FINISHED ? R.drawable.ic_dryer_finished
                    : R.drawable.ic_dryer_out;
        } else if (type == WasherBean.TYPE_VENDING_API) {
            // A finished vending API shows the available icon.
            return state == STATE_IN_USE ? R.drawable.ic_vendingapi_inuse
                    : state == STATE_OUT_OF_ORDER ? R.drawable.ic_vendingapi_out
                    : R.drawable.ic_vendingapi_avail;
        } else if (type == WasherBean.TYPE_VENDING_MACHINE) {
            // Vending machines have only two icons: out of order, and available for every other
            // state.
            return state == STATE_OUT_OF_ORDER ? R.drawable.ic_vending_out : R.drawable.ic_vending_avail;
        } else if (type == WasherBean.TYPE_GAME) {
            return state == STATE_IN_USE ? R.drawable.ic_games_inuse
                    : state == STATE_OUT_OF_ORDER ? R.drawable.ic_games_out
                    : R.drawable.ic_games_avail;
        }
        // Ultra pulses and universal pulses share the pulse icons.
        return state == STATE_IN_USE ? R.drawable.ic_ultrapulse_inuse
                : state == STATE_OUT_OF_ORDER ? R.drawable.ic_ultrapulse_out
                : R.drawable.ic_ultrapulse_avail;
    }

    /**
     * Holds the title row's view binding, so binds need no view lookups.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        final RoomStatesItemTopBinding binding;

        TitleHolder(RoomStatesItemTopBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Holds the machine row's view binding; tick rebinds reuse it.
     */
    static class MachineHolder extends RecyclerView.ViewHolder {
        final WasherItemNewBinding binding;

        MachineHolder(WasherItemNewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
