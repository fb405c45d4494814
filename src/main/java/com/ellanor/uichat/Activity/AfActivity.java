/*
 * Hosts a two-tab screen for adding a friend or a group chat, swapping two fragments inside the
 * R.id.fram container. onCreate reads the "gid" and "isGroup" extras, then intaf binds the tab
 * views, sets the title and picks the starting tab. Every tab change goes through settabselect:
 * hideAllFragments first puts both tabs back to their unselected look and hides any fragment
 * already created, then the chosen tab is highlighted and its fragment is added on first use or
 * shown again later. The fragments are created lazily and kept in fprag and fgrag.
 */
package com.ellanor.uichat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ellanor.uichat.Fragment.FgFragment;
import com.ellanor.uichat.Fragment.FpFragment;
import com.ellanor.uichat.R;

public class AfActivity extends BaseActivity {
    LinearLayout fplin,fglin;
    ImageView pmg,gmg;
    TextView ptxt,gtxt;
    View pview,gview;
    /**
     * Each field stays null until its tab is first selected. Once it is non-null the fragment is
     * already in the container, so later selections only show it.
     */
    Fragment fprag,fgrag;
    /**
     * onCreate overwrites this default with getStringExtra, which gives null when the intent has
     * no "gid" extra.
     */
    String gid = "";
    boolean isGroup = false;
    /**
     * Because super is not called, no fragment state goes into the bundle. A recreated activity
     * therefore starts with an empty container, which matches fprag and fgrag starting as null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_af);
        if(getIntent()!=null){
            gid = getIntent().getStringExtra("gid");
            // A missing "isGroup" extra reads as false, so the friend tab is the default start.
            isGroup = getIntent().getBooleanExtra("isGroup",false);
        }
        intaf();
    }

    public void intaf(){
        fplin = findViewById(R.id.fplin);
        fglin = findViewById(R.id.fglin);
        pmg = findViewById(R.id.pmg);
        gmg = findViewById(R.id.gmg);
        ptxt = findViewById(R.id.ptxt);
        gtxt = findViewById(R.id.gtxt);
        pview = findViewById(R.id.pview);
        gview = findViewById(R.id.gview);

        fplin.setOnClickListener(this);
        fglin.setOnClickListener(this);
        // The launch extra sets the first tab: true gives tab 1 with the "add group chat" title,
        // false gives tab 0 with the "add friend" title.
        if (isGroup){
            settle("添加群聊");
            settabselect(1);
        }else {
            settle("添加好友");
            settabselect(0);
        }
    }
    public String getGid(){
        return gid;
    }
    @Override
    public void onClick(View v) {
        // Runs the base click handling first. Neither tab id matches the back-button ids handled
        // there.
        super.onClick(v);
        switch (v.getId()){
            case R.id.fglin://群聊
                settabselect(1);
                break;
            case R.id.fplin://好友
                settabselect(0);
                break;
        }
    }

    /**
     * i = 0 selects the friend tab and 1 the group tab. Any other value leaves both tabs in their
     * reset look and commits a transaction that only hides fragments.
     */
    public void settabselect(int i){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Resetting both tabs before the switch leaves only the chosen tab highlighted, and at
        // most one fragment visible after commit.
        hideAllFragments(transaction);

        switch (i){
            case 0://好友
                pview.setVisibility(View.VISIBLE);
                gview.setVisibility(View.INVISIBLE);
                pmg.setBackgroundResource(R.mipmap.gple);
                ptxt.setTextColor(getResources().getColor(R.color.lbtcolor));
                // The first selection adds a new fragment. Later selections show the kept
                // instance, so its state survives tab switches.
                if (fprag == null){
                    fprag = new FpFragment();
                    transaction.add(R.id.fram,fprag);
                }else {
                    transaction.show(fprag);
                }
                break;
            case 1://群聊
                pview.setVisibility(View.INVISIBLE);
                gview.setVisibility(View.VISIBLE);
                gmg.setBackgroundResource(R.mipmap.scnmg);
                gtxt.setTextColor(getResources().getColor(R.color.lbtcolor));
                if (fgrag == null){
                    fgrag = new FgFragment();
                    transaction.add(R.id.fram,fgrag);
                }else {
                    transaction.show(fgrag);
                }
                break;
        }
        // The queued hide, add and show operations are applied together when the transaction runs.
        transaction.commit();
    }
    /**
     * Sets both icons and labels to the unselected resources and colour. Only fragments that were
     * created are hidden, because null ones were never added.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        pmg.setBackgroundResource(R.mipmap.ple);
        ptxt.setTextColor(getResources().getColor(R.color.mtcolor));
        gmg.setBackgroundResource(R.mipmap.cnmg);
        gtxt.setTextColor(getResources().getColor(R.color.mtcolor));
        if (fprag != null){
            transaction.hide(fprag);
        }
        if (fgrag != null){
            transaction.hide(fgrag);
        }
    }
}
