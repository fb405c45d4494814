/*
 * Account-and-security screen whose two rows open CpActivity and CleActivity; the title is set
 * through settle.
 */
package com.ellanor.uichat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ellanor.uichat.R;

public class SfActivity extends BaseActivity {
    LinearLayout cglin,celin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sf);
        settle("账号与安全");
        initsf();
    }
    public void initsf(){
        cglin=findViewById(R.id.cglin);
        celin=findViewById(R.id.celin);
        cglin.setOnClickListener(this);
        celin.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // BaseActivity.onClick runs first through super, then the clicked row's id picks which
        // activity to start.
        switch (v.getId()){
            case  R.id.cglin:
                startActivity(new Intent(this, CpActivity.class));
                break;
            case R.id.celin:
                startActivity(new Intent(this,CleActivity.class));
                break;
        }
    }
}
