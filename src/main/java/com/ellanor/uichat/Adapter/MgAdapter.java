/*
 * Shows TIMUserProfile entries as cells. Each bind decides by role whether the cell is the add
 * cell or a member cell. Each branch resets the image and the click behaviour, so a recycled view
 * never keeps the other kind's state. Only the add cell starts anything itself: GfActivity, with
 * the group name last passed to setGname.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ellanor.uichat.Chat.GfActivity;
import com.ellanor.uichat.R;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;

/**
 * Member cells (mgc_layout) of one friend group: avatar and nickname (the id when there is no
 * nickname). The entry with role -1 is the "add" cell; tapping it opens GfActivity with "gname"
 * to pick friends for the group.
 */
public class MgAdapter extends BaseAdapter {
    Context context;
    ArrayList<TIMUserProfile> arrayList;
    LayoutInflater inflater;
    /**
     * Stays null until setGname is called. It is read when the add cell is tapped, so a later
     * setGname still reaches cells that are already bound.
     */
    String gname;

    public MgAdapter(Context context, ArrayList<TIMUserProfile> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    public void setGname(String gname) {
        this.gname = gname;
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
            convertView = inflater.inflate(R.layout.mgc_layout, parent, false);
        }
        ImageView hmg = convertView.findViewById(R.id.hmg);
        TextView nktxt = convertView.findViewById(R.id.nktxt);
        TIMUserProfile profile = arrayList.get(position);
        // Role -1 marks the add entry, which the caller places in the list.
        if (profile.getRole() == -1) {
            // Cancels any pending avatar load from when this view showed a member, so the avatar
            // cannot replace the add icon.
            Glide.with(context).clear(hmg);
            hmg.setImageResource(android.R.drawable.ic_input_add);
            nktxt.setText("添加");
            convertView.setOnClickListener(v -> {
                Intent intent = new Intent(context, GfActivity.class);
                intent.putExtra("gname", gname);
                context.startActivity(intent);
            });
        } else {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.logo).error(R.mipmap.logo).centerCrop();
            Glide.with(context).load(profile.getFaceUrl()).apply(options).into(hmg);
            // If the nickname is null or empty, the identifier is shown instead.
            nktxt.setText(TextUtils.isEmpty(profile.getNickName()) ? profile.getIdentifier() : profile.getNickName());
            // setOnClickListener turns clickable on even when given null, so clickable is switched
            // off afterwards. Without that, a recycled add cell would stay clickable.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }
}
