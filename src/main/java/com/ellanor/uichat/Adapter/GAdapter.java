/*
 * Lists joined IM groups by name, with a button on each row that opens the UI kit's
 * GroupInfoActivity for that group. Rows reuse convertView, with a Holder kept in the view tag.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.ViewClickVibrate;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;

import java.util.List;

public class GAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<TIMGroupBaseInfo> array;

    public GAdapter(Context context, List<TIMGroupBaseInfo> array) {
        this.context = context;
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
        // Ids are the positions, not group ids, so they shift when the list changes.
        return position;
    }

    public class Holder {
        TextView name;
        ImageView cgbtn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder hd;
        if (convertView == null) {
            hd = new Holder();
            convertView = inflater.inflate(R.layout.ga_layout, null, false);
            hd.name = convertView.findViewById(R.id.name);
            hd.cgbtn =convertView.findViewById(R.id.cgbtn);
            convertView.setTag(hd);
        } else {
            hd = (Holder) convertView.getTag();
        }
        hd.name.setText(array.get(position).getGroupName());
        // A new listener is set on every bind and captures this bind's position, so a recycled row
        // opens the group it now shows, not the one it was created for.
        hd.cgbtn.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                Intent intent=new Intent(context, GroupInfoActivity.class);
                // GroupInfoActivity receives only the group id under "group_id". The displayed
                // name is not passed.
                intent.putExtra("group_id",array.get(position).getGroupId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
