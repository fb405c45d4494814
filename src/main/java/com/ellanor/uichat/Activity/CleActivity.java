/*
 * Account cancellation screen. clbtn opens a confirmation dialog from DensityUtil.getdlg, and
 * confirming calls acout, which posts to BaseUrl.agf. A parsed reply shows the server's "content"
 * text in a dialog built by cledg; its button finishes the activity. clmg just finishes the
 * activity.
 */
package com.ellanor.uichat.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.ViewClickVibrate;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CleActivity extends BaseActivity {
    ImageView clmg;
    Button clbtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cle);
        intcl();
    }

    public void intcl(){
        clmg = findViewById(R.id.clmg);
        clbtn = findViewById(R.id.clbtn);
        clmg.setOnClickListener(this);
        clbtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.clmg:
                finish();
                break;
            case R.id.clbtn:
                final Dialog dialog = DensityUtil.getdlg(this, "是否确认注销当前账号?", "账号一经注销,将无法找回,请谨慎操作");
                // osure is looked up in the dialog returned by getdlg. The dialog is dismissed
                // before the request starts, so the confirm button is gone while the request runs.
                dialog.findViewById(R.id.osure).setOnClickListener(new ViewClickVibrate() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        dialog.dismiss();
                        acout();
                    }
                });
                break;
        }
    }

    public void acout(){
        // The request is sent with no body, using whatever setup DensityUtil.postpr applies.
        PostRequest jreq = DensityUtil.postpr(mapp, BaseUrl.agf);
        jreq.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response, mapp, CleActivity.this);
                String body = response.body();
                System.out.println("------------->账号注销==="+body);
                try {
                    JSONObject jobj = new JSONObject(body);
                    // getBoolean throws when isSuccess is missing or is not a boolean. In that
                    // case no dialog appears and the screen stays open.
                    jobj.getBoolean("isSuccess");
                    // The "content" string goes through DensityUtil.toUtf8 before it is displayed.
                    String content = DensityUtil.toUtf8(jobj.getString("content"));
                    cledg(CleActivity.this,content,"好的");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On a network error nothing is shown, and the user stays on this screen.
                super.onError(response);
            }
        });
    }
    /**
     * Shows a one-button message dialog sized from the screen width. Its button both dismisses the
     * dialog and finishes this activity.
     */
    public void cledg(Context context,String content,String btn){
        //获取屏幕宽度
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        View inflate = LayoutInflater.from(context).inflate(R.layout.upg_layout, null);
        LinearLayout linearLayout = inflate.findViewById(R.id.upg_layout);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        // The width is the screen width minus 300 px. For example, a 1080 px screen gives a 780 px
        // wide dialog.
        dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(width - 300, LinearLayout.LayoutParams.MATCH_PARENT));
        // Only outside taps are blocked. The dialog is still cancelable with back, which closes it
        // without finishing the activity.
        dialog.setCanceledOnTouchOutside(false);
        TextView contxt = inflate.findViewById(R.id.contxt);
        TextView bntxt = inflate.findViewById(R.id.bntxt);
        contxt.setText(content);
        bntxt.setText(btn);
        bntxt.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dialog.dismiss();
                finish();
            }
        });
    }
}
