/*
 * Shows CmsItem entries as nick and content rows. Every notifyDataSetChanged also scrolls the
 * ListView passed in to the last entry, so the newest message stays in view.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellanor.uichat.Item.CmsItem;
import com.ellanor.uichat.R;

import java.util.ArrayList;

/**
 * The course room's side feed (CmsItem: nick and content, cms_layout). Entries arrive oldest
 * first, so after every change the ListView it was given is moved to the newest entry.
 */
public class MsAdapter extends BaseAdapter {
    /**
     * Must be the same ListView that shows this adapter, because notifyDataSetChanged scrolls it.
     */
    ListView listView;
    ArrayList<CmsItem> arrayList;
    LayoutInflater inflater;

    public MsAdapter(Context context, ListView listView, ArrayList<CmsItem> arrayList) {
        this.listView = listView;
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
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Selecting after the refresh makes the last index include entries added just now. With
        // five entries this selects index 4.
        listView.setSelection(getCount() - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row keeps its layout, and both texts are rewritten below.
            convertView = inflater.inflate(R.layout.cms_layout, parent, false);
        }
        TextView nick = convertView.findViewById(R.id.nick);
        TextView content = convertView.findViewById(R.id.content);
        nick.setText(arrayList.get(position).getNick());
        content.setText(arrayList.get(position).getContent());
        return convertView;
    }
}
