/*
 * Adapts a list of strings to a grid or other AdapterView, giving each item one TextView with
 * 16-pixel padding that shows the string. Item ids are simply the positions, so they change when
 * the list changes. getView reuses a recycled view only when it is already a TextView and
 * otherwise builds a new one.
 */
package com.torvavex.com.torvavex.Customadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AttachmentGriedviewAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> items;

    public AttachmentGriedviewAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setPadding(16, 16, 16, 16);
        cell.setText(items.get(position));
        return cell;
    }
}
