/*
 * A callback for long presses on a RecyclerView item, giving its holder, position and pressed
 * view.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder viewHolder, int pos, View v);
}
