/*
 * Binds a list of Tencent IM group detail results to rows of ple_layout, each showing the group's
 * face image with rounded corners, its name, and a button that opens AgActivity with that group's
 * ID under the "gid" extra. getView recycles rows through a Holder kept in each row's tag.
 * addGroup is independent of row binding: it sends a join request for a given group ID and reports
 * the result through DensityUtil.getudg on the adapter's context.
 */
package com.ellanor.uichat.ChtAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellanor.uichat.Chat.AgActivity;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.ViewClickVibrate;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.List;

public class GpAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    /**
     * Held by reference, not copied; getCount and getView read it live, so callers must call
     * notifyDataSetChanged after changing it.
     */
    List<TIMGroupDetailInfoResult> array;

    public GpAdapter(Context context, List<TIMGroupDetailInfoResult> array) {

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final Holder holder;
        // Only a new row inflates the layout and looks up its views; a recycled row reuses the
        // Holder from its tag, so every row this adapter returns must carry one.
        if (convertView == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.ple_layout, null, false);
            holder.hmg = view.findViewById(R.id.hmg);
            holder.fname = view.findViewById(R.id.fname);
            holder.adbtn = view.findViewById(R.id.adbtn);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        GlideEngine.loadCornerImage(holder.hmg, array.get(position).getFaceUrl(), null, 10f);
        holder.fname.setText(array.get(position).getGroupName());

        // A new listener is set on every bind so that a recycled button opens the group at the
        // row's current position, not the position the row was first built for.
        holder.adbtn.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Intent intent = new Intent(context, AgActivity.class);
                intent.putExtra("gid", array.get(position).getGroupId());
                context.startActivity(intent);
            }
        });
        return view;
    }

    //申请加入群组
    public void addGroup(String id) {
        // A null or empty ID returns before the SDK call, so no request is sent and no dialog
        // appears.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        TIMGroupManager.getInstance().applyJoinGroup(id, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                String message = desc;
                // For code 10013 the fixed already-a-member text replaces the SDK description; any
                // other error code shows desc as given.
                if (code == 10013) {
                    message = "您已是群组成员";
                }
                DensityUtil.getudg(context, message, "好的");

            }

            @Override
            public void onSuccess() {

                DensityUtil.getudg(context, "加群请求已发送", "好的");
            }
        });


    }

    public class Holder {
        ImageView hmg;
        TextView fname;
        Button adbtn;

    }
}
