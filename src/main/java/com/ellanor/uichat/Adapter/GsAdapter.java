/*
 * Fills a GridView with one cell per ClsItem from the caller's list. Each cell's views are looked
 * up once when it is inflated and kept in a Holder stored as the view's tag. When a cell is
 * recycled, the Holder is read back and the text and image are set again for the new item.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ellanor.uichat.Item.ClsItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;

import java.util.ArrayList;

/**
 * GridView cells (cpy_layout) for course subcategories: image, name and description. The caller
 * handles cell clicks through the GridView's OnItemClickListener.
 */
public class GsAdapter extends BaseAdapter {
    Context context;
    ArrayList<ClsItem> arrayList;
    LayoutInflater inflater;

    public GsAdapter(Context context, ArrayList<ClsItem> arrayList) {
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

    /**
     * Caches one cell's three views so a reused cell skips its findViewById lookups.
     */
    public class Holder {
        ImageView bgmg;
        TextView title, destxt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder hd;
        if (convertView == null) {
            hd = new Holder();
            convertView = inflater.inflate(R.layout.cpy_layout, parent, false);
            hd.bgmg = convertView.findViewById(R.id.bgmg);
            hd.title = convertView.findViewById(R.id.title);
            hd.destxt = convertView.findViewById(R.id.destxt);
            // The tag is set only at inflation. The else branch relies on every recycled view
            // carrying the Holder.
            convertView.setTag(hd);
        } else {
            hd = (Holder) convertView.getTag();
        }
        ClsItem item = arrayList.get(position);
        hd.title.setText(item.getName());
        hd.destxt.setText(item.getDesc());
        // The logo is shown while the image loads and also if loading fails. centerCrop fills the
        // cell without distortion.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.logo).error(R.mipmap.logo).centerCrop();
        // The image field goes through DensityUtil.getimg before loading. Loading into a reused
        // ImageView replaces any Glide request still pending on it.
        Glide.with(context).load(DensityUtil.getimg(item.getGroupChatTypeImg())).apply(options).into(hd.bgmg);
        return convertView;
    }
}
