/*
 * Supplies LsItem course records to a list-style AdapterView through BaseAdapter, building one
 * sc_layout view per item with the name, teacher, start time, a cover image and a hot marker.
 * getView reuses the passed-in view when there is one and takes its Holder from the view tag, so
 * findViewById runs only when a new view is inflated.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellanor.uichat.Item.LsItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ScAdapter extends BaseAdapter {

    Context context;
    /**
     * This empty list is replaced at once by the constructor argument, which is kept by reference.
     */
    ArrayList<LsItem> arrayList = new ArrayList<>();
    LayoutInflater inflater;

    public ScAdapter(Context context, ArrayList<LsItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means no view can be recycled, so a new one is inflated and its Holder is
        // stored as the tag for later reuse.
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.sc_layout, null, false);
            holder.cmgvw = view.findViewById(R.id.cmgvw);
            holder.htmg = view.findViewById(R.id.htmg);
            holder.tlext = view.findViewById(R.id.tlext);
            holder.tcherxt = view.findViewById(R.id.tcherxt);
            holder.stmxt = view.findViewById(R.id.stmxt);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The "course_" prefix is stripped everywhere in the name and the result is trimmed, the
        // same way as in NLsAdapter.
        String name=arrayList.get(position).getName().replace("course_","").trim();
        holder.tlext.setText(name);
        holder.tcherxt.setText(arrayList.get(position).getTeacher());
        holder.stmxt.setText(arrayList.get(position).getStartTime());
        String url = DensityUtil.getimg(arrayList.get(position).getCourseImg());

        // The logo serves as both the placeholder and the error image, and all image variants are
        // cached on disk.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.logo).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.logo);
        Glide.with(context).load(url).apply(options).into(holder.cmgvw);

        // Both branches are needed because a reused view may still show the marker from an earlier
        // item.
        if (arrayList.get(position).isHot()) {
            holder.htmg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space in the layout, so rows line up the same whether
            // or not the item is hot.
            holder.htmg.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    public class Holder {
        ImageView cmgvw, htmg;
        TextView tlext, tcherxt, stmxt;
    }
}
