/*
 * Binds CtItem entries to cells of sg_layout, sizing each cell so that five fit across the screen
 * width less 100 dp, with a square image slightly smaller than the cell. Each cell shows the face
 * image and name taken from getTimpf, and an extra image whose visibility follows isIsde. Rows are
 * recycled through a Holder kept in the view tag.
 */
package com.ellanor.uichat.ChtAdapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellanor.uichat.Item.CtItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.ArrayList;

public class SgAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    /**
     * Held by reference; changes to this list show only after notifyDataSetChanged.
     */
    ArrayList<CtItem> arrayList;

    public SgAdapter(Context context, ArrayList<CtItem> arrayList) {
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
        View view;
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.sg_layout, null, false);
            holder.sre = view.findViewById(R.id.sre);
            holder.hmg = view.findViewById(R.id.hmg);
            holder.demg = view.findViewById(R.id.demg);
            holder.nktxt = view.findViewById(R.id.nktxt);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }

        // The cell width is recomputed on every bind from the current screen width: if the screen
        // is 1080 px and dp2px returns 300, the width is (1080 - 300) / 5 = 156 px, with integer
        // division dropping any remainder.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels - DensityUtil.dp2px(context, 100.0f);

        width = width / 5;
        ViewGroup.LayoutParams layoutParams = holder.sre.getLayoutParams();
        layoutParams.width = width;
        holder.sre.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams imageParams = holder.hmg.getLayoutParams();
        // The image is made square and 20 px smaller than the cell, so a 156 px cell gets a 136 x
        // 136 image.
        imageParams.width = imageParams.height = width - 20;
        holder.hmg.setLayoutParams(imageParams);


        // The face URL string is parsed into a Uri before loading, unlike the other adapters,
        // which pass the URL directly.
        GlideEngine.loadImage(holder.hmg, Uri.parse(arrayList.get(position).getTimpf().getFaceUrl()));
        // The identifier is the fallback name; the nickname replaces it only when
        // DensityUtil.istrue accepts it.
        String displayName = arrayList.get(position).getTimpf().getIdentifier();
        if (DensityUtil.istrue(arrayList.get(position).getTimpf().getNickName())) {
            displayName = arrayList.get(position).getTimpf().getNickName();
        }
        holder.nktxt.setText(displayName);

        // Both branches set visibility because views are recycled; INVISIBLE hides demg but keeps
        // its space, so the cell layout does not shift between items.
        if (arrayList.get(position).isIsde()) {
            holder.demg.setVisibility(View.INVISIBLE);
        } else {
            holder.demg.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public class Holder {
        ImageView hmg;
        ImageView demg;
        TextView nktxt;
        RelativeLayout sre;

    }
}
