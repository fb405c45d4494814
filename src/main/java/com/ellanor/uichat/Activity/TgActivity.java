/*
 * Lets the user write a post's text, pick images into a three-column grid and publish them as one
 * community post. Whether publishButton is enabled depends on the text box and the adapter's list,
 * and that check is repeated by the text watcher, the picker result, the preview-delete broadcast
 * and the "camlear" event. Publishing goes through upload, which splits grid items into network
 * and local paths, asks the server for an upload config, sends local files through Upmg and then
 * calls pushac with a comma-joined image string. Leaving with content offers to keep a draft:
 * supload writes it as JSON under "tgv" with "retype" set to "0", and onCreate restores it through
 * setgdata on the next open. The loading dialog lding and publishButton are shared by the async
 * callbacks, and their error branches close the dialog and re-enable the button so the user can
 * try again.
 */
package com.ellanor.uichat.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Adapter.GridImageAdapter;
import com.ellanor.uichat.Item.RgItem;
import com.ellanor.uichat.Item.UgItem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.PhItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.BToast;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.FullyGridLayoutManager;
import com.ellanor.uichat.Util.Lding;
import com.tencent.qcloud.tim.uikit.utils.MyGlideEngine;
import com.ellanor.uichat.Util.Upmg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.utils.Dentytil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态界面
 */
public class TgActivity extends BaseActivity {

