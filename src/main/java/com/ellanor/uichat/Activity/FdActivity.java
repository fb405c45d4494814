/*
 * Shows the user's IM friend groups and lets the user create or rename them through one shared
 * input dialog. getdata reloads the groups from TIMFriendshipManager on every onResume and after
 * each successful create or rename. It refills the groups list in place so FgAdapter, which holds
 * that same list, picks up the change. Whether the list is empty or failed to load is passed to
 * vsetwd on the activity_fd view. getdlg opens create mode for an empty name and rename mode for
 * an existing one.
 */
package com.ellanor.uichat.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellanor.uichat.Adapter.FgAdapter;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.ViewClickVibrate;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

//好友组管理
public class FdActivity extends BaseActivity {
    ImageView add;
    ListView lstview;
    /**
     * Owned here and handed to FgAdapter; it is only cleared and refilled, never replaced, so the
     * adapter's reference stays current.
     */
    List<TIMFriendGroup> groups= new ArrayList<>();
    FgAdapter fgAdapter;
    MyApplication mapp;
    EditText namet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fd);
        // Set before getdlg can run, because the dialog width is computed from
        // mapp.getScreenWidth().
        mapp = MyApplication.instance();
        rsettle("好友组管理");
        initfd();
    }

    /**
     * Reloading on each resume means groups changed elsewhere show up when the user returns to
     * this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getdata();
    }

    public void initfd(){
        add=findViewById(R.id.add);
        add.setOnClickListener(this);
        lstview=findViewById(R.id.lstview);
        fgAdapter=new FgAdapter(FdActivity.this,groups);
        lstview.setAdapter(fgAdapter);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId()==R.id.add){
            // The add button always opens the dialog in create mode.
            getdlg("");
        }
    }
    /**
     * A non-empty name opens the dialog in rename mode, prefilled with the cursor at the end.
     * Width is getScreenWidth() minus 100dp; for example, 1080 at density 3 gives 780 px.
     */
    public void getdlg(String name){
        int dialogWidth=mapp.getScreenWidth()-DensityUtil.dp2px(FdActivity.this,100);
        View view  = LayoutInflater.from(FdActivity.this).inflate(R.layout.fp_layout, null);//xml布局文件
        LinearLayout fp_layout = view.findViewById(R.id.fp_layout);//xml根布局
        TextView qtxt=view.findViewById(R.id.qtxt);
        // namet is reassigned for each dialog, so crfg and refg read the field of the most
        // recently opened one.
        namet=view.findViewById(R.id.namet);
        if(DensityUtil.istrue(name)){
            qtxt.setText("修改好友组");
            namet.setText(name);
            namet.setSelection(name.length());
        }
        final Dialog dialog= new Dialog(FdActivity.this,R.style.MyDialogStyle);
        dialog.show();
        // The computed width reaches the dialog only through these LayoutParams.
        dialog.setContentView(fp_layout, new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.ocancle).setOnClickListener(new ViewClickVibrate(){
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.osure).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                dialog.dismiss();
                // The mode comes from the name captured when the dialog opened. An empty name
                // creates a group; otherwise that old name is renamed. The dialog is dismissed
                // before validation, so a blank entry shows the warning with the input dialog
                // already gone.
                if(name.equals("")){
                    crfg();
                }else{
                    refg(name);
                }
            }
        });
    }
    public void crfg(){
        // The typed name goes through DensityUtil.remty, and a result rejected by isfalse stops
        // with a prompt before any server call.
        String fgname=DensityUtil.remty(namet.getText().toString());
        if(DensityUtil.isfalse(fgname)){
            DensityUtil.getudg(FdActivity.this, "请填写分组名称", "好的");
            return;
        }
        List<String> fglist = new ArrayList<>();
        fglist.add(fgname);
        // A single group is created from a one-element list. Errors show the SDK message, and
        // success reloads the list before the toast.
        TIMFriendshipManager.getInstance().createFriendGroup(fglist, null,
                new TIMValueCallBack<List<TIMFriendResult>>(){
                    @Override
                    public void onError(int i, String s) {
                        ToastUtil.toastLongMessage(s);
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> results) {
                        getdata();
                        ToastUtil.toastLongMessage("创建成功");
                    }
                });
    }
    public void refg(String name){
        String fgname=DensityUtil.remty(namet.getText().toString());
        if(DensityUtil.isfalse(fgname)){
            DensityUtil.getudg(FdActivity.this, "请填写分组名称", "好的");
            return;
        }
        // Renames from the old name the dialog was opened with to the new typed name; success
        // reloads the list.
        TIMFriendshipManager.getInstance().renameFriendGroup(name,fgname,new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                ToastUtil.toastLongMessage(s);
            }
            @Override
            public void onSuccess() {
                getdata();
                ToastUtil.toastLongMessage("修改成功");
            }
        });
    }
    public void getdata(){
        // On error the list is cleared so stale groups are not shown, and the empty flag passed to
        // vsetwd is true, the same as for an empty result.
        TIMFriendshipManager.getInstance().getFriendGroups(null, new TIMValueCallBack<List<TIMFriendGroup>>() {
            @Override
            public void onError(int i, String s) {
                groups.clear();
                fgAdapter.notifyDataSetChanged();
                ToastUtil.toastShortMessage(s);
                vsetwd(0,findViewById(R.id.activity_fd),true,0);
            }
            @Override
            public void onSuccess(List<TIMFriendGroup> timFriendGroups) {
                groups.clear();
                groups.addAll(timFriendGroups);
                fgAdapter.notifyDataSetChanged();
                if(groups.size()>0){
                    vsetwd(0,findViewById(R.id.activity_fd),false,0);
                }else{
                    vsetwd(0,findViewById(R.id.activity_fd),true,0);
                }
            }
        });
    }
    /**
     * Passes the flag straight through as vsetwd's third argument, the same call getdata makes.
     */
    public void shord(boolean is){
        if(is){
            vsetwd(0,findViewById(R.id.activity_fd),true,0);
        }else{
            vsetwd(0,findViewById(R.id.activity_fd),false,0);
        }
    }
}
