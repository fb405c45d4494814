/*
 * Lets a signed-in user change their password and then logs them out. inicp wires the views and
 * draws the first captcha; onClick either redraws the captcha or checks the form and asks for
 * confirmation. Only after confirmation does submit post the old and new password as JSON. A
 * successful reply leads to extoud, which clears the local session and the TUIKit login before
 * returning to MainActivity. The captcha text lives in the code field and is replaced on every
 * redraw, so the check always compares against the image currently shown.
 */
package com.ellanor.uichat.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.CpsItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.CodeUtils;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.Loading;
import com.ellanor.uichat.zhibo.login.TCUserMgr;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CpActivity extends BaseActivity {

    Button sbtn;
    EditText odet, nwet, rpet, chet;
    ImageView odmg, nwmg, rpmg, image;

    MyApplication mapp;
    /**
     * Loading dialog created in submit; both request callbacks close it, so it disappears whether
     * the request succeeds or fails.
     */
    Dialog LDialog;
    //验证码
    private String code;
    /**
     * Captcha image paired with code; both are replaced together in inicp and on each tap of the
     * image.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp);
        settle("修改密码");

        mapp = (MyApplication) getApplication();

        inicp();
    }

    public void inicp() {
        odet = findViewById(R.id.odet);
        nwet = findViewById(R.id.nwet);
        rpet = findViewById(R.id.rpet);
        odmg = findViewById(R.id.odmg);
        nwmg = findViewById(R.id.nwmg);
        rpmg = findViewById(R.id.rpmg);
        sbtn = findViewById(R.id.sbtn);
        chet = findViewById(R.id.chet);
        image = findViewById(R.id.image);
        sbtn.setOnClickListener(this);

        // Each call passes one password field with its own icon first, followed by the icons of
        // the other two fields.
        DensityUtil.setetr(odet, odmg, nwmg, rpmg);
        DensityUtil.setetr(nwet, nwmg, odmg, rpmg);
        DensityUtil.setetr(rpet, rpmg, odmg, nwmg);

        //初始化验证码
        bitmap = CodeUtils.getInstance().createBitmap();
        // The code is read right after createBitmap, the same order used on refresh in onClick.
        code = CodeUtils.getInstance().getCode();
        image.setImageBitmap(bitmap);

        image.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        switch (id) {
            // Tapping the captcha draws a new one and overwrites code, so text typed for the
            // previous image no longer matches.
            case R.id.image:
                bitmap = CodeUtils.getInstance().createBitmap();
                code = CodeUtils.getInstance().getCode();
                image.setImageBitmap(bitmap);
                break;
            case R.id.sbtn:
                String ostr = odet.getText().toString();
                String nstr = nwet.getText().toString();
                String rstr = rpet.getText().toString();
                // Only the captcha input is trimmed and stripped of blanks; the passwords are used
                // exactly as typed.
                String chstr = chet.getText().toString().trim();
                //去除空格
                chstr = DensityUtil.replaceBlank(chstr);
                // Checks run in this order and the first failure shows its dialog and returns, so
                // only one message appears. For example, new "abc" with repeat "abc" stops at the
                // six-character check before the match check is reached.
                if (DensityUtil.isfalse(ostr)) {
                    DensityUtil.getudg(this, "旧密码错误", "好的");
                    return;
                } else if (DensityUtil.isfalse(nstr) || DensityUtil.isfalse(rstr)) {
                    DensityUtil.getudg(this, "新密码错误", "好的");
                    return;
                } else if (nstr.length() < 6) {
                    DensityUtil.getudg(this, "密码至少六位", "好的");
                    return;
                } else if (!(nstr.equals(rstr))) {
                    DensityUtil.getudg(this, "新密码不一致", "好的");
                    return;
                } else if (!(chstr.toLowerCase().equals(code.toLowerCase()))) {
                    DensityUtil.getudg(this, "验证码错误", "好的");
                    return;
                } else {
                    // Nothing is sent yet; submit runs only when the confirm button inside this
                    // dialog is tapped.
                    final Dialog dialog = DensityUtil.getlo(this, "确认修改密码?");
                    dialog.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            submit();
                        }
                    });
                }

                break;
        }
    }

    /**
     * Re-reads the fields rather than reusing the values checked in onClick. The request body
     * carries only the old and new password, and it is posted as JSON to BaseUrl.mdps through the
     * request built by DensityUtil.postpr.
     */
    public void submit() {

        LDialog = Loading.createLoadingDialog(this, "加载中...");

        String ostr = odet.getText().toString();
        String nstr = nwet.getText().toString();
        String chstr = chet.getText().toString();
        CpsItem cpsItem = new CpsItem();
        cpsItem.setOldPwd(ostr);
        cpsItem.setNewPwd(nstr);
        String json = DensityUtil.pgstr(cpsItem);
        PostRequest<String> pgr = DensityUtil.postpr(mapp, BaseUrl.mdps);
        pgr.headers("Content-Type", "application/json");
        pgr.upJson(json).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response, mapp, CpActivity.this);
                if (DensityUtil.istrue(LDialog)) {
                    Loading.closeDialog(LDialog);
                }
                String ret = response.body();
                System.out.println("------------->打印密码修改===" + ret);
                try {
                    JSONObject object = new JSONObject(ret);
                    // The reply must hold a boolean isSuccess; when it is false, its content
                    // string is shown as the error. A reply that fails to parse is only printed,
                    // with no toast.
                    boolean isSuccess = object.getBoolean("isSuccess");
                    if (isSuccess) {
                        ToastUtil.toastLongMessage("密码修改成功");
                        //退出登录
                        extoud();
                    } else {
                        String content = object.getString("content");
                        ToastUtil.toastLongMessage(content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (DensityUtil.istrue(LDialog)) {
                    Loading.closeDialog(LDialog);
                }
            }
        });
    }


    /**
     * Logs the streaming user out and wipes the app's shared preferences with a synchronous commit
     * before the asynchronous TUIKit logout starts.
     */
    public void extoud() {
        TCUserMgr.getInstance().logout();
        mapp.getSp().edit().clear().commit();
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // TUIKit is torn down before MainActivity starts; the error path below only closes
                // this screen, without opening MainActivity.
                TUIKit.unInit();


                Intent intent = new Intent(CpActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }


            @Override
            public void onError(String module, final int code, final String desc) {
                finish();
            }
        });
    }
}
