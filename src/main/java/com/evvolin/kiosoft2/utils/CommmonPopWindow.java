/*
 * Each list picker runs the same path: canShow checks the anchor and items, a binding is inflated,
 * createPopup builds the window and hooks its dismissal to onDismissL, and an adapter click goes
 * through choose before showList attaches the rows and shows the window. showSelect follows that
 * path with its own check and two fixed option views in place of a list. Because choose reports
 * before it dismisses, a caller always gets the pick first and onDismissL second. Nothing is kept
 * between calls: each call builds a fresh window, and the click callbacks hold it.
 */
package com.evvolin.kiosoft2.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.adapters.HistoryUseTypeAdapter;
import com.evvolin.kiosoft2.adapters.UserAdapter;
import com.evvolin.kiosoft2.adapters.WalletAdapter;
import com.evvolin.kiosoft2.api.data.AccountBalance;
import com.evvolin.kiosoft2.databinding.ItemPopBinding;
import com.evvolin.kiosoft2.databinding.PopUserBinding;
import com.evvolin.kiosoft2.databinding.PopWallentBinding;

import java.util.List;

/**
 * Drop-down pickers shown under an anchor view: wallets, sub-account users, history filters and
 * the phone / e-mail choice. A tap on an entry reports it and closes the popup; every close (by a
 * choice or by a tap outside) ends with onDismissL, so callers can turn their arrow icons back.
 */
public class CommmonPopWindow {
    private static final String TAG = "CommmonPopWindow";

    /** Reports the position picked from a list popup. */
    public interface UserClickListener {
        void getUserPosition(int position);

        void onDismissL();
    }

    /** Reports the option picked from the select popup by its view id (R.id.tv_phone or R.id.tv_email). */
    public interface PopClickListener {
        void getWayClick(int viewId);

        void onDismissL();
    }

    /**
     * Lists the wallets (layout pop_wallent, rows by WalletAdapter, which marks the wallet in
     * use). selectPosition is scrolled into view.
     */
    public static void showWallet(Context context, View anchor, int selectPosition,
                                  List<AccountBalance.AccountBalanceBean> wallets,
                                  final UserClickListener listener) {
        // When canShow refuses, it has already called onDismissL, so the caller resets its arrow
        // as if the popup had opened and closed.
        if (!canShow(anchor, wallets, listener)) {
            return;
        }
        PopWallentBinding binding = PopWallentBinding.inflate(LayoutInflater.from(context));
        // The window must exist before the adapter, because the row click callback captures it to
        // close it.
        final PopupWindow popupWindow = createPopup(binding.getRoot(), anchor, listener);
        WalletAdapter adapter = new WalletAdapter(context, selectPosition, wallets, new WalletAdapter.onUserItemClickListener() {
            @Override
            public void onUserItemClick(View view, int position) {
                choose(popupWindow, listener, position);
            }
        });
        showList(context, binding.recycleViewUser, adapter, selectPosition, popupWindow, anchor);
    }

    /**
     * Lists the account names (layout pop_user, rows by UserAdapter); the row at selectPosition
     * is highlighted.
     */
    public static void showUser(Context context, View anchor, int selectPosition, List<String> names,
                                final UserClickListener listener) {
        if (!canShow(anchor, names, listener)) {
            return;
        }
        PopUserBinding binding = PopUserBinding.inflate(LayoutInflater.from(context));
        final PopupWindow popupWindow = createPopup(binding.getRoot(), anchor, listener);
        UserAdapter adapter = new UserAdapter(context, selectPosition, names, new UserAdapter.onUserItemClickListener() {
            @Override
            public void onUserItemClick(View view, int position) {
                choose(popupWindow, listener, position);
            }
        });
        showList(context, binding.recycleViewUser, adapter, selectPosition, popupWindow, anchor);
    }

