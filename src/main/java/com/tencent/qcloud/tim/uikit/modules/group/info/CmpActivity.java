/*
 * Collects a text and up to three picked media items and submits them as one record to the server.
 * The submit button's state is kept in step with the text and the picked media by the text
 * watcher, the picker result and the delete broadcast; each applies the same rule. A tap on submit
 * disables the button, opens the loading dialog and calls upload. With no media, upload goes
 * straight to cmtpost. Otherwise upload fetches settings from TUri.aupz, uploads every file
 * through Dentytil.upldmg, and calls cmtpost once with the collected URLs. On success cmtpost
 * opens tfsActivity and closes this screen; each failure path re-enables the button and closes the
 * dialog.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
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
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;
import com.tencent.qcloud.tim.uikit.config.TUri;
import com.ellanor.uichat.Adapter.GridImageAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.CtItem;
import com.ellanor.uichat.Item.UgItem;
import com.tencent.qcloud.tim.uikit.utils.Dentytil;
import com.ellanor.uichat.Util.FullyGridLayoutManager;
import com.ellanor.uichat.Util.Lding;
import com.tencent.qcloud.tim.uikit.utils.MyGlideEngine;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CmpActivity extends BaseActvity {

    ImageView backImage;
    EditText fbet;
    Button subtn;
    RecyclerView recy;
    /**
     * Sent as the complainant in cmtpost. getStringExtra returns null when the extra is absent, so
     * with an intent present these "" and "0" defaults are replaced even if the caller set
     * nothing.
     */
    String Ctid = "";
    /**
     * Loading dialog opened on submit and closed by whichever callback ends the request chain, so
     * it lives across the asynchronous upload and post.
     */
    Dialog lding;
    /**
     * Passed unchanged to CtItem.setType in cmtpost, as is tag below.
     */
    String type = "0";

    // 标签参数
    String tag = "";

    private GridImageAdapter mAdapter;

    private PictureParameterStyle mPictureParameterStyle;

    /**
     * The same cap goes to the adapter, which limits the grid, and to the album picker opened from
     * the add tile.
     */
    private int maxSelectNum = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmp);

        if(getIntent() !=null){
            Ctid = getIntent().getStringExtra("Ctid");
            type = getIntent().getStringExtra("type");
            tag = getIntent().getStringExtra("tag");
        }

        // Kept as a field because the image and video previews in the item click handler reuse it.
        mPictureParameterStyle = Dentytil.getDefaultStyle(this);
        inicmp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Dentytil.isfinish(CmpActivity.this);
    }

    public void inicmp(){
        backImage = findViewById(R.id.tbkmg);
        fbet = findViewById(R.id.fbet);
        subtn = findViewById(R.id.subtn);
        backImage.setOnClickListener(this);
        subtn.setOnClickListener(this);

        recy = findViewById(R.id.recy);
        // Three columns, matching the span count given to the spacing decoration on the next
        // lines; a change to one needs the other.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recy.setLayoutManager(manager);
        recy.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 8), false));
        // The add tile in the grid calls onAddPicClickListener, which opens the album with
        // maxSelectNum.
        mAdapter = new GridImageAdapter(CmpActivity.this, onAddPicClickListener);
        mAdapter.setList(mAdapter.getData());
        mAdapter.setSelectMax(maxSelectNum);
        recy.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                List<LocalMedia> selectList = mAdapter.getData();
                // The list can be empty while a click arrives; without this guard, get(position)
                // would throw.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mimeType) {
                        // Video preview plays the AndroidQToPath when it is set and falls back to
                        // getPath when it is empty.
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(CmpActivity.this)
                                    .themeStyle(R.style.picture_default_style)
                                    .setPictureStyle(mPictureParameterStyle)
                                    .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(CmpActivity.this).externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                            break;
                        default:
                            // 预览图片
                            PictureSelector.create(CmpActivity.this)
                                    .themeStyle(R.style.picture_default_style)
                                    .setPictureStyle(mPictureParameterStyle)
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .isNotPreviewDownload(true)
                                    .imageEngine(MyGlideEngine.createGlideEngine())
                                    .openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });

        // Deletions made inside the external image preview come back only through this broadcast,
        // which broadcastReceiver uses to keep the grid in sync.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");

        fbet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text alone is enough to enable submit, but clearing the text disables it only
                // when no media is picked. For example, with one image picked and the text erased,
                // the button stays enabled.
                if (editable.length() > 0){//有文字时可以发布
                    subtn.setEnabled(true);
                    subtn.setBackgroundResource(R.drawable.cldbg);
                }else if (mAdapter.getData().size() == 0){
                    subtn.setEnabled(false);
                    subtn.setBackgroundResource(R.drawable.ncldbg);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tbkmg){
            finish();
        }else if (id == R.id.subtn){
            // Only an empty text with no media counts as empty; whitespace-only text passes this
            // check and is submitted.
            if (fbet.getText().toString().equals("") && mAdapter.getData().size() == 0){
                Dentytil.getudg(this,"发布内容为空","好的");
            }else {
                //防止重复提交
                subtn.setEnabled(false);
                lding = Lding.createLoadingDialog(this, "提交中...");
                upload();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Dentytil.isfalse(data)){
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:

                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                System.out.println("----------------->打印图片选择=="+selectList.get(0).getPath());
                // The adapter list is replaced by the picker's result, not appended to, and the
                // button rule below then mirrors the one in afterTextChanged with the roles
                // swapped.
                mAdapter.setList(selectList);
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getData().size() > 0){//有图片时可以发布
                    subtn.setEnabled(true);
                    subtn.setBackgroundResource(R.drawable.cldbg);
                }else if (fbet.getText().toString().equals("")){
                    subtn.setEnabled(false);
                    subtn.setBackgroundResource(R.drawable.ncldbg);
                }
                break;
        }
    }

    /**
     * Handles deletions made in the external preview: the item is removed at the broadcast
     * position and the submit rule is checked again, so removing the last image with no text
     * disables the button.
     */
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
                    // Bundle.getInt returns 0 when the key is missing, so a broadcast without
                    // "position" removes the first item.
                    int position = extras.getInt("position");
                    mAdapter.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    if (mAdapter.getData().size() > 0){
                        subtn.setEnabled(true);
                        subtn.setBackgroundResource(R.drawable.cldbg);
                    }else if (fbet.getText().toString().equals("")){
                        subtn.setEnabled(false);
                        subtn.setBackgroundResource(R.drawable.ncldbg);
                    }
                }
            }
        }
    };

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The cap and the adapter are handed over together, so the picker works against the
            // current selection.
            Dentytil.chalbum(CmpActivity.this,maxSelectNum,mAdapter);
        }
    };

    /**
     * 上传信息
     */
    public void upload(){

        if (mAdapter.getData().size() == 0){//没有图片直接上传信息
            // With nothing to upload, cmtpost is called with an empty URL string and no settings
            // request is made.
            cmtpost("");
        }else {//有图片先上传图片，然后再调用上传信息
            GetRequest request = Dentytil.getpr(this, TUri.aupz);

            final List<String> spaths = new ArrayList<>();

            // One item without a compressed path uses path_id "4". Its getPath is used when
            // Dentytil.isvd accepts it, otherwise getRealPath. Every other selection uses path_id
            // "5" and the compressed path of each item, in adapter order.
            if (mAdapter.getData().size() == 1 && mAdapter.getData().get(0).getCompressPath() == null){//单个未压缩的文件
                String path = mAdapter.getData().get(0).getPath();
                if (path != null && Dentytil.isvd(path)){
                    spaths.add(path);
                }else {
                    spaths.add(mAdapter.getData().get(0).getRealPath());
                }
                request.params("path_id","4");
            }else {

                request.params("path_id","5");

                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    spaths.add(mAdapter.getData().get(i).getCompressPath());
                }
            }

            System.out.println("------------->打印显示路径==="+spaths.get(0));

            // Settings request: on isSuccess its content is parsed into a UgItem, which configures
            // the file upload and supplies the host for building URLs.
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {

                    String body = response.body();
                    System.out.println("-------------------->执行网络请求==="+body);
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        boolean success = jsonObject.getBoolean("isSuccess");
                        if (success){

                            Gson gson = new Gson();
                            String content = jsonObject.getString("content");
                            Type type = new TypeToken<UgItem>() {}.getType();
                            UgItem item = gson.fromJson(content, type);


                            // Shared by every upload callback; URLs are added in the order their
                            // success callbacks arrive.
                            final List<String> urls = new ArrayList<>();
                            Dentytil.upldmg(CmpActivity.this,spaths,item, new CosXmlResultListener() {
                                @Override
                                public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                                    System.out.println("-------------->打印保存的图片==="+cosXmlResult.accessUrl);

                                    // The stored URL is derived from the access URL and the host
                                    // given by the settings response.
                                    String url = Dentytil.ngetimg(cosXmlResult.accessUrl,item.getHost());

                                    urls.add(url);

                                    // Posting waits for the last file. With three images, only the
                                    // third successful callback passes this check. A failed file
                                    // keeps the count below spaths.size(), so cmtpost is not
                                    // called for that submit.
                                    if (urls.size() == spaths.size()) {

                                        List<LocalMedia> data = mAdapter.getData();
                                        // The first item's compressed path picks the format. When
                                        // it is set, all URLs are joined with commas, such as "a",
                                        // "b" and "c" giving "a,b,c". When it is not set, only the
                                        // first URL is sent.
                                        if (data.get(0).getCompressPath() != null){

                                            String joined = "";

                                            for (int i = 0; i < urls.size(); i++) {

                                                if (i == 0){
                                                    joined = urls.get(i);
                                                }else {
                                                    joined += ","+urls.get(i);
                                                }
                                            }

                                            cmtpost(joined);
                                        }else {
                                            String first = urls.get(0);

                                            cmtpost(first);
                                        }

                                    }
                                }

                                @Override
                                public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException e1) {
                                    subtn.setEnabled(true);
                                    if (Dentytil.istrue(lding)){
                                        Lding.closeDialog(lding);
                                    }
                                }
                            });
                        }else {
                            // No upload settings: the server's text is shown and the form can be
                            // sent again.
                            subtn.setEnabled(true);
                            if (Dentytil.istrue(lding)){
                                Lding.closeDialog(lding);
                            }
                            ToastUtil.toastShortMessage(jsonObject.getString("content"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    // A failed settings request gets a toast as well as the re-enabled button and
                    // the closed dialog.
                    super.onError(response);
                    subtn.setEnabled(true);
                    ToastUtil.toastShortMessage("服务器维护中");
                    if (Dentytil.istrue(lding)){
                        Lding.closeDialog(lding);
                    }
                }
            });

        }
    }


    /**
     * 提交信息
     */
    public void cmtpost(String img_url){

        // Read at post time, after the uploads, so any text edited while they ran is what gets
        // sent.
        String text = fbet.getText().toString();
        //建立对象
        CtItem item = new CtItem();
        item.setComplainant(Ctid);//投诉人ID

        //在这添加视频和图片路径
        if (Dentytil.istrue(img_url)){
            // A URL string that Dentytil.isvd accepts is stored as video content. Anything else,
            // including a comma-joined list of images, goes to setImageContents.
            if (Dentytil.isvd(img_url)){
                //短视频处理
                item.setVideoContent(img_url);
            }else {
                //图片处理
                item.setImageContents(img_url);
            }
        }

        item.setType(type);//上传种类
        item.setContent(text);//投诉内容

        item.setTag(tag);

        String json = Dentytil.pgstr(item);

        System.out.println("------------->打印显示上传参数==="+json);

        PostRequest request = Dentytil.postpr(CmpActivity.this, TUri.aft);
        // The string from Dentytil.pgstr is sent as the JSON request body.
        request.upJson(json).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Dentytil.isout(response,CmpActivity.this);
                //防止重复提交
                subtn.setEnabled(true);
                if (Dentytil.istrue(lding)){
                    Lding.closeDialog(lding);
                }

                String body = response.body();
                System.out.println("------------->投诉上传==="+body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String content = jsonObject.getString("content");
                    // Success replaces this screen with tfsActivity. A rejection keeps the form
                    // open and shows the server's content text in a long toast.
                    if (jsonObject.getBoolean("isSuccess")){
                        Intent intent = new Intent(CmpActivity.this, tfsActivity.class);
                        startActivity(intent);
                        CmpActivity.this.finish();
                    }else {
                        ToastUtil.toastLongMessage(content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                //防止重复提交
                subtn.setEnabled(true);
                if (Dentytil.istrue(lding)){
                    Lding.closeDialog(lding);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so a closed screen gets no more deletions.
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
    }
}
