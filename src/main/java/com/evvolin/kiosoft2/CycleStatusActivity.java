package com.evvolin.kiosoft2;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evvolin.kiosoft2.adapters.MachineStatusAdapter;
import com.evvolin.kiosoft2.models.MachineTimerEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists machine cycle statuses from statusMap as expanded groups, and refreshes them from
 * MachineTimerEvent posts.
 */
public class CycleStatusActivity extends BaseActivity {

    public ExpandableListView expandableListView;
    public MachineStatusAdapter adapter;
    public TextView emptyView;

    public final void initViews() {
        expandableListView = (ExpandableListView) findViewById(R.id.elv_cycleStatus);
        emptyView = (TextView) findViewById(R.id.cycle_not_found);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize frame layout
        initFrame(R.layout.activity_cycle_status);

        // initViews
        initViews();

        // The cycle countdowns post MachineTimerEvent, which onMachineFinish receives.
        EventBus.getDefault().register(this);

        // set navigation item selected
        mNavigationView.getMenu().findItem(R.id.nav_cycle).setChecked(true);

        // initialize title
        mTitle.setText(getText(R.string.title_cycle));

        //split ids from statusMap
        ArrayList<String> ids_list = new ArrayList<>(statusMap.keySet());
        // initialize ExpandableListView
        if (statusMap != null && statusMap.size() > 0 && statusMap != null && statusMap.keySet().size() > 0) {
            // Groups follow the order of statusMap's key set, copied into ids_list.
            adapter = new MachineStatusAdapter(this, statusMap, ids_list);
            if (expandableListView != null) {
                expandableListView.setAdapter(adapter);
                try {
                    // Every group is expanded up front. An exception here is only printed and can
                    // leave later groups collapsed.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        expandableListView.expandGroup(i);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Consuming group clicks keeps the groups from being collapsed.
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                    return true;
                }
            });
            emptyView.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);

        }else {
            // show empty text in place of list
            emptyView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
        }


    }

    /**
     * Runs on the main thread. The adapter is updated on every event, but list and empty-text
     * visibility change only for tag 2. If the map was empty at start, the adapter is created on
     * the first tag 2 event that carries data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMachineFinish(MachineTimerEvent machineTimerEvent) {

        if(adapter == null && machineTimerEvent.getTag() == 2 && machineTimerEvent.getDataSet() !=null &&
                machineTimerEvent.getDataSet().size() >0){
            ArrayList<String> ids_list = new ArrayList<>(statusMap.keySet());
            adapter = new MachineStatusAdapter(this, statusMap, ids_list);
            expandableListView.setAdapter(adapter);
        }
        if(adapter !=null)
        adapter.updateAdapter(machineTimerEvent.getDataSet(),machineTimerEvent.getParentList());
        // tag 2: status refreshed from the API
        if(machineTimerEvent.getTag() == 2){
            // A null or empty data set shows the empty text instead of the list.
            if(machineTimerEvent.getDataSet() !=null &&
                    machineTimerEvent.getDataSet().size() >0){
                emptyView.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    expandableListView.expandGroup(i);
                }
            }else {
                // show empty text in place of list
                emptyView.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            }


        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // set navigation item selected
        mNavigationView.getMenu().findItem(R.id.nav_cycle).setChecked(true);
    }
}
