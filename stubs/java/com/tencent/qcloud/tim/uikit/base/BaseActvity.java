// Stand-in for TUIKit's BaseActvity: the kit's AppCompatActivity base. Its subclasses register
// themselves as click listeners and call super.onClick, which does nothing here.
package com.tencent.qcloud.tim.uikit.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActvity extends AppCompatActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
