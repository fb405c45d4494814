/*
 * Shows the signed-in user's IM profile (avatar, account ID, nickname, signature) and pushes edits
 * to two places in sequence. Nickname and signature are edited in CgActivity, and the result comes
 * back through onActivityResult. The avatar goes through taav: it fetches upload parameters from
 * the server, uploads the file through Upmg with a COS listener, and builds the public URL. Every
 * change goes to chgepc, which updates the IM profile. Only after that succeeds does edtinfo post
 * the same values to the app server.
 */
package com.ellanor.uichat.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellanor.uichat.Item.UgItem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.UItem;
import com.ellanor.uichat.Para.UzItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.Loading;
import com.ellanor.uichat.Util.Upmg;
import com.ellanor.uichat.zhibo.login.TCUserMgr;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UsActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout ptlin, udlin, sglin, nmlin;
    MyApplication mapp; ImageView hmg;
    /**
     * Compressed local path of the most recently chosen avatar picture; also decoded for the
     * immediate preview.
     */
    String headurl = "";
    /**
     * LDialog holds the loading dialog of the latest edtinfo call; a second call replaces it, so
     * the callbacks close whichever dialog is current.
     */
    private Dialog LDialog;TextView udtxt,namtxt,sgtxt;
    List<LocalMedia> selectList; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us);
        settle("个人信息");
        mapp = (MyApplication) getApplication();
        intus();

        // Fills the views from the IM SDK's cached self profile; a failed fetch leaves the
        // layout's default texts.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onSuccess(TIMUserProfile result) {
                if (result == null) { 
                    return;
                }
                GlideEngine.loadCornerImage(hmg, result.getFaceUrl(), null, 10);

                String strAccount = result.getIdentifier();
                udtxt.setText(strAccount);

                // Falls back to the account identifier when no nickname is set, so the name row is
                // never blank.
                String nName = TextUtils.isEmpty(result.getNickName()) ? strAccount : result.getNickName();
                namtxt.setText(nName);
                sgtxt.setText(result.getSelfSignature());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void intus() {
        ptlin = findViewById(R.id.ptlin);
        udlin = findViewById(R.id.udlin);
        nmlin = findViewById(R.id.nmlin);
        sglin = findViewById(R.id.sglin);
        udtxt = findViewById(R.id.udtxt);
        namtxt = findViewById(R.id.namtxt);
        sgtxt = findViewById(R.id.sgtxt);
        hmg = findViewById(R.id.hmg);


        ptlin.setOnClickListener(this);
        nmlin.setOnClickListener(this);
        sglin.setOnClickListener(this);
        // Long-pressing the ID row copies the displayed ID; returning false leaves the long-click
        // unconsumed.
        udlin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String txt = udtxt.getText().toString().trim();
                DensityUtil.paste(UsActivity.this, txt);
                ToastUtil.toastShortMessage("旺旺ID已复制");
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ptlin:
                // A picture chosen from here comes back under PictureConfig.CHOOSE_REQUEST in
                // onActivityResult.
                DensityUtil.getabm(this);
                break;
            case R.id.nmlin:
                String nt = namtxt.getText().toString();
                Intent intent = new Intent(this, CgActivity.class);
                // Request code 0 marks a nickname edit; onActivityResult relies on this pairing of
                // type "2" with code 0.
                intent.putExtra("type", "2");
                intent.putExtra("name", nt);
                startActivityForResult(intent, 0);
                break;

            case R.id.sglin:
                String st = sgtxt.getText().toString();
                Intent sgintent = new Intent(this, CgActivity.class);
                // Type "1" with request code 1 is the signature edit; both edits return the new
                // text under the same "nname" extra.
                sgintent.putExtra("type", "1");
                sgintent.putExtra("name", st);
                startActivityForResult(sgintent, 1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips all handling when DensityUtil.isfalse rejects the returned Intent, so the cases
        // below may read data directly.
        if (DensityUtil.isfalse(data)) return;
        switch (requestCode) {
            case 0:
                String nname = data.getStringExtra("nname");
                namtxt.setText(nname);
                // Empty strings for the other fields keep chgepc and edtinfo from sending them, so
                // only the nickname changes.
                chgepc("", nname, "");
                TCUserMgr.getInstance().setNickName(nname, null);
                break;
            case 1:
                String signname = data.getStringExtra("nname");
                sgtxt.setText(signname);
                chgepc("", "", signname);
                break;
            case PictureConfig.CHOOSE_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null) {
                    // Only the first selected item is used, and its compressed path rather than
                    // the original file.
                    headurl = selectList.get(0).getCompressPath();
                    Bitmap mg = BitmapFactory.decodeFile(headurl);
                    hmg.setImageBitmap(mg);
                    taav(headurl);
                }
                break;
        }

    }




    /**
     * Builds a profile map holding only the fields that pass DensityUtil.istrue, plus the
     * friend-request setting that is sent on every call. For example, chgepc("", "Amy", "") sends
     * Tag_Profile_IM_Nick=Amy and AllowType. On success it forwards the same three values to
     * edtinfo. Nothing is sent to the server unless the IM update succeeds.
     */
    public void chgepc(final String downurl, final String nickname, final String signat) {
        HashMap<String, Object> profileInfo = new HashMap<>();
        if (DensityUtil.istrue(downurl))
            profileInfo.put("Tag_Profile_IM_Image", downurl);//设置头像URL 
        if (DensityUtil.istrue(nickname))
            profileInfo.put("Tag_Profile_IM_Nick", nickname);//设置昵称 
        if (DensityUtil.istrue(signat))
            profileInfo.put("Tag_Profile_IM_SelfSignature", signat);//设置签名 
        profileInfo.put("Tag_Profile_IM_AllowType", "AllowType_Type_NeedConfirm");//加好友需验证 
        TIMFriendshipManager.getInstance().modifySelfProfile(profileInfo, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {
                System.out.println("-------------->设置头像成功===" + downurl);
                // Argument order switches here to match edtinfo's (nickname, avatar URL,
                // signature) parameters.
                edtinfo(nickname, downurl, signat);
            }
        });
    }



    /**
     * Path_id "3" selects the upload parameters the server returns in "content" as a UgItem. The
     * host from that response is later combined with the COS access URL.
     */
    public void taav(String path) {
        DensityUtil.getpr(mapp, BaseUrl.aupz).params("path_id", "3").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response, mapp, UsActivity.this);
                String rl = response.body();
                try {
                    JSONObject jb = new JSONObject(rl);
                    boolean isSuccess = jb.getBoolean("isSuccess");
                    if (isSuccess) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<UgItem>() {
                        }.getType();
                        // Declared final so the upload listener below can read its host.
                        final UgItem ugItem = gson.fromJson(jb.getString("content"), type);
                        Upmg.upsdmg(UsActivity.this, path, ugItem, new CosXmlResultListener() {
                            @Override
                            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                // Turns the uploaded object's access URL into the stored avatar
                                // URL using the host from the server reply. That URL then goes to
                                // both the IM profile and TCUserMgr.
                                String nu = DensityUtil.ngetimg(result.accessUrl, ugItem.getHost());
                                chgepc(nu, "", "");
                                TCUserMgr.getInstance().setAvatar(nu, null);
                            }

                            @Override
                            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {

                            }
                        });


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });


    }



    /**
     * Sends only non-empty fields as key/value items (Nick, Avatar, Sign) wrapped in a UzItem. For
     * example, ("Amy", "", "") serializes a content list holding a single Nick=Amy entry.
     */
    public void edtinfo(String ntext, String nhttp, String signat) {//修改用户信息
        // Stored in a field so the callbacks can close the dialog opened by this call.
        LDialog = Loading.createLoadingDialog(this, "加载中...");
        ArrayList<UItem> ult = new ArrayList<>();
        if (DensityUtil.istrue(ntext)) {
            UItem uItem = new UItem();
            uItem.setKey("Nick");
            uItem.setValue(ntext);
            ult.add(uItem);
        }
        if (DensityUtil.istrue(nhttp)) {
            UItem uItem = new UItem();
            uItem.setKey("Avatar");
            uItem.setValue(nhttp);
            ult.add(uItem);
        }
        if (DensityUtil.istrue(signat)) {
            UItem uItem = new UItem();
            uItem.setKey("Sign");
            uItem.setValue(signat);
            ult.add(uItem);
        }


        UzItem uzItem = new UzItem();
        uzItem.setContent(ult);
        Gson gson = new Gson();
        String json = gson.toJson(uzItem);
        PostRequest postRequest = DensityUtil.postpr(mapp, BaseUrl.edfo);
        postRequest.upJson(json);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response, mapp, UsActivity.this);
                String rl = response.body();
                // Closes the dialog before parsing, so a malformed body still leaves no spinner on
                // screen.
                Loading.closeDialog(LDialog);
                try {
                    JSONObject jb = new JSONObject(rl);
                    jb.getBoolean("isSuccess");
                    // The server's "content" text is shown as the message, passed through
                    // DensityUtil.toUtf8 first.
                    ToastUtil.toastLongMessage(DensityUtil.toUtf8(jb.getString("content")));
                    if (DensityUtil.istrue(LDialog))
                        Loading.closeDialog(LDialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Loading.closeDialog(LDialog);
            }
        });

    }


}
