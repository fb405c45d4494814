/*
 * Displays a list of ClsItem entries in a RecyclerView, with each row showing a name, a
 * description and an optional rounded image. Holders are inflated once and rebound as the list
 * scrolls. Each bind stores the row's position as the item view's tag. The one click handler reads
 * that tag back and reports the tapped row to the listener set through setItemClickListener.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellanor.uichat.Item.ClsItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.ArrayList;

public class ClsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first holder is
     * created.
     */
    Context context;
    ArrayList<ClsItem> arrayList;
    private ClsAdapter.OnItemClickListener mItemClickListener;

    public ClsAdapter(ArrayList<ClsItem> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.cpy_layout, parent, false);
        // The adapter itself handles every row click, so one listener object serves all rows.
        view.setOnClickListener(this);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onClick reads this tag back as an Integer, so it always holds the position from the most
        // recent bind of this view.
        holder.itemView.setTag(position);
        Holder hd = (Holder) holder;
        hd.title.setText(arrayList.get(position).getName());
        hd.destxt.setText(arrayList.get(position).getDesc());

        // The image is loaded only when DensityUtil.istrue accepts the value; otherwise the view
        // is cleared, so a recycled holder shows no earlier item's image.
        if (DensityUtil.istrue(arrayList.get(position).getGroupChatTypeImg())) {
            String url = DensityUtil.getimg(arrayList.get(position).getGroupChatTypeImg());
            GlideEngine.loadCornerImage(hd.bgmg, url, null, 10);
        } else {
            Glide.with(hd.bgmg).clear(hd.bgmg);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are ignored.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    public void setItemClickListener(ClsAdapter.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView bgmg;
        TextView title;
        TextView destxt;

        public Holder(@NonNull View itemView) {
            super(itemView);
            bgmg = itemView.findViewById(R.id.bgmg);
            title = itemView.findViewById(R.id.title);
            destxt = itemView.findViewById(R.id.destxt);
        }
    }
}
