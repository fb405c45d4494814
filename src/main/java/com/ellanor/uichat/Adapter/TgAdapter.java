/*
 * Shows the caller's strings as suggestion cells in a GridView. The list is held by reference, so
 * the caller refills it and notifies to show a new set.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellanor.uichat.R;

import java.util.ArrayList;

/**
 * Suggested live-room titles, one per fl_layout cell. The caller fills the title box from the
 * GridView's OnItemClickListener and refills the list on "change".
 */
public class TgAdapter extends BaseAdapter {
    ArrayList<String> arrayList;
    LayoutInflater inflater;

    public TgAdapter(Context context, ArrayList<String> arrayList) {
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fl_layout, parent, false);
            // The background is set only when a cell is inflated. Nothing changes it afterwards,
            // so recycled cells keep it.
            convertView.setBackgroundResource(R.drawable.nmsg);
        }
        TextView tlxt = convertView.findViewById(R.id.tlxt);
        // Only the text changes between items. The string is shown exactly as it is in the list.
        tlxt.setText(arrayList.get(position));
        return convertView;
    }
}
