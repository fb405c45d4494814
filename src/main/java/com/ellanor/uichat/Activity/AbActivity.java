/*
 * Shows an about screen with the app's version name, links to two web pages and two document
 * pages, and an update check. onCreate posts the installed version to the server right away. The
 * reply stores the download address in updateURL and the update flag in haveUpdate. Tapping the
 * check row runs the storage-permission flow, and once both permissions are held, getdlg shows a
 * dialog built from haveUpdate. If the reply has not arrived yet, haveUpdate is still false and
 * the dialog reports no new version.
 */
package com.ellanor.uichat.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ellanor.uichat.DataBase.SfManager;
import com.ellanor.uichat.Para.UpItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.BToast;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.ViewClickVibrate;
import com.king.app.updater.AppUpdater;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AbActivity extends BaseActivity {
    ImageView backImage;
    LinearLayout useLayout,contactLayout,checkLayout;
    TextView versionView,agreementView,privacyView;
    /**
     * Both storage permissions are checked and requested together as one group.
     */
    String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Rebuilt on each check with only the permissions not yet granted; only its size is used,
     * because the request passes the full permissions array.
     */
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Matched in onRequestPermissionsResult so results for other request codes are ignored.
     */
    private final int mRequestCode = 100;//权限请求码
    /**
     * Stays false until a successful server reply sets it from content.isUpdate.
     */
    boolean haveUpdate;
    String updateURL,compelValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ab);
        // Views and listeners are bound first; the version request then starts at once so its
        // result is usually ready before the user taps the check row.
        iniab();
        checkVersion(getVersion());       
    }
    public void iniab(){
        backImage=findViewById(R.id.bkmg);
        useLayout=findViewById(R.id.uselin);
        contactLayout=findViewById(R.id.conlin);
        checkLayout=findViewById(R.id.cklin);
        versionView=findViewById(R.id.vname);
        agreementView=findViewById(R.id.upra);
        privacyView=findViewById(R.id.pocy);
        backImage.setOnClickListener(this);
        useLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        // The label is the Chinese app name followed directly by versionName, with no separator.
        versionView.setText("优艾旺旺"+getVersion());
    }
    /**
     * Reads versionName from the package manager and returns "1.0.0" if the package lookup throws
     * NameNotFoundException.
     */
    public String getVersion() {
        //获取packagemanager的实例
        try {
            PackageManager manager = this.getPackageManager();
            //getPackageName()是当前应用的包名，0表示不附加额外标志
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back icon closes the screen. The use and contact rows open WbActivity with wtype "0"
        // and "1". The privacy and agreement texts open PrActivity with type "1" and "2". The
        // check row goes through the permission flow.
        switch (v.getId()){
            case R.id.bkmg:
                finish();
                break;
            case R.id.uselin:
                startac("0");
                break;
            case R.id.conlin:
                startac("1");
                break;
            case R.id.cklin:
                initPermission();
                break;
            case R.id.pocy:
                staac("1");
                break;
            case R.id.upra:
                staac("2");
                break;
        }
    }
    public void startac(String wtype){
        Intent intent=new Intent(this,WbActivity.class);
        intent.putExtra("wtype",wtype);
        startActivity(intent);
    }
    public void staac(String type){
       Intent intent=new Intent(this, PrActivity.class);
       intent.putExtra("type",type);
       startActivity(intent);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == mRequestCode) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            // A single denied entry is enough to show the toast. An empty grantResults, as when
            // the request is cancelled, finds no denial and so still opens the dialog.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                BToast.showText(this,"未获取权限",false);
            } else {
                //如果权限全部被允许
                System.out.println("-------->权限全部通过");
                getdlg();
            }
        }
    }
    private void initPermission() {
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        }else {
            //权限都已经通过，显示版本更新对话框
            getdlg();
        }
    }
    public void getdlg() {
        View inflate;
        int screenWidth,margin;
        WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics=new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth=metrics.widthPixels;
        // The dialog width is the screen width minus 120dp. For example, on a 1080px-wide screen
        // where dp2px returns 360, the dialog is 720px wide.
        margin=DensityUtil.dp2px(this,120);
        inflate= LayoutInflater.from(this).inflate(R.layout.ch_pop, null);
        final TextView dgtext=inflate.findViewById(R.id.dgtxt);
        // The text reflects whatever haveUpdate holds at the moment of the tap, not a fresh check.
        if (haveUpdate){
            dgtext.setText("已有新版本，是否更新");
        }else {
            dgtext.setText("已是新版本");
        }
        LinearLayout popLayout=inflate.findViewById(R.id.sw_layout);
        final Dialog dialog = new Dialog(this,R.style.MyDialogStyle);
        dialog.show();//显示对话框
        // Only the sw_layout child of the inflated view becomes the dialog content. The listeners
        // below are still found through inflate, since the buttons sit inside that layout.
        dialog.setContentView(popLayout,new LinearLayout.LayoutParams(screenWidth - margin,
                LinearLayout.LayoutParams.MATCH_PARENT));//设置布局文件
        dialog.setCanceledOnTouchOutside(true);//点击对话框之外区域，对话框消失
        inflate.findViewById(R.id.ocancle).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.osure).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dialog.dismiss();
                // With no update flagged, confirming only closes the dialog.
                if (haveUpdate){
                    // The SfManager droptable call runs before the download begins, so it happens
                    // even if the download later fails.
                    SfManager.getInstance(AbActivity.this).droptable("");
                    // Downloads from the server-supplied updateURL, saving under the name
                    // "UiChat".
                    new AppUpdater.Builder()
                            .serUrl(updateURL)
                            .setFilename("UiChat")
                            .build(AbActivity.this)
                            .start();
                }
            }
        });
    }
    public void checkVersion(String version){
        // Posts a JSON body carrying the current version and platform "1" to BaseUrl.apc.
        PostRequest<String> postRequest= DensityUtil.postpr(mapp, BaseUrl.apc);
        UpItem item=new UpItem();
        item.setVersion(version);
        item.setPlatform("1");
        postRequest.upJson(DensityUtil.pgstr(item));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // DensityUtil.isout receives every successful response before its body is parsed.
                DensityUtil.isout(response, mapp, AbActivity.this);
                String body=response.body();
                System.out.println("---------------->返回版本更新数据=="+body);
                try {
                    // Expects {isSuccess, content:{address,isUpdate}} on success, or
                    // {isSuccess:false, message} otherwise. A parse error only prints the stack
                    // trace and leaves both fields as they were.
                    JSONObject object=new JSONObject(body);
                    boolean isSuccess=object.getBoolean("isSuccess");
                    if (isSuccess){
                        JSONObject content=object.getJSONObject("content");
                        updateURL=content.getString("address");
                        haveUpdate=content.getBoolean("isUpdate");
                    }else {
                        String message=object.getString("message");
                        BToast.showText(AbActivity.this,message,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures only reach the superclass handler, so haveUpdate keeps its default false
            // and the dialog will report the current version as latest.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }
}
