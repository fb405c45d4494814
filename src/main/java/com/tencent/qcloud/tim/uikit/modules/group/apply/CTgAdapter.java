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

    public CTgAdapter(Context context1, ArrayList<TgItem> list) {
        context = context1;
        arrayList = list;
        inflater = LayoutInflater.from(context1);
    }

    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int i) {
        return arrayList.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.ltg_layout, null, false);
            holder.groupNameText = view.findViewById(R.id.gnamtxt);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.groupNameText.setText(arrayList.get(i).getTgname());
        return view;
    }

    public class Holder {
        TextView groupNameText;
    }
}
