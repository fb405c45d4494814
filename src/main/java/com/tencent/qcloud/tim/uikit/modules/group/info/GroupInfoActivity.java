/*
 * Hosts GroupInfoFragment, which receives all of this activity's intent extras, and handles the
 * image picked for a new group face. onActivityResult previews the first picked item's cut path in
 * the fragment's image view and hands that path to taav. taav fetches upload settings, uploads the
 * file and then asks the IM SDK to change the group's face URL. The group is always the one named
 * by the "group_id" extra, and every finish returns result code 1001.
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
import com.lzy.okgo.request.GetRequest;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.config.TUri;
import com.ellanor.uichat.Item.UgItem;
import com.tencent.qcloud.tim.uikit.utils.Dentytil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群资料页面面板
 */
public class GroupInfoActivity extends BaseActvity {

    /**
     * The fragment placed in group_manager_base; its getQmg view is where picked and restored
     * faces are shown.
     */
    GroupInfoFragment fragment;
    String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_info_activity);
        Dentytil.changStatusIconCollor(this,true);
        fragment = new GroupInfoFragment();
        // The fragment gets the whole extras bundle as its arguments, so it sees the same extras
        // as this activity.
        fragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the transaction commit even after the state has been saved,
        // at the cost of the change being lost if that state is later restored.
        getFragmentManager().beginTransaction().replace(R.id.group_manager_base, fragment).commitAllowingStateLoss();
        groupId = getIntent().getStringExtra("group_id");
    }


    /**
     * Returns the "group_id" extra as read in onCreate, or null when the intent had none.
     */
    public String getGroupId(){
        return groupId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker closed without a result delivers null data, which is ignored here.
        if (data == null) {
            return;
        }

        switch(requestCode){
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList !=null){
                    // Only the first picked item is used, and only by its cut path. The preview is
                    // shown at once, before the upload is known to succeed.
                    String path = selectList.get(0).getCutPath();
                    GlideEngine.loadCornerImage(fragment.getQmg(),path, null, 10);
                    taav(path);
                }
                break;
        }
    }


    /**
     * Fetches upload settings from TUri.aupz with path_id "3", uploads the file, then sets the
     * returned URL as the group face through the IM SDK. The IM call reports its outcome to the
     * user, and so does a failed upload, which also puts the group's face back in the preview;
     * a failure to get the upload settings is silent.
     */
    public void taav(String path){
        GetRequest request = Dentytil.getpr(this, TUri.aupz);
        request.params("path_id","3");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    boolean success = jsonObject.getBoolean("isSuccess");
                    if (success){
                        Gson gson = new Gson();
                        Type type = new TypeToken<UgItem>() {}.getType();
                        // The content field holds the upload settings; the UgItem configures
                        // Dentytil.upsdmg and supplies the host for the final URL.
                        UgItem item = gson.fromJson(jsonObject.getString("content"), type);
                        Dentytil.upsdmg(GroupInfoActivity.this,path,item, new CosXmlResultListener() {
                            @Override
                            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                                String avatar = Dentytil.ngetimg(cosXmlResult.accessUrl,item.getHost());
                                // groupId comes from the "group_id" extra, so the IM change targets
                                // that group.
                                TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(groupId);
                                param.setFaceUrl(avatar);
                                // The face change is asynchronous, and both outcomes are reported
                                // with a long toast, the error one including the SDK's code and
                                // text.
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
                            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException e1) {
                                ToastUtil.toastLongMessage("修改群头像失败");
                                // The preview goes back to the face the group still has.
                                TIMGroupManager.getInstance().getGroupInfo(Collections.singletonList(groupId), new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                                    @Override
                                    public void onError(int i, String s) {
                                    }

                                    @Override
                                    public void onSuccess(List<TIMGroupDetailInfoResult> infos) {
                                        GlideEngine.loadCornerImage(fragment.getQmg(), infos.get(0).getFaceUrl(), null, 10);
                                    }
                                });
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
     * Every call to finish on this activity ends with result code 1001 and no data, whatever the
     * user did on the screen.
     */
    @Override
    public void finish() {
        // Set before finishing, so that the result goes back with it.
        setResult(1001);
        super.finish();
    }
}