    RecyclerView recy;
    TextView publishButton;
    EditText myret;
    ImageView backButton;
    /**
     * One limit feeds both the adapter's setSelectMax and the picker's maxSelectNum, so the grid
     * and the gallery agree on how many items fit.
     */
    private int maxSelectNum = 9;
    /**
     * Set in onCreate after getDefaultStyle and read only when the picker is launched.
     */
    private int themeId;
    /**
     * Built once by getDefaultStyle and reused by the gallery launch and by the image and video
     * previews opened from the grid.
     */
    private PictureParameterStyle mPictureParameterStyle;
    private PictureWindowAnimationStyle mWindowAnimationStyle;
    /**
     * Its getData() list is the single record of the chosen media: upload, supload, bkfunc and
     * every button-state check read it, and the picker result replaces it.
     */
    private GridImageAdapter mAdapter;
    /**
     * Built by getDefaultStyle next to mPictureParameterStyle and passed to the picker as its crop
     * style.
     */
    private PictureCropParameterStyle mCropParameterStyle;
    /**
     * Category id taken from the "caid" intent extra. getStringExtra gives null when the extra is
     * absent. The value is sent as the post's categoryID and is also written to the store when a
     * draft is kept or discarded.
     */
    String caid="";
    /**
     * Filled by the self-profile callback started in intg. It stays "" until that callback
     * succeeds, so a publish sent before then carries an empty nickname.
     */
    String uname="";
    /**
     * Avatar URL from the self profile. It is set only when DensityUtil.istrue accepts the
     * profile's face URL, and pushac resets it to "" when Dentytil.isfalse holds.
     */
    String hurl="";
    /**
     * A fresh dialog is created on each publish tap. Every close goes through an istrue check
     * first, so paths that run before a tap (or after the dialog was already replaced) don't
     * depend on it.
     */
    Dialog lding;
    /**
     * Its getStore() preferences hold the draft keys "retype", "caid" and "tgv" used by bkfunc,
     * supload, setgdata and pushac.
     */
    MyApplication mapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is set. The cache is deleted only when storage permission is
        // already granted; otherwise this call just requests the permission and nothing is removed
        // this time.
        clearCache();
        setContentView(R.layout.activity_tg);
        // mapp must be assigned before the "retype" check below reads its store.
        mapp=(MyApplication)getApplication();
        // EventBus throws if the same subscriber registers twice, so the check guards a repeated
        // onCreate on this instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if(getIntent()!=null){
            caid=getIntent().getStringExtra("caid");
        }
        // Styles are built before intg so the picker and preview calls wired there find them ready
        // when tapped.
        getDefaultStyle();
        themeId = R.style.picture_default_style;
        mWindowAnimationStyle = new PictureWindowAnimationStyle();
        // intg creates myret and mAdapter, which setgdata fills, so this order must stay.
        intg();
        // Only the keep button writes "0"; discarding and a successful publish write " ", so the
        // draft is restored only after the user chose to keep it. With the default "" nothing is
        // restored.
        if(mapp.getStore().getString("retype","").equals("0")){
            setgdata();
        }
    }

    //------------------------
    //观察者模式
    @Subscribe
    public void onEventMainThread(String str) {
        // This event can only disable the button, never enable it, and only when the grid has no
        // items and the text is empty.
        if(str.equals("camlear")){
            if(mAdapter.getData().size()==0&&myret.getText().toString().equals("")){
                publishButton.setEnabled(false);
                publishButton.setBackgroundResource(R.drawable.tnpr);
                publishButton.setTextColor(getResources().getColor(R.color.hcolor));
            }
        }
    }
    //------------------------------------------------------

    /**
     * 删除图片缓存
     */
    private void clearCache() {
        // PictureFileUtils.deleteAllCacheDirFile clears the picker's cache files, such as
        // compressed copies, from earlier sessions.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE);
        }

    }

    //-----------------------------------------------------------------------
    public void intg(){
        backButton=findViewById(R.id.bktg);
        publishButton=findViewById(R.id.rgtxt);
        myret=findViewById(R.id.myret);

        // Starts disabled; it is enabled only once text is typed or images are picked.
        publishButton.setEnabled(false);
        // The activity itself is the listener, and onClick dispatches on the view id.
        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);

        myret.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Any character enables the button. When the text is emptied, the button is
                // disabled only if the grid is also empty, so images alone keep it enabled.
                if(s.length()>0){
                    publishButton.setEnabled(true);
                    publishButton.setBackgroundResource(R.drawable.tnrp);
                    publishButton.setTextColor(getResources().getColor(R.color.white));
                }else{
                    //如果没有图片
                    if(mAdapter.getData().size()==0){
                        publishButton.setEnabled(false);
                        publishButton.setBackgroundResource(R.drawable.tnpr);
                        publishButton.setTextColor(getResources().getColor(R.color.hcolor));
                    }
                }
            }
        });

        recy=findViewById(R.id.recy);
        //设置图片选择集合
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        // FullyGridLayoutManager with 3 columns in vertical orientation, matching the 3-column
        // spacing decoration on the next line.
        recy.setLayoutManager(manager);
        // 8 dp gaps between cells; false leaves no spacing on the outer edges.
        recy.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        mAdapter.setList(mAdapter.getData());
        mAdapter.setSelectMax(maxSelectNum);
        recy.setAdapter(mAdapter);
        // Tapping a grid item opens the matching preview; tapping the add cell goes to
        // onAddPicClickListener instead.
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);

                // getMimeType turns the item's MIME string into one of PictureConfig's type
                // constants, which pick the branch below.
                int pictureType = PictureMimeType.getMimeType(media.getMimeType());
                switch (pictureType) {
                    case PictureConfig.TYPE_VIDEO:
                        // Videos play from getAndroidQToPath when that is set, otherwise from the
                        // plain path.
                        PictureSelector.create(TgActivity.this).themeStyle(R.style.picture_default_style).setPictureStyle(mPictureParameterStyle).externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        PictureSelector.create(TgActivity.this).externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                        break;
                    default:

                        // Images open in the external preview at the tapped position over the
                        // whole list. Deleting there sends the delete_preview_position broadcast
                        // that broadcastReceiver handles.
                        PictureSelector.create(TgActivity.this).themeStyle(R.style.picture_default_style).setPictureStyle(mPictureParameterStyle).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).isNotPreviewDownload(true).imageEngine(MyGlideEngine.createGlideEngine()).openExternalPreview(position, selectList);
                        break;

                }
            }
        });
        // Paired with the unregister in onDestroy, so the receiver lives exactly as long as this
        // screen.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        // Asynchronous: uname and hurl are empty until onSuccess runs, and onError leaves them
        // empty.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int i, String s) {
            }
            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                if(timUserProfile==null){
                    return;
                }else{
                    if(DensityUtil.istrue(timUserProfile.getFaceUrl())){
                        hurl=timUserProfile.getFaceUrl();
                    }
                    // The identifier is the fallback name, replaced just below by a non-empty
                    // nickname.
                    uname=timUserProfile.getIdentifier();
                    if(!TextUtils.isEmpty(timUserProfile.getNickName())){
                        uname=timUserProfile.getNickName();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the kept draft from the JSON that supload stored under "tgv". Gson returns null for
     * an empty string, so a missing draft ends at the null check.
     */
    public void setgdata(){
        String tgv=mapp.getStore().getString("tgv","");
        Gson gson = new Gson();
        Type tType = new TypeToken<RgItem>() {}.getType();
        RgItem ngitem = gson.fromJson(tgv,tType);
        if(ngitem==null){
            return;
        }

        if(DensityUtil.istrue(ngitem.getContxt())){
            // setText fires the text watcher, which enables the publish button when the saved text
            // is non-empty.
            myret.setText(ngitem.getContxt());
            // Moves the cursor to the end of the restored text.
            myret.setSelection(myret.getText().toString().length());
        }

        // Each saved path becomes a LocalMedia marked compressed, with both path and compressPath
        // set to the stored string, so upload and supload later sort it with the same isnet and
        // ismg tests as any picked item.
        if(ngitem.getPaths().size()>0){
            for (int i=0;i<ngitem.getPaths().size();i++){
                LocalMedia media = new LocalMedia();
                media.setCompressed(true);
                media.setPath(ngitem.getPaths().get(i));
                media.setCompressPath(ngitem.getPaths().get(i));
                media.setChooseModel(PictureMimeType.ofImage());
                mAdapter.getData().add(media);
            }
            // One refresh after all items are added, instead of one per item.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            case R.id.bktg:
                bkfunc();
                break;

            case R.id.rgtxt:
                // The dialog is shown before upload starts so the user sees progress during the
                // network round trips.
                lding= Lding.createLoadingDialog(this,"上传中...");
                // Disabling stops a second tap from starting a parallel publish; the error
                // branches of upload and pushac turn it back on.
                publishButton.setEnabled(false);
                upload();
                break;
        }
    }

    /**
     * 返回处理
     */
    public void bkfunc(){
        // With no text (by DensityUtil.isfalse) and no images there is nothing to keep, so the
        // screen closes without asking.
        if(DensityUtil.isfalse(myret.getText().toString())&&mAdapter.getData().size()==0){
            finish();
        }else{
            // The prompt asks whether to keep this edit; the two buttons below are relabelled keep
            // (保留) and discard (不保留).
            Dialog dialog=DensityUtil.getlo(this,"将此次编辑保留?");
            TextView sure=dialog.findViewById(R.id.osure);
            TextView cancle=dialog.findViewById(R.id.ocancle);
            sure.setText("保留");
            cancle.setText("不保留");
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("------------>打印保留数据==");
                    //将此次编辑状况保留
                    SharedPreferences.Editor editor=mapp.getStore().edit();
                    // "0" is the value onCreate checks before calling setgdata.
                    editor.putString("retype","0");
                    editor.putString("caid",caid);
                    editor.commit();
                    // supload writes the text and network images at once. Local images are written
                    // only after their uploads finish, in network callbacks that can complete
                    // after finish() below.
                    supload();
                    finish();
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //清除此次编辑状况
                    SharedPreferences.Editor editor=mapp.getStore().edit();
                    // A single space rather than "0", so onCreate skips the restore. "tgv" is left
                    // as it was but is not read while "retype" is not "0".
                    editor.putString("retype"," ");
                    editor.putString("caid","");
                    editor.commit();
                    finish();
                }
            });
        }
    }

    //设置UI
    private void getDefaultStyle() {
        // Only sets colors and drawables for the picker and its previews; no selection behavior is
        // configured here.
        mPictureParameterStyle = new PictureParameterStyle();
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(this, R.color.app_color_black);
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 标题栏取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
        // 相册标题箭头样式
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_arrow_up;
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_arrow_down;
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册文件夹列表选中样式
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 相册列表勾选图标样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);
        // 已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 预览按钮字体颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_fa632d);
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 完成按钮字体颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_fa632d);
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_white);

        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);
        // 原图按钮勾选样式  需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色 需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.app_color_white);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 设置NavBar Color
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");

        // 裁剪主题
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.app_color_grey),
                ContextCompat.getColor(this, R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(this, R.color.app_color_white),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }

    /**
     * Initialized when the activity is constructed, before onCreate. The lambda reads mAdapter and
     * the style fields only when the add cell is tapped, by which time they exist. It opens the
     * gallery for images only, 1 to maxSelectNum picks, with camera, preview and compression on,
     * and crop off. selectionData pre-ticks the current grid items, so the result returns the
     * whole new selection. forResult(CHOOSE_REQUEST) delivers it to onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> {
        PictureSelector.create(TgActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(MyGlideEngine.createGlideEngine())
                .theme(themeId).isWeChatStyle(false)
                .isUseCustomCamera(false)
                .setLanguage(0).isPageStrategy(false)
                .setPictureStyle(mPictureParameterStyle)
                .setPictureCropStyle(mCropParameterStyle)
                .setPictureWindowAnimationStyle(mWindowAnimationStyle)
                .setRecyclerAnimationMode(-1)
                .isWithVideoImage(true).isMaxSelectEnabledMask(true)
                .maxSelectNum(maxSelectNum).minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).isOriginalImageControl(false).selectionMode(PictureConfig.MULTIPLE).isSingleDirectReturn(true).isPreviewImage(true).isPreviewVideo(true).isEnablePreviewAudio(true).isCamera(true).isZoomAnim(true).isEnableCrop(false).isCompress(true).synOrAsy(true).withAspectRatio(0, 0).hideBottomControls(false).isGif(true).freeStyleCropEnabled(true).circleDimmedLayer(false).showCropFrame(true).showCropGrid(false).isOpenClickSound(true).selectionData(mAdapter.getData()).cutOutQuality(90).minimumCompressSize(100).forResult(PictureConfig.CHOOSE_REQUEST);
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns before the request code is read whenever DensityUtil.isfalse(data) holds.
        if(DensityUtil.isfalse(data)){
            return;
        }
        switch (requestCode) {

            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                mAdapter.setList(selectList);
                // The returned list replaces the grid's data outright, so items unticked in the
                // gallery drop out of the grid.
                mAdapter.notifyDataSetChanged();
                // Any image enables the button. An empty result disables it only when the text is
                // also empty. For example, zero images with the text "hi" leaves the button
                // enabled.
                if(mAdapter.getData().size()>0){
                    publishButton.setEnabled(true);
                    publishButton.setBackgroundResource(R.drawable.tnrp);
                    publishButton.setTextColor(getResources().getColor(R.color.white));
                }else{
                    if(myret.getText().toString().equals("")){
                        publishButton.setEnabled(false);
                        publishButton.setBackgroundResource(R.drawable.tnpr);
                        publishButton.setTextColor(getResources().getColor(R.color.hcolor));
                    }
                }
                break;

        }
    }


    /**
     * Builds the image string for pushac. Each grid item is either a network image (isnet on its
     * path) kept as is, or a local file to upload. For example, a grid of one URL A and two local
     * files gives netstr [A] and paths [p1, p2].
     */
    public void upload(){
        ArrayList<String> paths=new ArrayList();
        ArrayList<String> netstr=new ArrayList();
        String castr="";
        if(mAdapter.getData().size()>0){
            //-----------------判断哪些图片是上传，哪些是网络图片进行处理-------------------------------
            for (int i=0;i<mAdapter.getData().size();i++){
                // Network images keep their original path and are not uploaded again; restored
                // drafts add their saved URLs this way.
                if(DensityUtil.isnet(mAdapter.getData().get(i).getPath())){
                    netstr.add(mAdapter.getData().get(i).getPath());
                }else{
                    // A local file prefers its compressed copy and falls back to getRealPath when
                    // there is no compress path or ismg rejects it.
                    String spath=mAdapter.getData().get(i).getCompressPath();
                    if(spath==null||!DensityUtil.ismg(spath)){
                        spath=mAdapter.getData().get(i).getRealPath();
                    }
                    paths.add(spath);
                }
            }
            //进行文件上传 获取配置
            if(paths.size()==0){

                // All images are already online, so no config request is needed. For example, [A,
                // B] joins to "A,B", and the first item has no leading comma because castr starts
                // empty.
                for(int i=0;i<netstr.size();i++){
                    if(DensityUtil.isfalse(castr)){
                        castr=netstr.get(i);
                    }else{
                        castr=castr+","+netstr.get(i);
                    }
                }
                pushac(castr);
            }else{
                System.out.println("-------------------->打印上传图片参数=="+paths);
                //进行腾讯云连接配置，请求
                DensityUtil.getpr(mapp, BaseUrl.aupz)
                        .params("path_id","5")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // isout sees every success response before it is parsed.
                                DensityUtil.isout(response,mapp,TgActivity.this);
                                String result=response.body();
                                System.out.println("-------------------->执行网络请求==="+result);
                                try {
                                    // The body must be JSON with a boolean "isSuccess". If that
                                    // key is missing, a JSONException goes to the catch below,
                                    // which re-enables the button.
                                    JSONObject object=new JSONObject(result);
                                    boolean isSuccess=object.getBoolean("isSuccess");
                                    // When isSuccess is false nothing is uploaded; the server's
                                    // text is shown and the user may publish again.
                                    if(isSuccess){

                                        Gson gson = new Gson();
                                        Type tType = new TypeToken<UgItem>() {}.getType();
                                        // The "content" field is parsed as UgItem, the config
                                        // handed to Upmg; its host is used below to shorten each
                                        // uploaded URL.
                                        UgItem ugItem = gson.fromJson(object.getString("content"),tType);

                                        //上传到COS
                                        ArrayList<String> urls=new ArrayList();
                                        System.out.println("----------->执行图片上传==");
                                        // All local paths are handed to Upmg in one call with a
                                        // single listener. The completion test below relies on one
                                        // onSuccess per path.
                                        Upmg.upldmg(TgActivity.this, paths, ugItem, new CosXmlResultListener() {
                                            @Override
                                            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                                                //切割获取图片路径
                                                String imgstr= DensityUtil.ngetimg(cosXmlResult.accessUrl,ugItem.getHost());
                                                System.out.println("-------------->打印图片上传==="+imgstr);
                                                // urls is shared by all callbacks of this batch and
                                                // fills as each upload reports back.
                                                urls.add(imgstr);
                                                // Each upload callback adds one entry, and
                                                // publishing waits until the count equals
                                                // paths.size(). If any upload reports onFail, the
                                                // count never gets there and pushac is not called;
                                                // onFail lets the user publish again instead.
                                                // The joined string follows callback arrival order,
                                                // not grid order.
                                                if(urls.size()==paths.size()){
                                                    // Uploaded URLs come first and the network images
                                                    // are appended after them. With urls [u1, u2] and
                                                    // netstr [A], joined becomes "u1,u2,A".
                                                    String joined="";
                                                    for (int i=0;i<urls.size();i++){
                                                        if(DensityUtil.isfalse(joined)){
                                                            joined=urls.get(i);
                                                        }else{
                                                            joined=joined+","+urls.get(i);
                                                        }
                                                    }
                                                    //拼接原图片
                                                    if(netstr.size()>0){
                                                        for(int i=0;i<netstr.size();i++){
                                                            if(DensityUtil.isfalse(joined)){
                                                                joined=netstr.get(i);
                                                            }else{
                                                                joined=joined+","+netstr.get(i);
                                                            }
                                                        }
                                                    }
                                                    // pushac receives at least one image here, so its
                                                    // empty-content check cannot stop this publish.
                                                    pushac(joined);
                                                }
                                            }
                                            @Override
                                            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                                                System.out.println("----------->上传图片失败==="+(exception!=null?exception.getMessage():null)+"===="+(serviceException!=null?serviceException.getMessage():null));
                                                publishButton.setEnabled(true);
                                                if(DensityUtil.istrue(lding)){
                                                    Lding.closeDialog(lding);
                                                }
                                            }
                                        });
                                    }else{
                                        BToast.showText(TgActivity.this,object.getString("content"),false);
                                        publishButton.setEnabled(true);
                                        if(DensityUtil.istrue(lding)){
                                            Lding.closeDialog(lding);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed config response leaves nothing uploaded; the
                                    // button and dialog are restored so the user can tap publish
                                    // again.
                                    e.printStackTrace();
                                    publishButton.setEnabled(true);
                                    if(DensityUtil.istrue(lding)){
                                        Lding.closeDialog(lding);
                                    }
                                }
                            }
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // Network failure on the config request: same recovery, and
                                // nothing has been uploaded.
                                publishButton.setEnabled(true);
                                if(DensityUtil.istrue(lding)){
                                    Lding.closeDialog(lding);
                                }
                            }
                        });
            }

        }else{
            // No images in the grid: a text-only post is sent with an empty image string.
            pushac("");
        }
    }

    /**
     * 发布动态
     */
    public void pushac(String images){
        // Avoids sending whatever hurl holds when Dentytil.isfalse rejects it; the avatar is then
        // sent as "".
        if(Dentytil.isfalse(hurl)){
            hurl="";
        }
        String contxt=myret.getText().toString();
        // The post needs text or images. Text "" with images "" shows the empty-content dialog and
        // restores the button. Text "" with images "u1" goes on to publish.
        if(contxt.equals("")&&images.equals("")){
            DensityUtil.getudg(this,"发布内容为空","好的");
            publishButton.setEnabled(true);
            if(DensityUtil.istrue(lding)){
                Lding.closeDialog(lding);
            }
            return;
        }
        //发布社区
        PhItem phitem=new PhItem();
        // The category, text, comma-joined image string, nickname and avatar make up the request
        // body.
        phitem.setCategoryID(caid);
        phitem.setTextContent(contxt);
        phitem.setImageContents(images);
        phitem.setNickname(uname);
        phitem.setAvatar(hurl);
        // The pgstr output is posted as the JSON body through upJson.
        String jsons=DensityUtil.pgstr(phitem);
        //调用发布接口
        DensityUtil.postpr(mapp, BaseUrl.cpsh)
                .upJson(jsons)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mapp,TgActivity.this);
                        // The dialog is closed and the button re-enabled before the body is
                        // parsed, so every success response ends the loading state, whatever its
                        // result.
                        if(DensityUtil.istrue(lding)){
                            Lding.closeDialog(lding);
                        }
                        publishButton.setEnabled(true);
                        String result=response.body();
                        System.out.println("-------------------->接口发布测试==="+result);
                        //进行判断操作
                        try {
                            JSONObject object=new JSONObject(result);
                            boolean isSuccess= object.getBoolean("isSuccess");
                            String str=object.getString("content");
                            // On success the draft keys are cleared and the screen closes. On
                            // failure the server's text is shown as a toast and the typed content
                            // stays for another try.
                            if(isSuccess){
                                //成功，关闭当前页面
                                // What was kept is published now: the drafts row empties, as after 不保留.
                                mapp.getStore().edit().putString("retype"," ").putString("caid","").commit();
                                BToast.showText(TgActivity.this,str,true);
                                finish();
                            }else{
                                BToast.showText(TgActivity.this,str,false);
                            }
                        } catch (JSONException e) {
                            // Nothing else to restore here: the dialog and button were already
                            // handled above.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport failure: the content stays on screen and publishing can be
                        // retried.
                        publishButton.setEnabled(true);
                        if(DensityUtil.istrue(lding)){
                            Lding.closeDialog(lding);
                        }
                    }
                });
    }

    /**
     * Saves the current edit as an RgItem under "tgv" for setgdata to restore. Text and network
     * images are stored at once; local images are uploaded and their URLs added once all of them
     * succeed.
     */
    public void supload(){
        ArrayList<String> spaths=new ArrayList();
        ArrayList<String> strpaths=new ArrayList();

        RgItem ngitem=new RgItem();
        ngitem.setContxt(myret.getText().toString());
        // Text-only draft: stored immediately with no network work.
        if(mAdapter.getData().size()==0){
            String jsons=DensityUtil.pgstr(ngitem);
            mapp.getStore().edit().putString("tgv",jsons).commit();
            return;
        }

        //------------遍历数据信息,查询出，哪些是本地，哪些是网络图片-----------------
        for (int i=0;i<mAdapter.getData().size();i++){
            // Same split as in upload: network paths are kept, and local items use the compressed
            // path or fall back to getRealPath.
            if(DensityUtil.isnet(mAdapter.getData().get(i).getPath())){
                strpaths.add(mAdapter.getData().get(i).getPath());
            }else{
                String spath=mAdapter.getData().get(i).getCompressPath();
                if(spath==null||!DensityUtil.ismg(spath)){
                    spath=mAdapter.getData().get(i).getRealPath();
                }
                spaths.add(spath);
            }
        }
        //------------先将原网络图片写入本地------------
        for (int i=0;i<strpaths.size();i++){
            ngitem.getPaths().add(strpaths.get(i));
        }

        // The text and network images are stored at once, so a failed upload loses no edit. When
        // all images are network ones, nothing is uploaded.
        mapp.getStore().edit().putString("tgv",DensityUtil.pgstr(ngitem)).commit();
        if(spaths.size()==0){
            return;
        }

        //--------------进行上传图片-----------------------
        DensityUtil.getpr(mapp, BaseUrl.aupz)
                .params("path_id","5")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // isout sees the config response before it is parsed, as in upload.
                        DensityUtil.isout(response,mapp,TgActivity.this);
                        String result=response.body();
                        System.out.println("-------------------->执行网络请求==="+result);
                        try {
                            JSONObject object=new JSONObject(result);
                            boolean isSuccess=object.getBoolean("isSuccess");
                            // When isSuccess is false the draft keeps only the text and network
                            // images written above.
                            if(isSuccess){
                                Gson gson = new Gson();
                                Type tType = new TypeToken<UgItem>() {}.getType();
                                UgItem ugItem = gson.fromJson(object.getString("content"),tType);

                                //上传到COS
                                ArrayList<String> urls=new ArrayList();
                                // Uses the same config-then-Upmg sequence as upload, but only
                                // records the resulting URLs in the draft.
                                Upmg.upldmg(TgActivity.this, spaths, ugItem, new CosXmlResultListener() {
                                    @Override
                                    public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                                        System.out.println("-------------->打印保存的图片==="+cosXmlResult.accessUrl);
                                        //切割获取图片路径
                                        String imgstr= DensityUtil.ngetimg(cosXmlResult.accessUrl,ugItem.getHost());
                                        urls.add(imgstr);
                                        // The draft is rewritten only when every local upload has
                                        // reported success. For example, network [A] and two local
                                        // files give a first write with paths [A]; after both
                                        // callbacks the draft becomes [A, u1, u2].
                                        if(urls.size()==spaths.size()){
                                            for (int i=0;i<urls.size();i++){
                                                ngitem.getPaths().add(urls.get(i));
                                            }
                                            String jsons=DensityUtil.pgstr(ngitem);
                                            System.out.println("--------------->打印保存图片内容==="+jsons);
                                            mapp.getStore().edit().putString("tgv",jsons).commit();
                                        }
                                    }
                                    // A failed upload leaves the earlier write in place, so the
                                    // draft keeps its text and network images only.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through bkfunc so the keep-draft prompt can appear, and goes no further:
        // bkfunc itself finishes when there is nothing to keep.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            bkfunc();
            return true;
        }return super.onKeyDown(keyCode, event);
    }

    //------------------------------------------------------------------------------------------
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored before the action string is compared.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.luck.picture.lib.action.delete_preview_position".equals(action)) {
                // 外部预览删除按钮回调
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Bundle.getInt returns 0 when the key is absent, so a missing position would
                    // remove the first item.
                    int position = extras.getInt(PictureConfig.EXTRA_PREVIEW_DELETE_POSITION);
                    // The adapter removes from its list first, then notifyItemRemoved animates the
                    // change and keeps the positions of later items in step.
                    mAdapter.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    //更新发布按钮状态
                    if(mAdapter.getData().size()>0){

                        publishButton.setEnabled(true);
                        publishButton.setBackgroundResource(R.drawable.tnrp);
                        publishButton.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        if(myret.getText().toString().equals("")){
                            publishButton.setEnabled(false);
                            publishButton.setBackgroundResource(R.drawable.tnpr);
                            publishButton.setTextColor(getResources().getColor(R.color.hcolor));
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registrations in onCreate, so a closed screen gets no more events.
        EventBus.getDefault().unregister(this);
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
    }
}
