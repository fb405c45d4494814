/*
 * Displays one level record from the intent's "vtem" extra, in the style chosen by "lvtype": "0"
 * uses the category level and score, "1" the course level and score. inilv fills the title, the
 * level label, the background and tier icons, the progress bar, and the current and next level.
 * setdat separately loads the user's avatar from the TIM self profile into hmg. onCreate reads
 * both extras before inilv, because inilv dereferences vtem.
 */
package com.ellanor.uichat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellanor.uichat.Item.VItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

public class LvActivity extends BaseActivity {
    /**
     * Selects the branch in inilv; the intent extra replaces this default of "0".
     */
    String lvtype = "0";

    ImageView hmg, lvmg, mgv, exmgv;
    TextView vtxt, cvtxt, nvtxt;
    ProgressBar progres;
    /**
     * The level record; inilv reads it and nothing else in this class does.
     */
    VItem vtem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lv);
        if (getIntent() != null) {
            lvtype = getIntent().getStringExtra("lvtype");
            //等级信息
            vtem = (VItem) getIntent().getSerializableExtra("vtem");
        }


        inilv();
        setdat();
    }

    public void inilv() {
        hmg = findViewById(R.id.hmg);
        lvmg = findViewById(R.id.lvmg);
        vtxt = findViewById(R.id.vtxt);
        cvtxt = findViewById(R.id.cvtxt);
        nvtxt = findViewById(R.id.nvtxt);
        progres = findViewById(R.id.progres);
        mgv = findViewById(R.id.mgv);
        exmgv = findViewById(R.id.exmgv);
        /*选择展示当前*/
        System.out.println("-------------->打印显示lvtype==" + lvtype + "======" + vtem.getCategoryScore());
        // A value other than "0" or "1" matches no case, so the views keep their layout defaults.
        switch (lvtype) {
            case "0":
                settle("素材等级");
                // For example, category level 7 shows "S.7 " with a trailing space.
                String dfinfo = "S." + vtem.getCategoryLevel() + " ";
                vtxt.setText(dfinfo);
                mgv.setBackgroundResource(R.mipmap.srmg);
                exmgv.setBackgroundResource(R.mipmap.sprmg);
                DensityUtil.setProgressDrawable(progres, R.drawable.sprogressbg);
                // Integer division drops the remainder: a score of 4567 sets progress to 45, and
                // any score below 100 sets 0.
                int prog = (vtem.getCategoryScore()) / 100;
                progres.setProgress(prog);
                //处理图标
                if (vtem.getCategoryLevel() < 11) {
                    lvmg.setBackgroundResource(R.mipmap.sone);
                }
                //二级
                else if (vtem.getCategoryLevel() < 21) {
                    lvmg.setBackgroundResource(R.mipmap.stwo);
                }
                //三级
                else if (vtem.getCategoryLevel() < 31) {
                    lvmg.setBackgroundResource(R.mipmap.sthrid);
                }
                //四级
                else if (vtem.getCategoryLevel() < 51) {
                    lvmg.setBackgroundResource(R.mipmap.sfour);
                }
                //五级
                else {
                    lvmg.setBackgroundResource(R.mipmap.sfive);
                }
                //当前等级
                cvtxt.setTextColor(getResources().getColor(R.color.lbtcolor));
                cvtxt.setText(vtem.getCategoryLevel() + "");
                // The next level shown is capped at 80: level 79 shows 80, and level 80 (next 81)
                // also shows 80.
                int next = vtem.getCategoryLevel() + 1;
                int nextlv = next;
                if (next > 80) {
                    nextlv = 80;
                }
                nvtxt.setText(nextlv + "");
                break;
            case "1":
                //课程等级
                settle("课程等级");
                // Mirrors case "0" with the course fields, the "K." prefix and the course images.
                String sdfinfo = "K." + vtem.getCourseLevel() + " ";
                vtxt.setText(sdfinfo);
                mgv.setBackgroundResource(R.mipmap.crmg);
                exmgv.setBackgroundResource(R.mipmap.cprmg);
                DensityUtil.setProgressDrawable(progres, R.drawable.progressbg);
                // Same scaling as above: a course score of 2300 gives progress 23.
                int sprog = (vtem.getCourseScore()) / 100;
                progres.setProgress(sprog);
                //处理图标
                if (vtem.getCourseLevel() < 11) {
                    lvmg.setBackgroundResource(R.mipmap.kone);
                }
                //二级
                else if (vtem.getCourseLevel() < 21) {
                    lvmg.setBackgroundResource(R.mipmap.ktwo);
                }
                //三级
                else if (vtem.getCourseLevel() < 31) {
                    lvmg.setBackgroundResource(R.mipmap.kthrid);
                }
                //四级
                else if (vtem.getCourseLevel() < 51) {
                    lvmg.setBackgroundResource(R.mipmap.kfour);
                }
                //五级
                else {
                    lvmg.setBackgroundResource(R.mipmap.kfive);
                }
                //当前等级
                cvtxt.setTextColor(getResources().getColor(R.color.prolor));
                cvtxt.setText(vtem.getCourseLevel() + "");
                // Same cap of 80 as the category branch.
                int snext = vtem.getCourseLevel() + 1;
                int snextlv = snext;
                if (snext > 80) {
                    snextlv = 80;
                }
                nvtxt.setText(snextlv + "");

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only defers to BaseActivity; this screen adds no click targets of its own.
        super.onClick(v);
    }


    public void setdat() {
        // The profile loads asynchronously. On error nothing happens, so the avatar keeps its
        // layout default.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                if (timUserProfile == null) {
                    return;
                }
                // The face URL is loaded as a circle only if DensityUtil.istrue accepts it.
                if (DensityUtil.istrue(timUserProfile.getFaceUrl())) {
                    GlideEngine.loadCircleImage(hmg, timUserProfile.getFaceUrl(), null);

                }
            }
        });
    }
}
