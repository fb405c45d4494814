/*
 * Shows the activity_fs layout with the feedback title set through settle, adding no handlers of
 * its own.
 */
package com.ellanor.uichat.Activity;

import android.os.Bundle;

import com.ellanor.uichat.R;

public class fsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fs);
        settle("意见反馈");
    }
}
