package com.ellanor.uichat.Util;

/**
 * A list adapter's callback for a tap on a view inside a row (the row's video player area).
 */
public interface OnItemChildClickListener {
    void onItemChildClick(int position);
}
