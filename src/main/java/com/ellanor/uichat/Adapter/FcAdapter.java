/*
 * Lists CvItem entries as text rows, each showing the name of its nested FcItem and styled
 * according to its chosen flag. Rows reuse convertView, with a Holder stored in the view tag.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellanor.uichat.Item.CvItem;
import com.ellanor.uichat.R;

import java.util.ArrayList;

public class FcAdapter extends BaseAdapter {
    ArrayList<CvItem> arrayList;
    LayoutInflater inflater;
    Context context;

    public FcAdapter(Context context, ArrayList<CvItem> arrayList) {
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
        // Ids are the positions, so they shift whenever entries are added or removed.
        return position;
    }

    public class Holder {
        TextView tlxt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder hd;
        if (convertView == null) {
            hd = new Holder();
            convertView = inflater.inflate(R.layout.fl_layout, null, false);
            hd.tlxt = convertView.findViewById(R.id.tlxt);
            convertView.setTag(hd);
        } else {
            hd = (Holder) convertView.getTag();
        }
        hd.tlxt.setText(arrayList.get(position).getFcItem().getName());
        // A chosen row gets the msbg background and lbtcolor text, and any other row gets nmsg and
        // txtcolor. Both branches set both values because a recycled view may still carry the
        // other state.
        if (arrayList.get(position).isIschose()) {
            convertView.setBackgroundResource(R.drawable.msbg);
            hd.tlxt.setTextColor(context.getResources().getColor(R.color.lbtcolor));
        } else {
            convertView.setBackgroundResource(R.drawable.nmsg);
            hd.tlxt.setTextColor(context.getResources().getColor(R.color.txtcolor));
        }
        return convertView;
    }
}
