/*
 * Lets the user compose a post with text and at most one video for the category passed in the
 * "caid" extra, then publish it or keep it as a draft. The picker fills mAdapter, and the publish
 * button retxt is turned on or off from whether there is text or a selected item. Publishing goes
 * through upload(), which checks the first item, fetches upload parameters from BaseUrl.aupz,
 * uploads the file with Upmg.upsdmg and hands the resulting address to pushac, which posts the
 * content to BaseUrl.cpsh. Leaving with content asks whether to keep it: keeping writes "retype" =
 * "1", "caid" and a serialized RvItem under "tgv", and onCreate reads these back through setvdata
 * on the next visit. The list in mAdapter, the enabled state of retxt and the loading dialog lding
 * are shared by the click, picker, broadcast and network callbacks.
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
import com.ellanor.uichat.Item.RvItem;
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
import com.tencent.qcloud.tim.uikit.base.BaseActvity;
import com.tencent.qcloud.tim.uikit.utils.Dentytil;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the draft's screen state; lding is the loading dialog opened when publishing starts and
 * closed by the exit paths of upload and pushac, which also turn retxt back on.
 */
public class TvActivity extends BaseActvity implements View.OnClickListener {
    private int themeId;
    private GridImageAdapter mAdapter;
    ImageView backButton;
    RecyclerView recy;
    TextView retxt;
    EditText myret;
    private PictureParameterStyle mPictureParameterStyle;
    private PictureWindowAnimationStyle mWindowAnimationStyle;
    private PictureCropParameterStyle mCropParameterStyle;
    /**
     * Given both to the adapter through setSelectMax and to the picker's maxSelectNum, so the list
     * holds at most one entry; upload, supload and setvdata work only with index 0.
     */
    private int maxSelectNum = 1;
    Dialog lding;
    MyApplication mapp;
    /**
     * Category id from the starting intent; getStringExtra gives null when the extra is absent,
     * and that value is what pushac sends and bkfunc stores.
     */
    String caid="";
    /**
     * uname and hurl are filled asynchronously by the self-profile callback in intg; a post sent
     * before that callback runs goes out with both still empty.
     */
    String uname = "";
    String hurl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tv);
        mapp = (MyApplication) getApplication();
        // EventBus throws if the same subscriber registers twice, so the check keeps a re-run of
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this))//加上判断
        {
            EventBus.getDefault().register(this);
        }
        if(getIntent() != null){
            caid = getIntent().getStringExtra("caid");
        }
        // Clears the picker's cache folder when storage may be written, otherwise asks for the
        // permission with the picker's own request code.
        clearCache();
        // Styles and themeId are set before intg so the picker and preview listeners wired there
        // find them ready when first clicked.
        getDefaultStyle();
        themeId = R.style.picture_default_style;
        mWindowAnimationStyle = new PictureWindowAnimationStyle();
        intg();
        // Only the exact value "1" restores a draft; discarding writes a single space, which fails
        // this check. setvdata has to come after intg because it writes into myret and mAdapter,
        // which intg creates.
        String flag = mapp.getStore().getString("retype", "");
        if(flag.equals("1")) {
           setvdata();
        };
    }
    /**
     * 此方法用于接收事件然后可以调用
     * @param msg
     */
    @Subscribe
    public void onEventMainThread(String msg)
    {
        // Any other message is ignored; for "camlear" the button is turned off only when both the
        // list and the text are empty, the same rule the text watcher uses.
        if(msg.equals("camlear")){
            if(mAdapter.getData().size() == 0 && myret.getText().toString().equals("")){
                retxt.setEnabled(false);
                retxt.setBackgroundResource(R.drawable.tnpr);
                retxt.setTextColor(getResources().getColor(R.color.hcolor));
            }
        }
    }
    /**
     * Called once from onCreate; the permission result is not handled here, so the cache is not
     * cleared on this visit when permission has to be requested.
     */
    private void clearCache() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE);
        }
    }
    /**
     * Wires the back and publish buttons, the text watcher, the media grid with its preview and
     * delete handling, and starts the profile lookup that fills uname and hurl.
     */
    public void intg(){
        backButton = findViewById(R.id.bktg);
        retxt = findViewById(R.id.retxt);
        // The button starts off and is turned on only by the watcher, the delete broadcast or a
        // picker result.
        retxt.setEnabled(false);
        backButton.setOnClickListener(this);
        retxt.setOnClickListener(this);
        myret = findViewById(R.id.myret);
        myret.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Any text turns the button on; clearing the text turns it off only when no media
                // is selected, so a lone video still keeps it usable.
                if(editable.length() > 0) {
                    retxt.setEnabled(true);
                    retxt.setBackgroundResource(R.drawable.tnrp);
                    retxt.setTextColor(getResources().getColor(R.color.white));
                }else{
                    // mAdapter is assigned further down in intg, but text can only change after
                    // intg returns, through typing or setvdata, so it is set by then.
                    if(mAdapter.getData().size() == 0) {
                        retxt.setEnabled(false);
                        retxt.setBackgroundResource(R.drawable.tnpr);
                        retxt.setTextColor(getResources().getColor(R.color.hcolor));
                    }
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        recy = findViewById(R.id.recy);
        // Four columns with an 8 dp gap, matching imageSpanCount(4) used in the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        recy.setLayoutManager(manager);
        recy.addItemDecoration(new GridSpacingItemDecoration(4,
                ScreenUtils.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        mAdapter.setList(mAdapter.getData());
        mAdapter.setSelectMax(maxSelectNum);
        recy.setAdapter(mAdapter);
        // A tap previews the tapped item by its MIME type: the external video player, the audio
        // player, or, for anything else, the image preview over the whole list starting at that
        // position.
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    case PictureConfig.TYPE_VIDEO:
                        PictureSelector.create(TvActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .setPictureStyle(mPictureParameterStyle)
                                .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:

                        // For a content URI the AndroidQ path is played instead of the raw path.
                        PictureSelector.create(TvActivity.this).externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                        break;
                    default:
                        PictureSelector.create(TvActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .setPictureStyle(mPictureParameterStyle)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .isNotPreviewDownload(true)
                                .imageEngine(MyGlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });
        // Paired with the unregister call in onDestroy.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        // Errors are ignored, leaving the previous values. On success the identifier is used as
        // the name unless a non-empty nickname exists; for example an empty nickname keeps the
        // identifier. The avatar is taken only when DensityUtil.istrue accepts the face URL.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>(){
            @Override
            public void onError(int code, String desc){}
            @Override
            public void onSuccess(TIMUserProfile result){
                if(result == null) return;
                if(DensityUtil.istrue(result.getFaceUrl())){
                    hurl = result.getFaceUrl();
                }
                uname = result.getIdentifier();
                if(!TextUtils.isEmpty(result.getNickName())){
                    uname = result.getNickName();
                }
            }
        });
    }
    //图片本地及上传删除返回实现
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.luck.picture.lib.action.delete_preview_position".equals(action)) {
                // 外部预览删除按钮回调
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Bundle.getInt gives 0 when "position" is missing, so the first item is
                    // removed in that case.
                    int position = extras.getInt("position");
                    mAdapter.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    // With items left the button is on whatever the text; with none left it goes
                    // off only if the text is empty too.
                    if(mAdapter.getData().size() > 0){
                        retxt.setEnabled(true);
                        retxt.setBackgroundResource(R.drawable.tnrp);
                        retxt.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        if(myret.getText().toString().equals("")) {
                            retxt.setEnabled(false);
                            retxt.setBackgroundResource(R.drawable.tnpr);
                            retxt.setTextColor(getResources().getColor(R.color.hcolor));
                        }
                    }

                }
            }
        }
    };
    /**
     * Opens the picker for videos only, limited to one, with crop and compression off. The current
     * list is passed through selectionData, so the chosen item shows as checked, and the result
     * comes back to onActivityResult under CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Preview, camera and click-sound options are enabled here; the crop settings further
            // down have no effect while isEnableCrop is false.
            PictureSelector.create(TvActivity.this)
                    .openGallery(PictureMimeType.ofVideo())
                    .imageEngine(MyGlideEngine.createGlideEngine())
                    .theme(themeId)// 主题样式设置 具体参考 values/styles
                    .isWeChatStyle(false)// 是否开启微信图片选择风格
                    .isUseCustomCamera(true)// 是否使用自定义相机
                    .setLanguage(0)// 设置语言，默认中文
                    .isPageStrategy(false)// 是否开启分页策略
                    .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                    .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                    .setPictureWindowAnimationStyle(mWindowAnimationStyle)// 自定义页面启动动画
                    .setRecyclerAnimationMode(-1)// 列表动画效果
                    .isWithVideoImage(true)// 图片和视频是否可以同选,只在ofAll模式下有用
                    .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .maxVideoSelectNum(1)// 视频最大选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                    .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                    .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩，裁剪功能将会失效
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .isSingleDirectReturn(true)//PictureConfig.SINGLE模式下是否直接返回
                    .isPreviewImage(true)// 是否可预览图片 true or false
                    .isPreviewVideo(true)// 是否可预览视频 true or false
                    .isEnablePreviewAudio(true) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .isEnableCrop(false)// 是否裁剪 true or false
                    .isCompress(false)// 是否压缩 true or false
                    .synOrAsy(true)//compress开启同步或异步
                    .withAspectRatio(0, 0)
                    .hideBottomControls(false)// 是否显示uCrop工具栏
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .isOpenClickSound(true)// 是否开启点击声音
                    .selectionData(mAdapter.getData())// 是否传入已选图片
                    .cutOutQuality(90)// 裁剪输出质量
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
    @Override
    public void onClick(View v) {
        // Only the two ids registered in intg are handled; any other view is ignored.
        int id = v.getId();
        if (id == R.id.bktg) {
            bkfunc();//点击返回按钮
        } else if (id == R.id.retxt) {
            // Returns before any dialog is made when DensityUtil.isdouble() holds. Turning retxt
            // off before upload stops a second start while one is running; the exit paths in
            // upload and pushac turn it back on.
            if (DensityUtil.isdouble()) return;
            lding = Lding.createLoadingDialog(this, "上传中...");//开启加载
            retxt.setEnabled(false);//按钮事件变成不可点击
            this.upload();//上传并发布
        }
    }
    public void bkfunc(){
        // With no text, judged by DensityUtil.isfalse, and no media there is nothing to keep, so
        // the screen closes without asking.
        Boolean notext= DensityUtil.isfalse(myret.getText().toString());
        if(notext && mAdapter.getData().size() == 0){
            finish();
            return;
        }
        // The keep-or-discard dialog; both choices commit their flags and then finish the screen.
        Dialog dialog = DensityUtil.getlo(this, "将此次编辑保留?");
        TextView osure = dialog.findViewById(R.id.osure);
        TextView ocancle = dialog.findViewById(R.id.ocancle);
        osure.setText("保留");
        ocancle.setText("不保留");
        osure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = mapp.getStore();
                SharedPreferences.Editor msp = sp.edit();
                msp.putString("retype","1");//判断类型
                msp.putString("caid",caid);//记录所在页面的caid
                // commit writes synchronously, so the draft flags are stored before finish runs.
                msp.commit();
                // supload starts network requests whose callbacks write "tgv" later; finish does
                // not wait for them.
                supload();//保存编辑内容
                finish();
            }
        });
        ocancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = mapp.getStore();
                SharedPreferences.Editor msp = sp.edit();
                // Only "retype" and "caid" are reset; the old "tgv" record stays but is ignored
                // because setvdata runs only when "retype" is "1".
                msp.putString("retype"," ");//判断类型
                msp.putString("caid","");//清除所在页面的caid
                msp.commit();
                finish();
            }
        });
    }
    //界面配置start
    private void getDefaultStyle() {
        // Builds the look of the picker and previews once; both colors are the same value and feed
        // the status bar, title bar and navigation bar.
        int darkColor = Color.parseColor("#393a3e");
        int mainColor = Color.parseColor("#393a3e");
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)样式
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启数字选择样式
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        //状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = darkColor;
        //标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = darkColor;
        //相册列表背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(this, R.color.app_color_black);
        //相册文件夹列表项背景
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 标题栏箭头图标
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_arrow_up;
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_arrow_down;
        // 相册右边对号图片
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        // 相册文件夹列表选中圆点
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        //返回键图片
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
        //标题字色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        //取消字色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        //选择字色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_fa632d);
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        //父容器选择栏背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);
        //数字角标背景
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        //预览字色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_fa632d);
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        //原图控制样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.app_color_white);
        //外部预览图片删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        //状态栏导航颜色
        mPictureParameterStyle.pictureNavBarColor = mainColor;

        // The last argument repeats isChangeStatusBarFontColor (false) so the crop screen follows
        // the same status bar setting as the picker.
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.app_color_grey),
                ContextCompat.getColor(this, R.color.app_color_grey),
                mainColor,
                ContextCompat.getColor(this, R.color.app_color_white),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns without touching the list when DensityUtil.isfalse(data) holds, so the earlier
        // selection and button state stay.
        if (DensityUtil.isfalse(data)) return;
        switch (requestCode) {
            // CHOOSE_REQUEST is the request code given to forResult in onAddPicClick. The picker was
            // handed the current selection through selectionData, so its result replaces the whole
            // list instead of adding to it.
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                mAdapter.setList(selectList);
                mAdapter.notifyDataSetChanged();
                // Same button rule as the delete broadcast: on with an item, off only when the
                // text is also empty.
                if(mAdapter.getData().size() > 0){
                    retxt.setEnabled(true);
                    retxt.setBackgroundResource(R.drawable.tnrp);
                    retxt.setTextColor(getResources().getColor(R.color.white));
                }else{
                    if(myret.getText().toString().equals("")) {
                        retxt.setEnabled(false);
                        retxt.setBackgroundResource(R.drawable.tnpr);
                        retxt.setTextColor(getResources().getColor(R.color.hcolor));
                    }
                }
                break;
        }
    }
    //界面配置end
    /*
    文件上传相关
     */
    public void upload(){
        // Picks what to publish from the first list item: an empty list publishes text only
        // through pushac(""); a path accepted by DensityUtil.isnet is published as it stands
        // without uploading; otherwise a local video path is resolved, checked for length and
        // uploaded first.
        String spath = "";
        if(mAdapter.getData().size() > 0){
            String vpath = mAdapter.getData().get(0).getPath();
            if(DensityUtil.isnet(vpath)) {//对于是网络帖子图片记录网络值
                pushac(mAdapter.getData().get(0).getPath());
                return;
            }
            spath = mAdapter.getData().get(0).getPath();
            // Falls back to getRealPath when getPath is null or not accepted by DensityUtil.isvd;
            // if neither path passes isvd the publish stops below.
            if(null == spath || !DensityUtil.isvd(spath)){
                spath = mAdapter.getData().get(0).getRealPath();
            };
            if(!DensityUtil.isvd(spath)) {
                // Not a video to send: the screen is left usable.
                retxt.setEnabled(true);
                if(DensityUtil.istrue(lding))Lding.closeDialog(lding);
                return;
            }
        }else{
            pushac("");//如果内容为空则执行空发布
            return;
        }
        //打印视频时长
        System.out.println("---------------->打印视频长度==="+mAdapter.getData().get(0).getDuration());
        // Duration is in milliseconds and integer division drops the remainder: 61500 gives 61 and
        // is refused, while 60999 gives 60 and, like exactly 60000, is allowed.
        int secs = (int)(mAdapter.getData().get(0).getDuration()/1000);
        if(secs > 60) {
            DensityUtil.getudg(this,  "视频时长不能大于一分钟","好的");
            retxt.setEnabled(true);
            if(DensityUtil.istrue(lding))Lding.closeDialog(lding);
            return;
        }
        // spath is reassigned above, so a final copy is needed for the anonymous callbacks to
        // capture it.
        final String finalSpath = spath;
        // First request: fetches the upload parameters for path_id "4", returned as JSON with an
        // "isSuccess" flag and a "content" that parses into UgItem.
        DensityUtil.getpr(mapp, BaseUrl.aupz)
                .params("path_id", "4")
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Runs on every successful response before the body is parsed.
                        DensityUtil.isout(response,mapp,TvActivity.this);
                        String body = response.body();
                        try {
                            JSONObject joba = new JSONObject(body);
                            Boolean isSuccess = joba.getBoolean("isSuccess");
                            if(isSuccess) {
                                Gson gson =new Gson();
                                //指定泛型类型为UgItem,其实是调用了其重载的fromJson(String json, Type typeOfT)方法
                                Type type = new TypeToken<UgItem>(){}.getType();
                                UgItem ugItem =  gson.fromJson(joba.getString("content"), type);
                                // Second step: uploads the local file with the fetched parameters;
                                // only a completed upload leads to publishing.
                                Upmg.upsdmg(TvActivity.this, finalSpath,ugItem,new CosXmlResultListener(){
                                    @Override
                                    public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                                        retxt.setEnabled(true);
                                        if(DensityUtil.istrue(lding))Lding.closeDialog(lding);
                                    }
                                    @Override
                                    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                        //通过返回值获取文件访问的地址
                                        String nurl = DensityUtil.ngetimg(result.accessUrl, ugItem.getHost());
                                        pushac(nurl);
                                    }
                                });
                            }else{
                                // When "isSuccess" is false, "content" holds the message shown to
                                // the user.
                                BToast.showText(TvActivity.this,joba.getString("content"),false);
                                retxt.setEnabled(true);
                                if(DensityUtil.istrue(lding))Lding.closeDialog(lding);
                            };
                        } catch (JSONException e) {
                            e.printStackTrace();
                            retxt.setEnabled(true);
                            if(DensityUtil.istrue(lding))Lding.closeDialog(lding);
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        BToast.showText(TvActivity.this,response.message(),false);
                        retxt.setEnabled(true);
                        if(DensityUtil.istrue(lding))Lding.closeDialog(lding);
                    }
                });
    };
    public void pushac(String vurl) {
        // Avatar is reset to an empty string when Dentytil.isfalse(hurl) holds, so the post always
        // sends a string.
        if(Dentytil.isfalse(hurl)) hurl = "";
        String tvinfo = myret.getText().toString();
        // Refuses only when both parts are empty; for example text "hi" with vurl "" posts text
        // alone, and text "" with a video address posts the video alone.
        if(tvinfo.equals("") && vurl.equals("")){
            DensityUtil.getudg(this,  "发布内容为空","好的");
            retxt.setEnabled(true);
            if(DensityUtil.istrue(lding))Lding.closeDialog(lding);
            return;
        }
        // The post body: category, text, video address, and the name and avatar taken from the
        // profile lookup.
        PhItem pitem = new PhItem();
        pitem.setCategoryID(caid);//分类ID
        pitem.setTextContent(tvinfo);//文本信息
        pitem.setVideoContent(vurl);//视频信息
        pitem.setNickname(uname);//用户昵称
        pitem.setAvatar(hurl);//用户头像
        String jsondata = DensityUtil.pgstr(pitem);
        DensityUtil.postpr(mapp,BaseUrl.cpsh).upJson(jsondata).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response,mapp,TvActivity.this);
                String body = response.body();
                // The button and dialog are reset before parsing, so they recover whether the
                // server accepts, refuses or returns unreadable JSON.
                retxt.setEnabled(true);//重置按钮事件
                if(DensityUtil.istrue(lding))Lding.closeDialog(lding);//关闭加载
                try {  //读取先返回的信息 以及内容值
                    JSONObject joba = new JSONObject(body);
                    Boolean isSuccess = joba.getBoolean("isSuccess");
                    String content = joba.getString("content");
                    if (isSuccess) {
                        // What was kept is published now: the drafts row empties, as after 不保留.
                        mapp.getStore().edit().putString("retype"," ").putString("caid","").commit();
                        // After the success toast the screen closes; on refusal it stays open with
                        // the content intact so the user can try again.
                        BToast.showText(TvActivity.this,content,true);
                        finish();
                    } else {
                        //返回错误信息
                        BToast.showText(TvActivity.this,content,false);
                    }
                } catch (JSONException e) {
                        e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network failure only resets the button and dialog; no message is shown here.
                retxt.setEnabled(true);
                if(DensityUtil.istrue(lding))Lding.closeDialog(lding);//关闭加载
            }
        });
    }
    //设置上传数据
    public void setvdata(){
        // Reads the draft saved by supload; a missing key gives "", which Gson parses to null, so
        // nothing is restored.
        String tgstr = mapp.getStore().getString("tgv", "");
        Gson gson = new Gson();
        Type type = new TypeToken<RvItem>(){}.getType();//初始化RvItem
        RvItem rItem =  gson.fromJson(tgstr,type);
        if(rItem == null) return;
        if(DensityUtil.istrue(rItem.getContxt())) {//设置编辑内容
            // setText fires the text watcher, which turns the publish button on for non-empty
            // text.
            myret.setText(rItem.getContxt());
        }
        if(DensityUtil.istrue(rItem.getVpath())){//如果有保存的视频路径
            // Rebuilds a video item from the stored path and duration, so the 60-second check in
            // upload still applies to a restored draft.
            LocalMedia media = new LocalMedia();
            media.setChooseModel(PictureMimeType.ofVideo());  /*视频Type*/
            media.setMimeType(PictureMimeType.ofMP4());/*视频格式*/
            media.setPath(rItem.getVpath());
            media.setDuration(rItem.getDuratim());
            /*添加item*/
            mAdapter.getData().add(media);
            mAdapter.notifyDataSetChanged();
        }
    }
    public void supload(){
        // Saves the draft under "tgv" in one of three forms: text only when no media is selected;
        // text plus the path and duration as they stand when the path passes DensityUtil.isnet;
        // or, for a local file, text first and then text plus the uploaded address once the upload
        // finishes.
        RvItem sItem = new RvItem();//上传相关的item
        sItem.setContxt(myret.getText().toString());
        if(mAdapter.getData().size() == 0){
            String jstr = DensityUtil.pgstr(sItem);
            SharedPreferences sp = mapp.getStore();
            SharedPreferences.Editor msp = sp.edit();
            msp.putString("tgv",jstr);//用来记录发布文件相关
            msp.commit();
            return;
        }
        String vpath = mAdapter.getData().get(0).getPath();
        if(DensityUtil.isnet(vpath)) {//对于是网络帖子图片记录网络值
            sItem.setVpath(mAdapter.getData().get(0).getPath());
            sItem.setDuratim(mAdapter.getData().get(0).getDuration());
            String jstr = DensityUtil.pgstr(sItem);
            SharedPreferences sp = mapp.getStore();
            SharedPreferences.Editor msp = sp.edit();
            msp.putString("tgv",jstr);//用来记录发布文件相关
            msp.commit();
            return;
        }
        // Same path choice as upload: getRealPath is used when getPath is null or not accepted by
        // DensityUtil.isvd.
        String spath = mAdapter.getData().get(0).getPath();
        if(null == spath || !DensityUtil.isvd(spath)){
            spath = mAdapter.getData().get(0).getRealPath();
        };
        // The text is stored at once, so a failed upload loses no edit; the uploaded video joins
        // it below.
        mapp.getStore().edit().putString("tgv",DensityUtil.pgstr(sItem)).commit();
        //初始化cos请求
        final String finalSpath = spath;
        // Same two-step upload as in upload; sItem is shared with the record written above, so a
        // completed upload rewrites "tgv" with the same text plus the video address.
        DensityUtil.getpr(mapp, BaseUrl.aupz)
                .params("path_id", "4")
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mapp,TvActivity.this);
                        String body = response.body();
                        try {
                            JSONObject joba = new JSONObject(body);
                            Boolean isSuccess = joba.getBoolean("isSuccess");
                            if(isSuccess) {
                                Gson gson =new Gson();
                                //指定泛型类型为UgItem,其实是调用了其重载的fromJson(String json, Type typeOfT)方法
                                Type type = new TypeToken<UgItem>(){}.getType();
                                UgItem ugItem =  gson.fromJson(joba.getString("content"), type);
                                Upmg.upsdmg(TvActivity.this, finalSpath,ugItem,new CosXmlResultListener(){
                                    @Override
                                    public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                                        // One of the two is null: a failure is either the client's or the service's.
                                        System.out.println("------------->打印错误信息==="+(clientException!=null?clientException.getMessage():null));
                                        System.out.println("------------->打印错误信息sev==="+(serviceException!=null?serviceException.getMessage():null));
                                    }
                                    @Override
                                    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                        String accessUrl = result.accessUrl;//通过返回值获取文件访问的地址
                                        String host = ugItem.getHost();
                                        String vurl = DensityUtil.ngetimg(accessUrl,host);
                                        System.out.println("----------------->上传视频==="+accessUrl);
                                        // For example, text "hello" saved at once becomes a record
                                        // with "hello", the built address and the item's duration
                                        // after the upload succeeds.
                                        sItem.setVpath(vurl);
                                        sItem.setDuratim(mAdapter.getData().get(0).getDuration());
                                        String jstr = DensityUtil.pgstr(sItem);
                                        SharedPreferences sp = mapp.getStore();
                                        SharedPreferences.Editor msp = sp.edit();
                                        msp.putString("tgv",jstr);//用来记录发布文件相关
                                        msp.commit();
                                        if(DensityUtil.istrue(lding))Lding.closeDialog(lding);
                                    }
                                });
                            };
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        // A failure of the parameter request leaves the text-only record written
                        // before it.
                        super.onError(response);
                    }
                });
    };
    //重写返回按钮事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the same keep-or-discard prompt as the back button, and goes no
        // further: bkfunc itself finishes when there is nothing to keep.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default back action does not also run.
            bkfunc();
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registrations in onCreate, so a closed screen gets no more events.
        EventBus.getDefault().unregister(this);
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
    }

}
