/*
 * Shows a personal-signature screen: onCreate sets the title, reads the "sgname" extra, and insg
 * puts that text into the sgtxt view.
 */
package com.ellanor.uichat.Chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.R;

public class SigActivity extends BaseActivity {
    String sgname = "";
    TextView sgtxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sig);
        settle("个性签名");
        if (getIntent() != null){
            // Null when the extra is absent, which leaves the view empty.
            sgname = getIntent().getStringExtra("sgname");
        }
        insg();
    }

    public void insg(){
        sgtxt = findViewById(R.id.sgtxt);
        sgtxt.setText(sgname);
    }

    /**
     * Leaves click handling entirely to the base activity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
