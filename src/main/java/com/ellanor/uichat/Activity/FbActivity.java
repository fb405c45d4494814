/*
 * Collects feedback text plus up to three picked media files and submits them to the server. The
 * submit button is enabled while there is text or media. The text watcher, the picker result, the
 * preview-delete broadcast and an EventBus "camlear" string each re-check that state. On submit,
 * text-only feedback goes straight to pushac. Otherwise upload first fetches upload parameters
 * with a GET request, hands the file paths to Upmg, and gathers the returned URLs until one exists
 * per file, then passes them to pushac. pushac posts the JSON feedback and opens fsActivity on
 * success. The loading dialog lding is shared by both steps and closed on each exit path.
 */
package com.ellanor.uichat.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Adapter.GridImageAdapter;
import com.ellanor.uichat.Item.UgItem;
import com.ellanor.uichat.Para.FeItem;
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
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

//意见反馈
public class FbActivity extends BaseActivity {
    RecyclerView recy;
    EditText fbet;
    Button subtn;
    Dialog lding;
    private GridImageAdapter mAdapter;
    /**
     * Limit passed both to the adapter, which uses it for its add tile, and to DensityUtil.chalbum
     * when the picker opens.
     */
    private int maxSelectNum = 3;// 最多可选择的资源数量
    private PictureParameterStyle mPictureParameterStyle;//设置图库样式
    /**
     * Handles the delete button of the external image preview opened from the grid. It removes the
     * item at the broadcast position from the adapter, then re-checks the submit button.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.luck.picture.lib.action.delete_preview_position".equals(action)) {
                // 外部预览界面删除按钮回调
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    int position = extras.getInt("position");
                    mAdapter.remove(position);//移除目标数据
                    mAdapter.notifyItemRemoved(position);
                    // If media remain, the button is enabled. If the list is now empty, it is
                    // disabled only when the text is also empty, so typed text alone keeps it
                    // enabled.
                    if(mAdapter.getData().size()>0){
                        subtn.setEnabled(true);
                        subtn.setBackgroundResource(R.drawable.cldbg);
                    }else{
                        if(fbet.getText().toString().equals("")){
                            subtn.setEnabled(false);
                            subtn.setBackgroundResource(R.drawable.ncldbg);
                        }
                    }
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this instance is already registered.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        settle("意见反馈");
        // The style must exist before any preview opens, because the grid's click handler passes
        // mPictureParameterStyle to PictureSelector.
        getDefaultStyle();
        inigb();
    }
    /**
     * With no threadMode given, EventBus delivers on the posting thread; the method name does not
     * pick the thread.
     */
    @Subscribe
    public void onEventMainThread(String msg){
        // Only the "camlear" message is acted on, and it can only disable the button, when both
        // the media list and the text are empty; it never enables it.
        if(msg.equals("camlear")){
            if(mAdapter.getData().size()==0&&fbet.getText().toString().equals("")){
                subtn.setEnabled(false);
                subtn.setBackgroundResource(R.drawable.ncldbg);
            }
        }
    }
    /**
     * Wires the three-column media grid, the preview handlers, the delete broadcast and the text
     * watcher; called once from onCreate after setContentView so the findViewById lookups succeed.
     */
    public void inigb(){
        recy=findViewById(R.id.recy);
        fbet=findViewById(R.id.fbet);
        subtn=findViewById(R.id.subtn);
        // Starts disabled; it is enabled only once text is typed or media is picked.
        subtn.setEnabled(false);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(FbActivity.this,
                3, GridLayoutManager.VERTICAL, false);
        recy.setLayoutManager(manager);
        recy.addItemDecoration(new GridSpacingItemDecoration(3,
                ScreenUtils.dip2px(FbActivity.this, 8), false));
        mAdapter = new GridImageAdapter(FbActivity.this, onAddPicClickListener);
        mAdapter.setList(mAdapter.getData());
        mAdapter.setSelectMax(maxSelectNum);
        recy.setAdapter(mAdapter);
        // Tapping an item opens a preview chosen by media type: video and audio have their own
        // players, and every other type falls to the default image preview, whose delete button
        // sends the broadcast handled above.
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    default:
                        // 预览图片
                        PictureSelector.create(FbActivity.this)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .setPictureStyle(mPictureParameterStyle) // 动态自定义相册主题
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                .imageEngine(MyGlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        break;
                    // Video plays from getAndroidQToPath when that is non-empty, otherwise from
                    // getPath.
                    case PictureConfig.TYPE_VIDEO:
                        PictureSelector.create(FbActivity.this)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .setPictureStyle(mPictureParameterStyle) // 动态自定义相册主题
                                .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    // Audio uses getAndroidQToPath when getPath is a content URI, and getPath
                    // otherwise.
                    case PictureConfig.TYPE_AUDIO:
                        PictureSelector.create(FbActivity.this)
                                .externalPictureAudio(PictureMimeType.isContent(media.getPath()) ?
                                        media.getAndroidQToPath() : media.getPath());
                        break;
                }
            }
        });
        // Registered for the same action string the receiver checks; onDestroy unregisters it.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                "com.luck.picture.lib.action.delete_preview_position");
        subtn.setOnClickListener(this);
        fbet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Any text enables the button. Clearing the text disables it only when no media is
                // selected.
                if(s.length()>0){
                    subtn.setEnabled(true);
                    subtn.setBackgroundResource(R.drawable.cldbg);
                }else{
                    if(mAdapter.getData().size()==0){
                        subtn.setEnabled(false);
                        subtn.setBackgroundResource(R.drawable.ncldbg);
                    }
                }
            }
        });
    }
   @Override
    public void onClick(View view) {
        super.onClick(view);
        // Empty text with no media only shows a dialog. Otherwise the button is disabled to block
        // a second submit until a failure callback or pushac's response turns it back on.
        if(view.getId()==R.id.subtn){
            if(fbet.getText().toString().equals("") &&mAdapter.getData().size ()==0){
                DensityUtil.getudg(FbActivity.this,"发布内容为空","好的");
            }else{
                subtn.setEnabled(false);
                lding=Lding.createLoadingDialog(FbActivity.this,"提交中...");
                upload();
            }
        }
    }
    /**
     * Fills the picker style used by the external image and video previews; colors and drawables
     * come from app resources or fixed hex values.
     */
    private void getDefaultStyle() {
        // 相册主题
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)样式
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        // 相册状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册父容器背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(FbActivity.this, R.color.app_color_black);
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_arrow_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_arrow_down;
        // 相册文件夹列表选中图标
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(FbActivity.this, R.color.picture_color_white);
        // 相册右侧按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(FbActivity.this, R.color.picture_color_white);
        // 选择相册背景样式
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 单选或依图数字样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(FbActivity.this, R.color.picture_color_grey);
        // 已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表底下预览文字颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(FbActivity.this, R.color.picture_color_fa632d);
        // 相册列表底下不可预览文字颜色
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(FbActivity.this, R.color.picture_color_white);
        // 相册列表已完成色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(FbActivity.this, R.color.picture_color_fa632d);
        // 相册列表未完成色
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(FbActivity.this, R.color.picture_color_white);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(FbActivity.this, R.color.picture_color_grey);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 原图按钮勾选样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(FbActivity.this, R.color.app_color_white);

        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;//外部预览删除按钮设置

        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");  //底部导航栏背景色
    }


    /**
     * The grid's add tile opens the album through DensityUtil.chalbum, which gets the selection
     * limit and the adapter.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            DensityUtil.chalbum(FbActivity.this,maxSelectNum,mAdapter);
        }
    };
    /**
     * Only PictureConfig.CHOOSE_REQUEST results are handled; other request codes fall through the
     * switch unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(DensityUtil.isfalse(intent)){
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片、视频、音频选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
                System.out.println("----------------->打印图片选择=="+selectList.get(0).getPath());
                // The new selection replaces the adapter list rather than being appended to it,
                // then the button state is recomputed in the same way as in the delete receiver.
                mAdapter.setList(selectList);
                mAdapter.notifyDataSetChanged();
                if(mAdapter.getData().size()>0){
                    subtn.setEnabled(true);
                    subtn.setBackgroundResource(R.drawable.cldbg);
                }else{
                    if(fbet.getText().toString().equals("")){
                        subtn.setEnabled(false);
                        subtn.setBackgroundResource(R.drawable.ncldbg);
                    }
                }
                break;
        }
    }
    /**
     * Text-only feedback skips the upload. With media, the GET request's path_id and the list of
     * local paths depend on whether the files were compressed.
     */
    public void upload(){
        if(mAdapter.getData().size()==0){//仅文字
            pushac("");
        }else {
            GetRequest getRequest = DensityUtil.getpr(mapp, BaseUrl.aupz);
            List<String> spaths = new ArrayList<>();
            // One item without a compressPath counts as a single uncompressed file, for example a
            // video, and gets path_id "4". getPath is kept unless it is null or DensityUtil.isvd
            // rejects it, in which case getRealPath is used.
            if(mAdapter.getData().size()==1&& mAdapter.getData().get(0).getCompressPath()==null){//单资源文件
                String path=mAdapter.getData().get(0).getPath();
                if(path==null||!DensityUtil.isvd(path)){
                    path=mAdapter.getData().get(0).getRealPath();
                }
                spaths.add(path);
                getRequest.params("path_id", "4");

            }else{
                // Every other case gets path_id "5" and adds each item's compressPath in adapter
                // order; for example, three compressed images give three paths.
                getRequest.params("path_id", "5");//多文件
                for (int i=0;i<mAdapter.getData().size();i++){
                    spaths.add(mAdapter.getData().get(i).getCompressPath());
                }
            }
            System.out.println("------------->打印显示路径==="+spaths.get(0));
            // When isSuccess is true, "content" is parsed into the UgItem that Upmg.upldmg needs
            // together with the path list.
            getRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    DensityUtil.isout(response, mapp, FbActivity.this);
                    String str=response.body();
                    System.out.println("-------------------->执行网络请求==="+str);
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        boolean is= jsonObject.getBoolean("isSuccess");
                        if (is) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<UgItem>() {}.getType();
                            UgItem ugItem= gson.fromJson(jsonObject.getString("content"), type);
                            // Shared by all the upload callbacks. URLs are appended in the order
                            // the callbacks arrive, and completion is detected only by this list's
                            // size reaching spaths.size().
                            List<String> resultUrls = new ArrayList<>();
                            // 调用批量上传方法

                            Upmg.upldmg(FbActivity.this, spaths, ugItem, new CosXmlResultListener() {
                                @Override
                                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                    System.out.println("-------------->打印保存的图片==="+result.accessUrl);
                                    // Each accessUrl is passed through DensityUtil.ngetimg with
                                    // ugItem's host before it is stored.
                                    String resultUrl =DensityUtil.ngetimg(result.accessUrl,ugItem.getHost());
                                    resultUrls.add(resultUrl);
                                    // 所有文件上传完成后，resultUrls会包含所有文件的URL
                                    if (resultUrls.size() == spaths.size()) {
                                        List<LocalMedia> medias=mAdapter.getData();
                                        // The first item's compressPath repeats the decision made
                                        // in upload. If it is non-null, the URLs are joined with
                                        // commas, for example ["a","b","c"] becomes "a,b,c".
                                        // Otherwise the single URL is sent as is.
                                        if(medias.get(0).getCompressPath()!=null){
                                            String urls="";
                                            for (int i = 0; i < resultUrls.size(); i++) {
                                                if(i==0){
                                                    urls=resultUrls.get(i);//多文件
                                                }else{
                                                    urls=urls+","+resultUrls.get(i);
                                                }
                                            }
                                            pushac(urls);
                                        }else{
                                            String urls=resultUrls.get(0);//单文件
                                            pushac(urls);
                                        }
                                    }
                                }
                                // Any failed file re-enables the button and closes the dialog;
                                // URLs already collected are not submitted.
                                @Override
                                public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                                    // 处理上传失败的情况
                                    subtn.setEnabled(true);
                                    if(DensityUtil.istrue(lding)){
                                        Lding.closeDialog(lding);
                                    }
                                }
                            });
                        }else{
                            // No upload parameters: the server's "content" text is shown and the
                            // feedback can be submitted again.
                            subtn.setEnabled(true);
                            if(DensityUtil.istrue(lding)){
                                Lding.closeDialog(lding);
                            }
                            BToast.showText(FbActivity.this, jsonObject.getString("content"), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    subtn.setEnabled(true);
                    if(DensityUtil.istrue(lding)){
                        Lding.closeDialog(lding);
                    }
                }
            });
        } //结束网络调用请求参数
    }
    /**
     * Sends the feedback text plus an optional comma-joined URL string; an empty url means text
     * only.
     */
    public void pushac(String url){
        System.out.println("-------------------->打印显示执行仅仅文字=="+url);
        String content=fbet.getText().toString();
        // The loading dialog is closed before the post begins, so no dialog is shown while the
        // feedback request runs.
        if(DensityUtil.istrue(lding)){
            Lding.closeDialog(lding);
        }
        FeItem feItem=new FeItem();
        feItem.setContent(content);
        // Both media fields default to empty strings, and the url fills only one of them: video
        // when DensityUtil.isvd accepts it, images otherwise.
        feItem.setImageContents("");
        feItem.setVideoContent("");
        if(DensityUtil.istrue(url)){//放资源链接
            if(DensityUtil.isvd(url)){//视频
                feItem.setVideoContent(url);
            }else{
                feItem.setImageContents(url);
            }
        }
        // The FeItem is serialized by DensityUtil.pgstr and posted as the JSON body to
        // BaseUrl.afd.
        String json= DensityUtil.pgstr(feItem);
        PostRequest postRequest = DensityUtil.postpr(mapp, BaseUrl.afd)
                .upJson(json);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response, mapp, FbActivity.this);
                if(DensityUtil.istrue(lding)){
                    Lding.closeDialog(lding);
                }
                subtn.setEnabled(true);
                String str=response.body();
                System.out.println("-------------->打印显示反馈意见==="+str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    boolean is= jsonObject.getBoolean("isSuccess");
                    String desc = jsonObject.getString("content");
                    // On success this screen is finished after fsActivity starts, so pressing back
                    // does not return to the submitted form.
                    if (is) {
                        Intent intent =new Intent(FbActivity.this,fsActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        BToast.showText(FbActivity.this, desc, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                subtn.setEnabled(true);
                if(DensityUtil.istrue(lding)){
                    Lding.closeDialog(lding);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registrations in onCreate, so a closed screen gets no more events.
        EventBus.getDefault().unregister(this);
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
    }
}
