// Stand-in for PictureSelector's OnItemClickListener (com.luck.picture.lib): a click on a grid item.
package com.luck.picture.lib.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
