/*
 * Shows a list of TgItem entries as ltg_layout rows, each with the item's getTgname text. getView
 * stores a Holder with the looked-up TextView in the row's tag, so findViewById runs only when a
 * row is first inflated and recycled rows just get new text.
 */
package com.tencent.qcloud.tim.uikit.modules.group.apply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.TgItem;

import java.util.ArrayList;

public class CTgAdapter extends BaseAdapter {
    Context context;
    ArrayList<TgItem> arrayList;
    LayoutInflater inflater;

    public CTgAdapter(Context ctx, ArrayList<TgItem> list) {
        context = ctx;
        arrayList = list;
        inflater = LayoutInflater.from(ctx);
    }

    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int position) {
        return arrayList.get(position);
    }

    public long getItemId(int position) {
        // Ids are list positions, so an item's id shifts when earlier items are inserted or
        // removed.
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // resolved against the list.
            view = inflater.inflate(R.layout.ltg_layout, null, false);
            holder.groupNameText = view.findViewById(R.id.gnamtxt);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.groupNameText.setText(arrayList.get(position).getTgname());
        return view;
    }

    public class Holder {
        TextView groupNameText;
    }
}
