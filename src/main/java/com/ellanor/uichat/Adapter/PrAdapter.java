/*
 * Binds PrItem records to RecyclerView rows from prf_layout, showing the nickname, content,
 * creation time and an image with rounded corners. The first row hides its tview view, while every
 * later row shows it. Clicks use the same tag scheme as NLsAdapter: each bind stores the position
 * on the row view, and onClick passes it to the listener set through setItemClickListener. Rows
 * created before a listener is set still report clicks once one is set, because the adapter itself
 * is the views' listener.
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

import com.ellanor.uichat.Item.PrItem;
import com.ellanor.uichat.R;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.ArrayList;

public class PrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context context;
    ArrayList<PrItem> arrayList;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mItemClickListener;

    public PrAdapter(ArrayList<PrItem> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.prf_layout, parent, false);
        view.setOnClickListener(this);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder mholder, int position) {
        // Refreshed on each bind so a recycled view reports its current position, not the one it
        // was first bound to.
        mholder.itemView.setTag(position);
        Holder holder = (Holder) mholder;
        // Both branches are needed because holders are recycled. A holder that last showed row 0
        // may be rebound to row 5, and a later row's holder may come back as row 0.
        if (position == 0) {
            holder.tview.setVisibility(View.GONE);
        } else {
            holder.tview.setVisibility(View.VISIBLE);
        }
        holder.namtxt.setText(arrayList.get(position).getNick());
        holder.desp.setText(arrayList.get(position).getContent());
        holder.tmxt.setText(arrayList.get(position).getCreateTime());

        // GlideEngine.loadCornerImage draws the image into hmg with a corner value of 10.
        GlideEngine.loadCornerImage(holder.hmg, arrayList.get(position).getImg(), null, 10);

    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView hmg;
        TextView namtxt, tmxt, desp;
        View tview;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tview = itemView.findViewById(R.id.tview);
            hmg = itemView.findViewById(R.id.hmg);
            namtxt = itemView.findViewById(R.id.namtxt);
            tmxt = itemView.findViewById(R.id.tmxt);
            desp = itemView.findViewById(R.id.desp);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click is ignored.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }
    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
