/*
 * Binds a list of LsItem course records to RecyclerView rows inflated from nls_layout, filling the
 * title, teacher, start time, a Glide-loaded cover image and a status badge. The adapter is also
 * the click listener of every row view: onBindViewHolder stores the row position as the view's
 * tag, and onClick reads that tag back and passes it to the listener given through
 * setItemClickListener. The list passed to the constructor is kept by reference, not copied.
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

import com.ellanor.uichat.Item.LsItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class NLsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first row is created;
     * onBindViewHolder needs it for Glide.
     */
    Context context;
    ArrayList<LsItem> arrayList;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mItemClickListener;

    public NLsAdapter(ArrayList<LsItem> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.nls_layout, parent, false);
        // One listener serves all rows, so the clicked row is known only from the tag written at
        // bind time.
        view.setOnClickListener(this);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder mholder, int position) {
        // Rewritten on every bind because holders are recycled; onClick casts this tag to Integer.
        mholder.itemView.setTag(position);
        Holder holder = (Holder) mholder;
        // Every occurrence of the prefix is removed and the result is trimmed, e.g. "course_Maths
        // " becomes "Maths".
        String name = arrayList.get(position).getName().replace("course_", "").trim();
        holder.title.setText(name);
        holder.teaxt.setText(arrayList.get(position).getTeacher());
        holder.stim.setText(arrayList.get(position).getStartTime());
        // The stored course image value goes through DensityUtil.getimg, and its result is what
        // Glide loads.
        String url = DensityUtil.getimg(arrayList.get(position).getCourseImg());

        // The logo shows while the image loads and again if the load fails; DiskCacheStrategy.ALL
        // caches both the fetched and the resized image on disk.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.logo).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.logo);
        Glide.with(context).load(url).apply(options).into(holder.mgbg);

        // Status is compared as a string. Only "0", "1" and "2" choose a badge image, and any
        // other value leaves stamg as it was.
        switch (arrayList.get(position).getStatus()) {
            case "0":
                holder.stamg.setBackgroundResource(R.mipmap.ckmg);
                break;
            case "1":
                holder.stamg.setBackgroundResource(R.mipmap.cremg);
                break;
            case "2":
                holder.stamg.setBackgroundResource(R.mipmap.fkmg);
                break;
        }

    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView mgbg, htmg, stamg;
        TextView title, teaxt, stim, starxt;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mgbg = itemView.findViewById(R.id.mgbg);
            htmg = itemView.findViewById(R.id.htmg);
            stamg = itemView.findViewById(R.id.stamg);
            title = itemView.findViewById(R.id.title);
            teaxt = itemView.findViewById(R.id.teaxt);
            stim = itemView.findViewById(R.id.stim);
            starxt = itemView.findViewById(R.id.starxt);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set do nothing.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    @Override
    public long getItemId(int position) {
        // The id is simply the adapter position.
        return position;
    }
}
