/*
 * Turns the caller's list of friend groups into ListView rows that each show one group's name. The
 * list is held by reference, so once the caller changes it and calls notifyDataSetChanged, the
 * rows show the new contents.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellanor.uichat.R;
import com.tencent.imsdk.friendship.TIMFriendGroup;

import java.util.List;

/**
 * Friend-group names for the cfp_layout picker (gpn_layout rows). The caller handles the row
 * click through the ListView's OnItemClickListener.
 */
public class GpAdapter extends BaseAdapter {
    LayoutInflater inflater;
    List<TIMFriendGroup> array;

    public GpAdapter(Context context, List<TIMFriendGroup> array) {
        this.array = array;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever an entry before it is added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout, and only its name text is rewritten below, so
        // nothing from the row's previous group remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gpn_layout, parent, false);
        }
        TextView name = convertView.findViewById(R.id.name);
        name.setText(array.get(position).getName());
        return convertView;
    }
}
