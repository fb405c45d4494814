/*
 * Adapts a list of GItem groups for a ListView, one row per group, showing its name and a
 * check-box image chosen by its isIschose flag. Rows are reused through a Holder kept in the
 * view's tag. The adapter shares the list it is given, so flipping a flag there and redrawing
 * changes the box.
 */
package com.tencent.qcloud.tim.uikit.modules.group.apply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.GItem;

import java.util.ArrayList;

public class TrAdapter extends BaseAdapter {
    Context context;
    ArrayList<GItem> arrayList;
    LayoutInflater inflater;

    public TrAdapter(Context ctx, ArrayList<GItem> list) {
        context = ctx;
        arrayList = list;
        inflater = LayoutInflater.from(ctx);
    }

    public int getCount() {
        // The count follows the shared list, so items added by the caller appear after a refresh.
        return arrayList.size();
    }

    public Object getItem(int position) {
        return arrayList.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position and is not stable across list changes.
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
           // A recycled view already carries its Holder, so findViewById runs only once per
           // inflated row.
           if (view == null) {
            holder = new Holder();
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            view = inflater.inflate(R.layout.trd_layout, null, false);
            holder.groupNameText = view.findViewById(R.id.gntxt);
            holder.stamg = view.findViewById(R.id.stamg);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Prints each bound name and flag to standard output on every row bind.
        System.out.println("-------------->打印显示群名字=="+arrayList.get(position).getGname());
        holder.groupNameText.setText(arrayList.get(position).getGname());

        System.out.println("-------------->打印显示=="+arrayList.get(position).isIschose());
        // The background drawable alone shows the state; this row binds no click handler.
        if(arrayList.get(position).isIschose()==true){
            holder.stamg.setBackgroundResource(R.drawable.check_box_selected);
        }else{
            holder.stamg.setBackgroundResource(R.drawable.check_box_unselected);
        }
        return view;
    }

    public class Holder {
        TextView groupNameText;
        ImageView stamg;
    }
}
