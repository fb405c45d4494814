/*
 * Shows one lvi_layout line for each LvItem in the caller's list, binding only its text. It keeps
 * no other state, so after each notify it simply reflects the list.
 */
package com.ellanor.uichat.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Item.LvItem;
import com.ellanor.uichat.R;

import java.util.ArrayList;

/**
 * The live room's comment lines (LvItem) in lvi_layout. The list is held as passed; the caller
 * appends to it and calls notifyDataSetChanged.
 */
public class LvAdapter extends RecyclerView.Adapter<LvAdapter.Holder> {
    /**
     * Held by reference: appending to the caller's list and notifying is how new lines appear.
     */
    ArrayList<LvItem> arrayList;

    public LvAdapter(ArrayList<LvItem> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lvi_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Only the text is set, so a recycled holder has nothing else to reset.
        holder.txt.setText(arrayList.get(position).getTxt());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView txt;

        public Holder(@NonNull View itemView) {
            super(itemView);
            txt = itemView.findViewById(R.id.txt);
        }
    }
}
