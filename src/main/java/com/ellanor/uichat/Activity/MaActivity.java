/*
 * A "my materials" menu whose three rows each open MrsActivity with a different "stype" extra:
 * relin sends "1", aplin "0" and falin "2". onCreate sets a white status bar and the title, then
 * binds the rows to onClick.
 */
package com.ellanor.uichat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.Gputil;

public class MaActivity extends BaseActivity {
    String type = "1";
    LinearLayout relin, aplin, falin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma);
        Gputil.setWindowStatusBarColor(this, R.color.white);
        settle("我的素材");
        inima();

    }

    public void inima() {
        relin = findViewById(R.id.relin);
        aplin = findViewById(R.id.aplin);
        falin = findViewById(R.id.falin);
        relin.setOnClickListener(this);
        aplin.setOnClickListener(this);
        falin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles its own clicks first; the row cases follow.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.relin: {
                starac(MrsActivity.class, "1");
            }
            break;
            case R.id.aplin: {
                starac(MrsActivity.class, "0");
            }
            break;
            case R.id.falin: {
                starac(MrsActivity.class, "2");
            }
            break;
        }
    }

    //跳转
    public void starac(Class c, String stype) {
        Intent in = new Intent(this, c);
        in.putExtra("stype", stype);
        startActivity(in);
    }


}
