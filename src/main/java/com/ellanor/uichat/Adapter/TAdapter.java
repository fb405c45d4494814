/*
 * Draws TaItem names as category chips. Each bind reads the item's ischose flag and picks the
 * background and text colour from it, so moving the flag and notifying is enough to move the
 * highlight.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellanor.uichat.Item.TaItem;
import com.ellanor.uichat.R;

import java.util.ArrayList;

/**
 * Community category chips (fl_layout). The chip whose ischose is set is highlighted the way
 * FcAdapter highlights its chosen item; the caller moves the flag and calls notifyDataSetChanged.
 */
public class TAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, so changes to the flags in the caller's list show after
     * notifyDataSetChanged.
     */
    ArrayList<TaItem> arrayList;
    LayoutInflater inflater;

    public TAdapter(Context context, ArrayList<TaItem> arrayList) {
        this.context = context;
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
        }
        TextView tlxt = convertView.findViewById(R.id.tlxt);
        tlxt.setText(arrayList.get(position).getName());
        // Both branches set the background and the colour, so a recycled chip never keeps the
        // previous item's highlight. If two items are flagged, both are drawn highlighted.
        if (arrayList.get(position).isIschose()) {
            convertView.setBackgroundResource(R.drawable.msbg);
            tlxt.setTextColor(context.getResources().getColor(R.color.lbtcolor));
        } else {
            convertView.setBackgroundResource(R.drawable.nmsg);
            tlxt.setTextColor(context.getResources().getColor(R.color.txtcolor));
        }
        return convertView;
    }
}
