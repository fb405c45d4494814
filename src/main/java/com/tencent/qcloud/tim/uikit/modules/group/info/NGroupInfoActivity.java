/*
 * Hosts NGroupInfoFragment in ngroup_manager_base and keeps the group id and the TAcItem from the
 * launching intent, which the fragment reads back through getGroupId and gettAcItem. When the
 * image picker returns, onActivityResult shows the first item's cropped image in the fragment's
 * avatar view and passes its path to taav. taav chains three asynchronous steps: it fetches upload
 * parameters, uploads the file with Dentytil.upsdmg, then sets the resulting URL as the IM group's
 * face URL. Closing through finish sets result code 1001 first.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.config.TUri;
import com.tencent.qcloud.tim.uikit.modules.message.TAcItem;
import com.ellanor.uichat.Item.UgItem;
import com.tencent.qcloud.tim.uikit.utils.Dentytil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NGroupInfoActivity extends BaseActvity {

    /**
     * Assigned in onCreate and read in onActivityResult to reach the avatar ImageView through
     * getQmg.
     */
    NGroupInfoFragment fragment;
    /**
     * Read by the fragment through getGroupId, and read again inside taav's upload callback to
     * name the group whose face URL changes.
     */
    String groupId;
    /**
     * Deserialized from the "acItem" extra; the fragment reads its id and access flag once, when
     * it builds its views.
     */
    TAcItem tAcItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n_group_info);
        Dentytil.changStatusIconCollor(this, true);

        fragment = new NGroupInfoFragment();
        // The fragment gets the whole extras bundle, so its getArguments().getString("group_id")
        // and this activity's groupId come from the same extra.
        fragment.setArguments(getIntent().getExtras());
        // The commit runs asynchronously, so the fragment's onCreateView, which calls
        // gettAcItem(), runs after groupId and tAcItem below are assigned. The extras must contain
        // "acItem", because the fragment calls getId() on it.
        getFragmentManager().beginTransaction()
                .replace(R.id.ngroup_manager_base, fragment).commitAllowingStateLoss();

        groupId = getIntent().getStringExtra("group_id");
        tAcItem = (TAcItem) getIntent().getExtras().getSerializable("acItem");

    }

    @Override
    public void onResume() {
        super.onResume();
        Dentytil.isfinish(this);
    }

    public String getGroupId() {
        return groupId;
    }

    public TAcItem gettAcItem() {
        return tAcItem;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent is dropped before the request code is checked, whatever
        // screen sent it.
        if (data == null) {
            return;
        }

        List<LocalMedia> mediaList;
        switch (requestCode) {
            // Must match the request code the image picker was started with; any other code is
            // ignored.
            case PictureConfig.CHOOSE_REQUEST:
                // 图片、视频、音频选择结果回调
                mediaList = PictureSelector.obtainMultipleResult(data);
                if (mediaList != null) {
                    String path;
                    // Only the first picked item is used, and only its crop path, not the original
                    // file path.
                    path = mediaList.get(0).getCutPath();
                    // The local image is shown at once with a corner radius of 10, before the
                    // upload starts, so the view changes even if a later step fails.
                    GlideEngine.loadCornerImage(fragment.getQmg(), path, null, 10);
                    taav(path);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches upload parameters (path_id "3"), uploads the file at path, builds the public URL and
     * sets it as the face URL of group groupId. A failed upload is told to the user; a false
     * "isSuccess" or a JSON error ends silently, apart from a printed stack trace.
     */
    public void taav(final String path) {

        Dentytil.getpr(this, TUri.aupz)
                .params("path_id", "3")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(body);
                            // Only when "isSuccess" is true is "content" parsed into the upload
                            // parameters; ugItem is final so the COS callback can still read its
                            // host.
                            if (jsonObject.getBoolean("isSuccess")) {

                                final UgItem ugItem = new Gson().fromJson(jsonObject.getString("content"),
                                        new TypeToken<UgItem>() {
                                        }.getType());

                                Dentytil.upsdmg(NGroupInfoActivity.this,
                                        path, ugItem, new CosXmlResultListener() {
                                            @Override
                                            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {

                                                // The public avatar URL is built from the COS access
                                                // URL of the uploaded object and the host from the
                                                // upload parameters.
                                                String avatar = Dentytil.ngetimg(cosXmlResult.accessUrl, ugItem.getHost());
                                                // groupId is read when this callback runs, not when
                                                // taav was called.
                                                TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(groupId);
                                                param.setFaceUrl(avatar);
                                                // The outcome of the IM group update is only
                                                // reported by toast; nothing else on screen changes
                                                // here.
                                                TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
                                                    @Override
                                                    public void onError(int i, String s) {
                                                        ToastUtil.toastLongMessage("修改群头像失败, code = " + i + ", info = " + s);
                                                    }

                                                    @Override
                                                    public void onSuccess() {
                                                        ToastUtil.toastLongMessage("修改群头像成功");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e,
                                                               CosXmlServiceException e1) {
                                                ToastUtil.toastLongMessage("修改群头像失败");
                                            }
                                        });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Only delegates to the base callback, so a failed parameter request shows
                    // nothing to the user from here.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @Override
    public void finish() {
        // Called before super.finish so that every close going through finish() hands result code
        // 1001 to the caller.
        setResult(1001);
        super.finish();
    }
}
