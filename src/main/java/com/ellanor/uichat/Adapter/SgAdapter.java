/*
 * Shows a list of image address strings, one sfg_layout view per entry, each loaded into its
 * ImageView by Glide with rlogo as both placeholder and error image. Views are reused through the
 * passed-in view and the Holder kept in its tag, so the lookup by id runs only for newly inflated
 * views.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellanor.uichat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SgAdapter extends BaseAdapter  {

    Context context;
    ArrayList<String> arrayList;
    LayoutInflater inflater;


    public SgAdapter(Context context, ArrayList<String> arrayList) {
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
        // Returns the image address string itself.
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = null;
        // A new view and Holder are made only when there is nothing to reuse.
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.sfg_layout, null, false);
            holder.sgmg = view.findViewById(R.id.sgmg);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // A failed load shows rlogo; centerCrop fills the view and crops any overflow.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.rlogo).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().error(R.mipmap.rlogo);
        Glide.with(context).load(arrayList.get(position)).apply(options).into(holder.sgmg);

        return view;
    }

    public class Holder {
        ImageView sgmg;

    }
}
