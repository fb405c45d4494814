/*
 * Binds LsItem courses to sc_layout rows. The single click handler is attached to each row view
 * when it is created, while the row's position is written into its tag on every bind. onClick
 * reads the tag back, so a recycled row reports the item it currently shows, not the one it was
 * created for.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ellanor.uichat.Item.LsItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;

import java.util.ArrayList;

/**
 * RecyclerView adapter for course rows (history, favourites, newest courses) in sc_layout. Like
 * NLsAdapter, every row shares one click handler that reports the position kept in the row's tag.
 */
public class LsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * This is taken from the parent in onCreateViewHolder, because the constructor receives only
     * the list. Glide in onBindViewHolder depends on it having been set there.
     */
    Context context;
    ArrayList<LsItem> arrayList;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mItemClickListener;

    public LsAdapter(ArrayList<LsItem> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.sc_layout, parent, false);
        // Attached once per created row, since the adapter itself is the click handler for all
        // rows.
        view.setOnClickListener(this);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder mholder, int position) {
        // Stores the position as an Integer; onClick casts it back.
        mholder.itemView.setTag(position);
        Holder holder = (Holder) mholder;
        LsItem item = arrayList.get(position);
        // Removes every "course_" in the name and then trims: " course_Math " becomes "Math".
        holder.tlext.setText(item.getName().replace("course_", "").trim());
        holder.tcherxt.setText(item.getTeacher());
        holder.stmxt.setText(item.getStartTime());
        // DiskCacheStrategy.ALL caches both the downloaded image and the resized one, so scrolling
        // back reuses them.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.logo).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.logo);
        Glide.with(context).load(DensityUtil.getimg(item.getCourseImg())).apply(options).into(holder.cmgvw);
        // INVISIBLE keeps the badge's space, so rows with and without the hot mark keep the same
        // layout.
        holder.htmg.setVisibility(item.isHot() ? View.VISIBLE : View.INVISIBLE);
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView cmgvw, htmg;
        TextView tlext, tcherxt, stmxt;

        public Holder(@NonNull View itemView) {
            super(itemView);
            cmgvw = itemView.findViewById(R.id.cmgvw);
            htmg = itemView.findViewById(R.id.htmg);
            tlext = itemView.findViewById(R.id.tlext);
            tcherxt = itemView.findViewById(R.id.tcherxt);
            stmxt = itemView.findViewById(R.id.stmxt);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // If no listener has been set, taps do nothing.
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
