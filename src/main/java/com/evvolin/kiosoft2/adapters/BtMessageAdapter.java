/*
 * Shows a list of strings in a ListView, using one of two row layouts chosen by text length.
 * getViewTypeCount and getItemViewType give the ListView two recycling pools. getView inflates a
 * row for the matching pool or reuses one, caching its views in a holder stored as the view's tag.
 * Both layouts use the same view ids, and both tint the star icon with the same color.
 */
package com.evvolin.kiosoft2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvolin.kiosoft2.R;

import java.util.ArrayList;
import java.util.List;

public class BtMessageAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Holds the caller's own list when one is given, so later changes to it appear after a notify.
     * A null list is replaced by an empty one.
     */
    public List items;

    public BtMessageAdapter(Context context, List<String> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        if (list != null) {
            items = list;
        } else {
            items = new ArrayList<>();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, here 0 and 1, so that
        // each pool only holds views of one layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Strings over 72 characters get type 0, the long layout. For example, a 100-character
        // message maps to 0 and a 72-character one maps to 1.
        return ((String) items.get(position)).length() > 72 ? 0 : 1;
    }

    @Override
    public int getCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int itemViewType = getItemViewType(position);
        LongMessageHolder longMessageHolder = null;

        // Casting the tag of a reused view is sound because the ListView only passes back a
        // convertView from the same type's pool, so its tag is the matching holder class.
        if (itemViewType == 1) {
            ShortMessageHolder shortMessageHolder;
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_btmessage, parent, false);
                shortMessageHolder = new ShortMessageHolder(view);
                view.setTag(shortMessageHolder);
            } else {
                shortMessageHolder = (ShortMessageHolder) view.getTag();
            }
            // The tint and text are set on every bind, for new and reused rows alike.
            shortMessageHolder.starView.setColorFilter(context.getResources().getColor(R.color.color_textline_click));
            shortMessageHolder.textView.setText((CharSequence) items.get(position));
        } else {
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_btmessage2, parent, false);
                longMessageHolder = new LongMessageHolder(view);
                view.setTag(longMessageHolder);
            } else {
                longMessageHolder = (LongMessageHolder) view.getTag();
            }
            longMessageHolder.starView.setColorFilter(context.getResources().getColor(R.color.color_textline_click));
            longMessageHolder.textView.setText((CharSequence) items.get(position));
        }

        return view;
    }

    /**
     * Caches the two child views of a short row so reuse skips findViewById.
     */
    public final class ShortMessageHolder {

        public ImageView starView;
        public TextView textView;

        public ShortMessageHolder(View view) {
            textView = view.findViewById(R.id.item_btmessage_tv);
            starView = view.findViewById(R.id.item_btmessage_star);
        }
    }

    /**
     * Same lookup as ShortMessageHolder, applied to the long layout.
     */
    public final class LongMessageHolder {

        public ImageView starView;
        public TextView textView;

        public LongMessageHolder(View view) {
            textView = view.findViewById(R.id.item_btmessage_tv);
            starView = view.findViewById(R.id.item_btmessage_star);
        }

    }
}
