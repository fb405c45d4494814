package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;

/**
 * Shown once CmpActivity has sent a report: the report was received. Back and the button close it.
 */
public class tfsActivity extends BaseActvity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tfs);
        TextView title = findViewById(R.id.tltxtt);
        title.setText("投诉");
        findViewById(R.id.bkmg).setOnClickListener(this);
        findViewById(R.id.tfsbtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        finish();
    }
}
