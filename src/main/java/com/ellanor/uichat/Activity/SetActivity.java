/*
 * Settings screen that shows and changes the rule for who may add the user as a contact, opens the
 * account and about screens, clears cached data and logs out. On start it asks the IM SDK for the
 * user's own profile and writes a label for its allow type into tytxt. adfpop later reads that
 * label back to highlight the current choice and writes a new label after a choice is made, so the
 * label strings used in both places must match exactly. Logout and cache clearing each wait for a
 * confirmation dialog before they clear stored data.
 */
package com.ellanor.uichat.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DataCleanManager;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.POP;
import com.ellanor.uichat.zhibo.login.TCUserMgr;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class SetActivity extends BaseActivity {
    /**
     * Cast from getApplication() in onCreate; its getSp data is cleared on logout and its getStore
     * data when the cache is cleared.
     */
    MyApplication mapp;
    LinearLayout afdlin,sflin,cashlin,abtlin;
    TextView tytxt,cshdata;
    Button exitbtn;
    DataCleanManager manager;
    /**
     * Prepared with intiwv in onCreate, before adfpop ever calls show.
     */
    POP pop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        mapp=(MyApplication)getApplication();
        pop=new POP();
        pop.intiwv(this);
        manager=new DataCleanManager();
        settle("设置");
        inst();
        // The profile arrives asynchronously, and until then tytxt keeps its layout text; an allow
        // type outside the three cases leaves it unchanged, and a failed lookup is ignored.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                String allow=timUserProfile.getAllowType();
                switch (allow){
                    case "AllowType_Type_AllowAny":
                        tytxt.setText("允许一切添加");
                        break;
                    case "AllowType_Type_DenyAny":
                        tytxt.setText("拒绝一切添加");
                        break;
                    case "AllowType_Type_NeedConfirm":
                        tytxt.setText("验证添加");
                        break;
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }
    public void inst(){
        afdlin=findViewById(R.id.afdlin);
        sflin=findViewById(R.id.sflin);
        tytxt=findViewById(R.id.tytxt);
        exitbtn=findViewById(R.id.exitbtn);
        cashlin=findViewById(R.id.cashlin);
        abtlin=findViewById(R.id.abtlin);
        afdlin.setOnClickListener(this);
        sflin.setOnClickListener(this);
        exitbtn.setOnClickListener(this);
        cashlin.setOnClickListener(this);
        abtlin.setOnClickListener(this);
        cshdata=findViewById(R.id.cshdata);
        // If the cache size cannot be read, the exception is printed and cshdata keeps its layout
        // text.
        try {
            String cacheSize = DataCleanManager.getTotalCacheSize(this);
            cshdata.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.afdlin:
                //添加联系人的方式
                adfpop();
                break;
            case R.id.sflin:
                //账号与安全
                startActivity(new Intent(this, SfActivity.class));
                break;
            case R.id.exitbtn:
                //退出登录
                final Dialog dialog=DensityUtil.getlo(this,"是否退出当前账号?");
                dialog.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        TCUserMgr.getInstance().logout();
                        //将缓存清空
                        mapp.getSp().edit().clear().commit();
                        // The activity finishes whether the IM logout succeeds or fails;
                        // TUIKit.unInit runs only on success.
                        TUIKit.logout(new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                TUIKit.unInit();
                                finish();
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                finish();
                            }
                        });
                    }
                });

                break;
            case R.id.cashlin:
                //清除缓存
                gecslo();
                break;
            case R.id.abtlin:
                //关于我们
                startActivity(new Intent(this,AbActivity.class));
                break;
        }
    }
    //添加联系人的方式
    public void adfpop(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.tp_pop, null,false);
        TextView dfTxt=layout.findViewById(R.id.dftxt);
        TextView allTxt=layout.findViewById(R.id.alltxt);
        TextView chTxt=layout.findViewById(R.id.chtxt);
        TextView cleTxt=layout.findViewById(R.id.cletxt);
        String txt=tytxt.getText().toString();
        // The current label decides which option is shown in red; a label matching no case
        // highlights none.
        switch (txt) {
            case "拒绝一切添加":
                dfTxt.setTextColor(getResources().getColor(R.color.red));
                break;
            case "允许一切添加":
                allTxt.setTextColor(getResources().getColor(R.color.red));
                break;
            case "验证添加":
                chTxt.setTextColor(getResources().getColor(R.color.red));
                break;
        }
        dfTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option sends its own code to DensityUtil.chgepc (1 here, 0 for allow-all, 2
                // for confirm) and sets the label at once, without waiting for any result.
                DensityUtil.chgepc(1);
                tytxt.setText("拒绝一切添加");
                pop.dismis();
            }
        });
        allTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtil.chgepc(0);
                tytxt.setText("允许一切添加");
                pop.dismis();
            }
        });
        chTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtil.chgepc(2);
                tytxt.setText("验证添加");
                pop.dismis();
            }
        });
        cleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismis();
            }
        });
        pop.show(layout);
    }
    //清除缓存确认框
    public void gecslo() {
        View view = LayoutInflater.from(this).inflate(R.layout.rl_layout, null);
        LinearLayout root = view.findViewById(R.id.rl_layout);
        final Dialog dialog=new Dialog(this, R.style.MyDialogStyle);
        // The dialog is shown before its content is set; the root fills the window, and a touch
        // outside cancels it.
        dialog.show();
        dialog.setContentView(root, new LinearLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.clearAllCache(SetActivity.this);
                // The size is set to "0MB" directly instead of being measured again.
                cshdata.setText("0MB");
                //同时也将缓存清空
                mapp.getStore().edit().clear().commit();
                dialog.dismiss();
            }
        });

    }
}
