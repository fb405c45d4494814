/*
 * Feeds a list view with MItem entries, each shown as an icon and a title from mcs_layout. getView
 * reuses convertView when one is passed and keeps the looked-up child views in a Holder stored as
 * the view's tag, so findViewById runs only once for each created view.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellanor.uichat.Item.MItem;
import com.ellanor.uichat.R;

import java.util.ArrayList;

public class CsAdapter extends BaseAdapter {
    ArrayList<MItem> arrayList;
    LayoutInflater inflater;
    Context context;

    public CsAdapter(Context context, ArrayList<MItem> arrayList) {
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
        // Ids are the positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder hd;
        if (convertView == null) {
            hd = new Holder();
            convertView = inflater.inflate(R.layout.mcs_layout, null, false);
            hd.tmg = convertView.findViewById(R.id.tmg);
            hd.tname = convertView.findViewById(R.id.tname);
            convertView.setTag(hd);
        } else {
            hd = (Holder) convertView.getTag();
        }
        // getMgid is used as a drawable resource id, so it must name an existing resource.
        hd.tmg.setBackgroundResource(arrayList.get(position).getMgid());
        hd.tname.setText(arrayList.get(position).getTle());
        return convertView;
    }

    public class Holder {
        ImageView tmg;
        TextView tname;
    }
}