    /**
     * Lists the history filter labels (layout pop_user, rows item_pop_history by
     * HistoryUseTypeAdapter); the label at selectPosition is highlighted.
     */
    public static void showUseFilter(Context context, View anchor, int selectPosition, List<String> labels,
                                     final UserClickListener listener) {
        if (!canShow(anchor, labels, listener)) {
            return;
        }
        // Reuses the pop_user layout; only the adapter and its row layout differ from showUser.
        PopUserBinding binding = PopUserBinding.inflate(LayoutInflater.from(context));
        final PopupWindow popupWindow = createPopup(binding.getRoot(), anchor, listener);
        HistoryUseTypeAdapter adapter = new HistoryUseTypeAdapter(context, selectPosition, labels, new HistoryUseTypeAdapter.onUserItemClickListener() {
            @Override
            public void onUserItemClick(View view, int index) {
                choose(popupWindow, listener, index);
            }
        });
        showList(context, binding.recycleViewUser, adapter, selectPosition, popupWindow, anchor);
    }

    /**
     * Offers "phone" and "e-mail" (layout item_pop) and reports the id of the tapped one.
     */
    public static void showSelect(Context context, View anchor, final PopClickListener listener) {
        // An anchor without a window token is not attached to a window, so there is nothing to
        // drop the popup under; the caller still gets onDismissL.
        if (anchor == null || anchor.getWindowToken() == null) {
            Log.e(TAG, "showSelect: anchor is not on screen");
            if (listener != null) {
                listener.onDismissL();
            }
            return;
        }
        ItemPopBinding binding = ItemPopBinding.inflate(LayoutInflater.from(context));
        final PopupWindow popupWindow = newPopupWindow(binding.getRoot(), anchor);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismissL();
                }
            }
        });
        // One listener serves both options; the tapped view's id tells them apart.
        View.OnClickListener optionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.getWayClick(v.getId());
                }
                // Dismissing after reporting makes the dismiss listener above fire, so getWayClick
                // always comes before onDismissL.
                popupWindow.dismiss();
            }
        };
        binding.tvPhone.setOnClickListener(optionClickListener);
        binding.tvEmail.setOnClickListener(optionClickListener);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Returns false for a null or detached anchor and for a null or empty list, calling onDismissL
     * in that case. For example, an empty wallet list gives one onDismissL and no popup.
     */
    private static boolean canShow(View anchor, List<?> items, UserClickListener listener) {
        if (anchor == null || anchor.getWindowToken() == null || items == null || items.isEmpty()) {
            Log.e(TAG, "show: anchor not on screen or nothing to list");
            if (listener != null) {
                listener.onDismissL();
            }
            return false;
        }
        return true;
    }

    /**
     * Shared by the three list pickers. The dismiss listener covers every way the window closes,
     * whether by choose or by a tap outside or back.
     */
    private static PopupWindow createPopup(View content, View anchor, final UserClickListener listener) {
        PopupWindow popupWindow = newPopupWindow(content, anchor);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismissL();
                }
            }
        });
        return popupWindow;
    }

    /** As wide as the anchor, focusable, closed by a tap outside or back. */
    private static PopupWindow newPopupWindow(View content, View anchor) {
        // An anchor that has not been laid out yet reports width 0, so the popup falls back to its
        // content width. An anchor 480 px wide gives a popup 480 px wide.
        int width = anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The last argument makes the window focusable, which lets the back key close it.
        PopupWindow popupWindow = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim_style);
        return popupWindow;
    }

    /**
     * Position comes from the adapter's click callback; the listener may be null, and the window
     * closes either way.
     */
    private static void choose(PopupWindow popupWindow, UserClickListener listener, int position) {
        if (listener != null) {
            listener.getUserPosition(position);
        }
        popupWindow.dismiss();
    }

    private static void showList(Context context, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter,
                                 int selectPosition, PopupWindow popupWindow, View anchor) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Out-of-range selections skip the scroll. For example, -1 for no selection, or 5 with
        // only 3 rows, leaves the list at its top.
        if (selectPosition >= 0 && selectPosition < adapter.getItemCount()) {
            recyclerView.scrollToPosition(selectPosition);
        }
        // Shown only after the adapter is attached.
        popupWindow.showAsDropDown(anchor);
    }
}
