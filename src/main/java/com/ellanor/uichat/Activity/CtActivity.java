/*
 * Shows the user's collected posts in a paged, searchable list, plays a post's video inline with
 * one shared player, and sends collect, like, download, share and comment actions to the server.
 * getldata loads the first page and replaces sfItems, and moredata appends later pages; both are
 * driven by the refresh layout and the search box. Each action posts a request and, on success,
 * updates the matching SfItem in sfItems, writes the new counts through SfManager.updatehs and
 * redraws the adapter. The comment popup keeps its list, cuItems, and its page counter, prpage, in
 * fields, so opening a popup replaces the state of the one before. A single VideoView moves
 * between rows: startPlay attaches it, and detaching rows and onDestroy release it.
 */
package com.ellanor.uichat.Activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Adapter.CmAdapter;
import com.ellanor.uichat.Adapter.CtAdapter;
import com.ellanor.uichat.DataBase.SfManager;
import com.ellanor.uichat.Item.CuItem;
import com.ellanor.uichat.Item.SfItem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.CudItem;
import com.ellanor.uichat.Para.DSfItem;
import com.ellanor.uichat.Para.OpItem;
import com.ellanor.uichat.Para.Opt;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.BToast;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.DonwloadSaveImg;
import com.ellanor.uichat.Util.Lding;
import com.ellanor.uichat.Util.Loading;
import com.ellanor.uichat.Util.OnItemChildClickListener;
import com.ellanor.uichat.Util.POP;
import com.ellanor.uichat.Util.Tools;
import com.ellanor.uichat.Util.Utils;
import com.ellanor.uichat.listener.ReLister;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class CtActivity extends BaseActivity implements OnItemChildClickListener {
    RecyclerView recyview;
    MyApplication mapp;
    SfManager sfManager;
    /**
     * Handed to CtAdapter in intct. Loads and actions change this list and then call
     * notifyDataSetChanged, and the position arguments of the action methods index straight into
     * it.
     */
    ArrayList<SfItem> sfItems = new ArrayList<>();
    CtAdapter ctAdapter;
    SmartRefreshLayout ctfresh;
    /**
     * Kept as a field so startPlay can look up the row view for a position.
     */
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * One player serves the whole list. inivd builds it once, and startPlay moves it into
     * whichever row plays.
     */
    private VideoView mVideoView;
    private TitleView mTitleView;
    private StandardVideoController mController;
    /**
     * -1 means no row holds the player. startPlay sets a row index here, and the idle-state
     * handler in inivd sets it back to -1.
     */
    protected int mCurPos = -1; //当前播放的位置
    protected int mLastPos = mCurPos; //上次播放的位置
    EditText mset;
    /**
     * Page number sent as the page parameter of the collection request. getldata resets it to 1,
     * and load-more raises it before calling moredata.
     */
    int page=1;
    /**
     * Loading dialog created by praopt and optpr. It is closed in the response callbacks of those
     * methods and of clectopt when DensityUtil.istrue accepts it.
     */
    Dialog LDialog;
    /**
     * Shared by the share sheet and the comment popup. Both show their view through it and close
     * it with dismis.
     */
    POP pop;
    /**
     * Local image files written by shareImage's worker thread and turned into Uris for the share
     * intent.
     */
    ArrayList<File> files=new ArrayList<>();
    RecyclerView cmlist;
    CmAdapter cmAdapter;
    /**
     * Comments of the post whose popup is open. The list is handed to CmAdapter in cmpop, refilled
     * by getcodata and appended to by moredata(String).
     */
    ArrayList<CuItem>cuItems=new ArrayList<>();
    EditText cmet;
    SmartRefreshLayout cmresh;
    /**
     * Root view of the current comment popup. getcodata passes it to vsetwd, with false after a
     * successful load and true after a failed status.
     */
    View cuv;
    /**
     * Comment page index sent as the index parameter. It is set to 1 before each full reload and
     * raised by one before each moredata(String).
     */
    int prpage=1;
    TextView tlext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ct);
        settle("我的收藏");
        mapp=(MyApplication)getApplication();
        sfManager=SfManager.getInstance(this);
        pop=new POP();
        pop.intiwv(this);
        // The player and the list are set up before getldata runs. This way the first response
        // finds the adapter and the refresh layout ready, and any startPlay finds mVideoView and
        // mTitleView built.
        inivd();
        intct();
        getldata();
    }
    /**
     * Binds the search box, refresh layout and list, and links CtAdapter back to this activity for
     * child clicks and row actions. It also registers the listeners that drive loading and
     * playback.
     */
    public void intct(){
        mset=findViewById(R.id.mset);
        ctfresh=findViewById(R.id.ctfresh);
        recyview=findViewById(R.id.recyview);
        ctAdapter=new CtAdapter(sfItems);
        mLinearLayoutManager=new LinearLayoutManager(this);
        recyview.setLayoutManager(mLinearLayoutManager);
        ctAdapter.setOnItemChildClickListener(this);
        recyview.setAdapter(ctAdapter);
        ctAdapter.setCtActivity(this);
        // When the row holding the shared player scrolls off screen, playback is released. A
        // player in fullscreen is left alone, so scrolling the list behind it does not stop it.
        recyview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                FrameLayout frameLayout = view.findViewById(R.id.player_container);
                if (frameLayout != null) {
                    // startPlay always adds the player at index 0 of player_container, so only the
                    // first child needs checking.
                    View v = frameLayout.getChildAt(0);
                    if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {
                        releaseVideoView();
                    }
                }
            }
        });
        mset.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search reuses getldata, which reads the trimmed text of mset and starts again
                // from page 1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 在这里执行搜索操作
                    DensityUtil.hideSoftKeyboard(CtActivity.this);
                    getldata();
                    return true; // 表示你已处理了这个动作
                }
                return false; // 如果不处理，则返回false
            }
        });
        ctfresh.setOnMultiPurposeListener(new ReLister(this));
        ctfresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                getldata();
            }
        });
        ctfresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, so moredata asks for the next page. For
                // example, after the first load, page goes from 1 to 2.
                page++;
                moredata();
            }
        });
        // Load-more starts off. getldata turns it on when a first page returns at least 10 items,
        // matching the rows value of 10 sent with each request.
        ctfresh.setEnableLoadMore(false);
    }
    /**
     * Builds the shared VideoView once, with a controller carrying error, completion, title,
     * playback and gesture components. The TitleView is kept in a field so startPlay can set its
     * title.
     */
    public void inivd(){
        mVideoView = new VideoView(this);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // When the player returns to idle, it is taken out of its row and the position is
                // reset to -1. Without this, a later startPlay for the same row would be skipped
                // by its mCurPos check.
                if (playState == VideoView.STATE_IDLE) {
                    Utils.removeViewFromParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        mController = new StandardVideoController(this);
        ErrorView errorView = new ErrorView(this);
        mController.addControlComponent(errorView);
        CompleteView completeView = new CompleteView(this);
        mController.addControlComponent(completeView);
        mTitleView = new TitleView(this);
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new VodControlView(this));
        mController.addControlComponent(new GestureView(this));
        mVideoView.setVideoController(mController);
    }

    @Override
    public void onItemChildClick(int position) {
        startPlay(position);
    }
    /**
     * Moves the shared player into the row at position and starts the URL that DensityUtil.getimg
     * builds from the item's video field. Tapping the row already playing returns at once, while a
     * different row first releases the current playback. If the row view is not laid out, the URL
     * is set but nothing is attached or started, and mCurPos keeps its old value.
     */
    protected void startPlay(int position) {
        if (mCurPos == position) return;
        if (mCurPos != -1) {
            releaseVideoView();
        }
        String url = DensityUtil.getimg(sfItems.get(position).getVideoContents());
        mVideoView.setUrl(url);
        mTitleView.setTitle("示例应用");
        View itemView = mLinearLayoutManager.findViewByPosition(position);
        if (itemView == null) return;
        // The row's Holder1 comes from the item view's tag, so the row at this position must carry
        // a Holder1 tag. Its prepare_view is added to the controller for this playback.
        CtAdapter.Holder1 viewHolder = (CtAdapter.Holder1) itemView.getTag();
        mController.addControlComponent(viewHolder.prepare_view, true);
        // The player is detached from any earlier parent first, because Android refuses to add a
        // view that still has a parent.
        Utils.removeViewFromParent(mVideoView);
        viewHolder.mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();
        // mCurPos is set only after start, so the early returns above leave it unchanged.
        mCurPos = position;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The shared player holds its media while the screen is away: it pauses, and onResume
        // plays on.
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseVideoView();
    }

    /**
     * Stops the shared player, leaves fullscreen if it was active and asks for portrait again. It
     * runs when a playing row detaches, before switching rows, and in onDestroy.
     */
    private void releaseVideoView() {
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        // Orientation is only requested when it differs, so a release while already in portrait
        // sends no new request.
        if (this.getRequestedOrientation() !=  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    /**
     * Shows the share sheet for one item after a network check. The first entry calls shtwxq with
     * isfen true and the second with false, and every choice, including cancel, dismisses the
     * popup.
     */
    public void getshpop(final SfItem sfItem){
        if (!DensityUtil.existAvailableNetwork(this)){
            ToastUtil.toastLongMessage("网络已经断开");
            return;
        }
        View view= LayoutInflater.from(this).inflate(R.layout.sh_pop,null,false);
        LinearLayout sflin=view.findViewById(R.id.sflin);
        LinearLayout sqlin=view.findViewById(R.id.sqlin);
        LinearLayout cancle=view.findViewById(R.id.cancle);
        sflin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shtwxq(sfItem,true);
                pop.dismis();
            }
        });
        sqlin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shtwxq(sfItem,false);
                pop.dismis();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismis();
            }
        });
        pop.show(view);
    }
    /**
     * Sends an item to WeChat in one of three ways, picked by its content: a video item as a
     * WXVideoObject, a multi-image item through shareImage, and a single image as a WXImageObject
     * built on a worker thread. WeChat must be installed, and its API level must be at least
     * Build.TIMELINE_SUPPORTED_SDK_INT; otherwise a toast is shown and nothing is sent.
     */
    public void shtwxq(final SfItem sfItem,final boolean isfen){
        if (!DensityUtil.isWxInstall(this)){
            Toast.makeText(this,"未安装此应用",Toast.LENGTH_SHORT).show();
            return;
        }
        // This check uses the timeline constant for chat shares as well, so an older client is
        // refused for both.
        if (mapp.getApi().getWXAppSupportAPI()<Build.TIMELINE_SUPPORTED_SDK_INT){
            ToastUtil.toastLongMessage("微信版本过低不支持");
            return;
        }
        // Video takes priority: whatever the image field holds, a video field accepted by
        // DensityUtil.istrue selects this branch, as in the type rules of getldata.
        if (DensityUtil.istrue(sfItem.getVideoContents())){
            WXVideoObject video = new WXVideoObject();
            video.videoUrl=DensityUtil.getimg(sfItem.getVideoContents());
            WXMediaMessage msg = new WXMediaMessage(video);
            if (DensityUtil.istrue(sfItem.getTitle())){
                msg.title = sfItem.getTitle();
            }else {
                msg.title="示例应用";
            }
            msg.description = sfItem.getTextContent();
            // The thumbnail is a frame of the video scaled to 100 by 100. The full frame is
            // recycled right after scaling because only the scaled copy goes into the message.
            Bitmap bmp=DensityUtil.getNetVideoBitmap(DensityUtil.getimg(sfItem.getVideoContents()));
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            bmp.recycle();
            msg.thumbData = DensityUtil.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            // isfen true targets a chat session and false the timeline. The single-image branch
            // below makes the same choice.
            if (isfen){
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }else {
                req.scene =SendMessageToWX.Req.WXSceneTimeline;
            }
            mapp.getApi().sendReq(req);
        }else {
            // A comma in the image field marks several images, the same test getldata uses to set
            // type 3. Each part becomes a full URL through DensityUtil.getimg.
            if (sfItem.getImageContents().contains(",")){
                //多图

                ArrayList<String> strings=new ArrayList<>();
                String scu=sfItem.getImageContents();
                String[] vts=scu.split(",");
                for (int c = 0; c < vts.length; c++) {
                    strings.add(DensityUtil.getimg(vts[c]));
                }
                // For a chat, every image goes through shareImage in mode 0. For the timeline,
                // only the first image is shared in mode 1 and the rest go to
                // DonwloadSaveImg.donwmload; for example, with a,b,c the share carries a, and b
                // and c are passed on for download.
                if (isfen){
                    shareImage(0,strings,sfItem.getTextContent());
                }else {
                    ArrayList<String>arsg=new ArrayList<>();
                    arsg.add(strings.get(0));
                    strings.remove(0);
                    DonwloadSaveImg.donwmload(this,strings);
                    if (scu.contains(",")){
                        ToastUtil.toastLongMessage("图片仅传递一张,其余请自行添加");
                    }
                    shareImage(1,arsg, sfItem.getTextContent());
                }
            }else {
                // A single image is fetched over HTTP on a new thread, so the network read stays
                // off the main thread. The WeChat request is sent from that thread once the image
                // is decoded.
                Thread newT=new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String imgurl=DensityUtil.getimg(sfItem.getImageContents());
                        Bitmap bitmap=null;
                        try {
                            URL url = new URL(imgurl);
                            HttpURLConnection conn =
                                    (HttpURLConnection) url.openConnection();
                            InputStream is = conn.getInputStream();
                            bitmap = BitmapFactory.decodeStream(is);
                            is.close();
                            WXImageObject imageObject=new WXImageObject(bitmap);
                            WXMediaMessage msg=new WXMediaMessage();
                            msg.mediaObject=imageObject;
                            // With no title accepted by DensityUtil.istrue, the fixed app title is
                            // used, the same as in the video branch.
                            if (DensityUtil.istrue(sfItem.getTitle())){
                                msg.title = sfItem.getTitle();
                            }else {
                                msg.title="示例应用";
                            }
                            msg.description = sfItem.getTextContent();
                            // The thumbnail here is the app's slogo resource, not a scaled copy of
                            // the downloaded image.
                            Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.slogo);
                            msg.thumbData = DensityUtil.bmpToByteArray(thumbBmp, true);
                            SendMessageToWX.Req req=new SendMessageToWX.Req();
                            req.message = msg;
                            if (isfen){
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            }else {
                                req.scene =SendMessageToWX.Req.WXSceneTimeline;
                            }
                            mapp.getApi().sendReq(req);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                newT.start();
            }
        }
    }
    /**
     * Saves each image URL to local storage, turns the files into FileProvider Uris and opens a
     * WeChat screen by explicit component. With c equal to 0, all Uris go to the chat share screen
     * with ACTION_SEND_MULTIPLE. Any other value opens the timeline screen with ACTION_VIEW and
     * only the first Uri. Any exception ends in a toast.
     */
    private void shareImage(int c, final ArrayList<String> strings,final String contxt) {
        if (!DensityUtil.isWxInstall(this)) {
            Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // The saves and Uri building run on this separate thread. Only the toast in the timeline
        // branch is posted back with runOnUiThread.
        Thread tl=new Thread(new Runnable() {
            @Override
            public void run() {
                // files is cleared first so files from an earlier share are not sent again.
                files.clear();
                try {
                    for (int i=0;i<strings.size();i++){
                        // Each URL is saved to local storage first, because the intent carries
                        // Uris of local files rather than web addresses.
                        File file = Tools.saveImageToSdCard(CtActivity.this, strings.get(i));
                        files.add(file);
                    }
                    ArrayList<Uri> imageUris = new ArrayList<>();
                    for(File file:files){
                        // Shared through the app's FileProvider: a file:// Uri may not leave the app.
                        imageUris.add(FileProvider.getUriForFile(CtActivity.this, "com.ellanor.uichat.fileprovider", file));
                    }
                    Intent shareIntent = new Intent();
                    ComponentName comp=null;
                    // Both screens receive the text as the Kdescription extra; the two branches
                    // differ only in the target component.
                    if (c==0){
                        comp= new ComponentName("com.tencent.mm",
                                "com.tencent.mm.ui.tools.ShareImgUI");
                        shareIntent.putExtra("Kdescription",contxt);
                    }else {
                        comp=new ComponentName("com.tencent.mm",
                                "com.tencent.mm.ui.tools.ShareScreenToTimeLineUI");
                        shareIntent.putExtra("Kdescription", contxt);
                    }
                    shareIntent.setComponent(comp);
                    if (c==0){
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.setType("image/*");
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,imageUris);
                    }else {
                        // Toasts need the main thread, so this one is posted with runOnUiThread.
                        runOnUiThread(() -> Toast.makeText(CtActivity.this,"其余图片已保存,请自行添加",Toast.LENGTH_LONG).show());
                        shareIntent.setAction(Intent.ACTION_VIEW);
                        shareIntent.setDataAndType(imageUris.get(0),"image/*");
                    }
                    shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The read grant lets WeChat open the content Uris served by the FileProvider.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastLongMessage("分享失败");
                }

            }
        });
        tl.start();
    }

    /**
     * Collects (opt "1") or uncollects (opt "5") the item at pos on the server, then updates the
     * local copy: the item's flag and count, the icon in mgview, and the stored record through
     * sfManager.updatehs with type "1". Because this screen lists collected items, an uncollected
     * item is removed from sfItems. When the list becomes empty, vsetwd is called with true on the
     * root layout.
     */
    public void clectopt(final int pos,final String opt, final ImageView mgview){
        if (!DensityUtil.existAvailableNetwork(this)){
            ToastUtil.toastLongMessage("网络已经断开");
            return;
        }
        // sfItem is read once here and supplies the request id and the category id passed to
        // updatehs. The rest of the callback reads sfItems.get(pos) again.
        final SfItem sfItem=sfItems.get(pos);
        System.out.println("---------------->打印显示数据==="+sfItems.size()+"====="+pos);
        Opt mOpt=new Opt();
        mOpt.setDetailID(sfItem.getId());
        mOpt.setOperType(opt);
        String str= DensityUtil.pgstr(mOpt);
        PostRequest postRequest=DensityUtil.postpr(mapp, BaseUrl.dtop);
        postRequest.upJson(str).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response,mapp,CtActivity.this);
                if (DensityUtil.istrue(LDialog)){
                    Loading.closeDialog(LDialog);
                }
               String str=response.body();
               System.out.println("---------------->收藏打印=="+str);
                try {
                    JSONObject jsonObject=new JSONObject(str);
                    boolean isSuccess=jsonObject.getBoolean("isSuccess");
                    String content=jsonObject.getString("content");
                    if (isSuccess){
                        boolean is=false;
                        // The count starts from the item's current collect number. For example, 3
                        // becomes 4 on collect, and 0 stays 0 on uncollect because of the floor
                        // below.
                        int c=sfItems.get(pos).getCollectNumber();
                        switch (opt){
                            case "1":
                                //收藏
                                c+=1;
                                sfItems.get(pos).setCollect(true);
                                mgview.setBackgroundResource(R.mipmap.sclmg);
                                is=true;
                                break;
                            case "5":
                                //取消收藏
                                c-=1;
                                if (c<0){
                                    c=0;
                                }
                                sfItems.get(pos).setCollect(false);
                                mgview.setBackgroundResource(R.mipmap.clmg);
                                is=false;
                                break;
                        }
                        sfItems.get(pos).setCollectNumber(c);
                        DSfItem dSfItem=new DSfItem();
                        dSfItem.setId(sfItems.get(pos).getId());
                        dSfItem.setCollectNumber(c);
                        // is starts false, so only case "1" stores "1". Every other path stores
                        // "0" and removes the row below.
                        if (is) {
                            dSfItem.setIsCollect("1");
                        }else {
                            dSfItem.setIsCollect("0");
                        }
                        sfManager.updatehs(dSfItem,"1",sfItem.getCateid());
                        if (!is){
                            // The row is removed after the stored update and before the redraw, so
                            // the adapter no longer shows it.
                            sfItems.remove(pos);
                        }
                        ctAdapter.notifyDataSetChanged();
                        if (sfItems.size()==0){
                            vsetwd(0,findViewById(R.id.activity_ct),true,0);
                        }
                    }else {
                        // When isSuccess is false, the server's content text is shown and nothing
                        // local changes.
                        BToast.showText(CtActivity.this,content,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (DensityUtil.istrue(LDialog)){
                    Loading.closeDialog(LDialog);
                }
            }
        });
    }

    /**
     * 2下载 3分享 4点赞 6取消点赞
     * @param cpos
     * @param opt
     */
    public void praopt(int cpos,String opt){
        if (!DensityUtil.existAvailableNetwork(this)){
            ToastUtil.toastLongMessage("网络已经断开");
            return;
        }
        // The dialog is stored in LDialog so either callback can close it.
        LDialog= Lding.createLoadingDialog(this,"加载中...");
        // caid and detailId both hold the item id. caid is passed as the third argument of
        // updatehs below.
        final String caid=sfItems.get(cpos).getId();
        final String  detailId=sfItems.get(cpos).getId();
        System.out.println("-------------->点赞操作===="+detailId+"====="+"显示=="+opt);
        Opt mOpt=new Opt();
        mOpt.setDetailID(detailId);
        mOpt.setOperType(opt);
        String str= DensityUtil.pgstr(mOpt);
        PostRequest postRequest=DensityUtil.postpr(mapp, BaseUrl.dtop);
        postRequest.upJson(str).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response,mapp,CtActivity.this);
                if (DensityUtil.istrue(LDialog)){
                    Loading.closeDialog(LDialog);
                }
                String tr=response.body();
                System.out.println("------------>打印相关操作=="+tr);
                try {
                    JSONObject jsonObject=new JSONObject(tr);
                    boolean isSuccess=jsonObject.getBoolean("isSuccess");
                    String content=jsonObject.getString("content");
                    if (isSuccess){
                        DSfItem dSfItem=new DSfItem();
                        dSfItem.setId(sfItems.get(cpos).getId());
                        int c;
                        // Each case moves one counter from the item's current value, sets the
                        // matching flag, redraws and writes the same number to the stored record
                        // under its own type: "2" for download, "3" for share, and "4" for both
                        // like and unlike. The share case sets only the count on dSfItem, with no
                        // flag. Unlike floors at 0, so a count of 0 stays 0 instead of going to
                        // -1.
                        switch (opt){
                            case "2":
                                //下载
                                c=sfItems.get(cpos).getDownLoadNumber();
                                c+=1;
                                sfItems.get(cpos).setDownLoadNumber(c);
                                sfItems.get(cpos).setDownLoad(true);
                                ctAdapter.notifyDataSetChanged();
                                dSfItem.setDownLoadNumber(c);
                                dSfItem.setIsDownLoad("1");
                                sfManager.updatehs(dSfItem,"2",caid);
                                break;
                            case "3":
                                //分享
                                c=sfItems.get(cpos).getShareNumber();
                                c+=1;
                                sfItems.get(cpos).setShareNumber(c);
                                sfItems.get(cpos).setShare(true);
                                ctAdapter.notifyDataSetChanged();
                                dSfItem.setShareNumber(c);
                                sfManager.updatehs(dSfItem,"3",caid);
                                break;
                            case "4":
                                //点赞
                                c=sfItems.get(cpos).getPraiseNumber();
                                c+=1;
                                sfItems.get(cpos).setPraiseNumber(c);
                                sfItems.get(cpos).setPraise(true);
                                ctAdapter.notifyDataSetChanged();
                                dSfItem.setPraiseNumber(c);
                                dSfItem.setIsPraise("1");
                                sfManager.updatehs(dSfItem,"4",caid);
                                break;
                            case "6":
                                //取消点赞
                                c=sfItems.get(cpos).getPraiseNumber();
                                c-=1;
                                if (c<0){
                                    c=0;
                                }
                                sfItems.get(cpos).setPraiseNumber(c);
                                sfItems.get(cpos).setPraise(false);
                                ctAdapter.notifyDataSetChanged();
                                dSfItem.setPraiseNumber(c);
                                dSfItem.setIsPraise("0");
                                sfManager.updatehs(dSfItem,"4",caid);
                                break;
                        }

                    }else {
                        // When isSuccess is false, only the server's content text is shown.
                        BToast.showText(CtActivity.this,content,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (DensityUtil.istrue(LDialog)){
                    Loading.closeDialog(LDialog);
                }
            }
        });
    }
    /**
     * Loads the first page of the collection, filtered by the search text, and replaces sfItems
     * with it. Each item's type comes from its content: 3 when the image field has a comma,
     * otherwise 2, and 1 whenever the video field passes DensityUtil.istrue, which overrides the
     * image type. A first page of 10 or more items turns load-more on. An empty or failed page is
     * shown through vsetwd with true.
     */
    public void getldata(){
        // Resetting page here makes a search after paging start again from page 1.
        page=1;
        String query=mset.getText().toString().trim();
         GetRequest getRequest=DensityUtil.getpr(mapp,BaseUrl.actlist);
         getRequest.params("keyword",query,new boolean[0])
                .params("page",page,new boolean[0]).params("rows","10",new boolean[0])
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response,mapp,CtActivity.this);
                String str=response.body();
                System.out.println("-------------->我的收藏=="+str);
                try {
                    JSONObject jsonObject=new JSONObject(str);
                    String status=jsonObject.getString("status");
                    if (status.equals("success")){
                        JSONArray content=jsonObject.getJSONArray("content");
                        // sfItems is cleared only when the content array passes
                        // DensityUtil.istrue, so a parse failure before this point keeps the old
                        // rows.
                        if (DensityUtil.istrue(content)){
                            sfItems.clear();
                            for (int i=0;i<content.length();i++){
                                Gson gson=new Gson();
                                java.lang.reflect.Type type = new TypeToken<SfItem>(){}.getType();
                                SfItem sfItem=gson.fromJson(content.getJSONObject(i).toString(),type);
                                // For example, "a.jpg,b.jpg" gives type 3 and "a.jpg" gives type
                                // 2, and any item with an accepted video field ends as type 1.
                                if (sfItem.getImageContents().contains(",")){
                                    //多图
                                    sfItem.setType(3);
                                }else {
                                    sfItem.setType(2);
                                }
                                if (DensityUtil.istrue(sfItem.getVideoContents())){
                                    // 视频类型
                                    sfItem.setType(1);
                                }
                                sfItems.add(sfItem);
                            }
                            // 10 matches the rows parameter, so a full first page suggests more
                            // pages may follow.
                            if (sfItems.size()>=10){
                                ctfresh.setEnableLoadMore(true);
                            }
                            ctAdapter.notifyDataSetChanged();
                            vsetwd(0,findViewById(R.id.activity_ct),false,0);
                        }else {
                            vsetwd(0,findViewById(R.id.activity_ct),true,0);
                        }
                    }else {
                        vsetwd(0,findViewById(R.id.activity_ct),true,0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request empties the list, shows the response message and shows the
                // empty state.
                sfItems.clear();
                ctAdapter.notifyDataSetChanged();
                ToastUtil.toastLongMessage(response.message());
                vsetwd(0,findViewById(R.id.activity_ct),true,0);
            }
        });
    }
    /**
     * Fetches the page held in page, with the same search text, and appends it to sfItems using
     * the same type rules as getldata. A failed status or an empty array leaves the list as it is,
     * and errors are only passed to the superclass.
     */
    public void moredata(){
        String query=mset.getText().toString().trim();
        GetRequest getRequest=DensityUtil.getpr(mapp,BaseUrl.actlist);
        getRequest.params("keyword",query,new boolean[0])
                .params("page",page,new boolean[0]).params("rows","10",new boolean[0])
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response,mapp,CtActivity.this);
                String str=response.body();
                System.out.println("-------------->fafsdfgsdgdg=="+str);
                try {
                    JSONObject jsonObject=new JSONObject(str);
                    String status=jsonObject.getString("status");
                    if (status.equals("success")){
                        JSONArray content=jsonObject.getJSONArray("content");
                        if (DensityUtil.istrue(content)){
                            for (int i=0;i<content.length();i++){
                                Gson gson=new Gson();
                                java.lang.reflect.Type type = new TypeToken<SfItem>(){}.getType();
                                SfItem sfItem=gson.fromJson(content.getJSONObject(i).toString(),type);
                                if (sfItem.getImageContents().contains(",")){
                                    //多图
                                    sfItem.setType(3);
                                }else {
                                    sfItem.setType(2);
                                }
                                if (DensityUtil.istrue(sfItem.getVideoContents())){
                                    // 视频类型
                                    sfItem.setType(1);
                                }
                                sfItems.add(sfItem);
                            }
                            ctAdapter.notifyDataSetChanged();
                        }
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
     * Builds and shows the comment popup for the item at cpos. It inflates a new view each time
     * and points the cmlist, cmresh, cmet, tlext and cuv fields at it, then gives a new CmAdapter
     * the shared cuItems list and loads the first page with getcodata. Refresh reloads from page
     * 1, load-more appends through moredata(String), and the send button posts through addata.
     */
    public void cmpop(final int cpos){
        final SfItem sfItem=sfItems.get(cpos);
        // cuItems is cleared before the new adapter is built, so comments of a previously opened
        // item are not shown.
        cuItems.clear();
        cuv= LayoutInflater.from(this).inflate(R.layout.cum_layout,null,false);
        // Setting even a null click listener makes the view clickable, so taps on the popup body
        // are consumed by it.
        cuv.setOnClickListener(null);
        cmlist=cuv.findViewById(R.id.cmlist);
        cmresh=cuv.findViewById(R.id.cmresh);
        cmet=cuv.findViewById(R.id.cmet);
        tlext=cuv.findViewById(R.id.tlext);
        Button btn=cuv.findViewById(R.id.cmbtn);
        ImageView clmg=cuv.findViewById(R.id.clmg);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        cmAdapter=new CmAdapter(cuItems);
        cmlist.setLayoutManager(manager);
        cmlist.setAdapter(cmAdapter);
        cmAdapter.setCtActivity(this);
        clmg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismis();
            }
        });
        cmresh.setOnMultiPurposeListener(new ReLister(this));
        cmresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                prpage=1;
                getcodata(sfItem.getId(),cpos);
            }
        });
        cmresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // prpage is raised before the call, so moredata(String) asks for the next comment
                // page; for example, after the first load it sends index 2.
                prpage++;
                moredata(sfItem.getId());
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When DensityUtil.isdouble returns true, the tap is dropped and nothing is
                // posted.
                if (DensityUtil.isdouble()){
                    return;
                }
                DensityUtil.hideSoftKeyboard(CtActivity.this);
                String str=cmet.getText().toString();
                addata(cpos, str);
            }
        });
        // prpage is reset before the first load, so a popup opened after paging another item
        // starts at page 1.
        prpage=1;
        getcodata(sfItem.getId(),cpos);
        pop.show(cuv);
    }
    /**
     * Posts the comment text str for the item at cpos. On success the input is cleared, the
     * comment list reloads from page 1, and the item's comment count rises by one, both locally
     * and in the stored record (updatehs type "5" with an empty category). When the reload
     * answers, getcodata overwrites that count with the server's total.
     */
    public void addata(final int cpos, String str){
        CudItem cudItem=new CudItem();
        cudItem.setCommunityId(sfItems.get(cpos).getId());
        cudItem.setContent(str);
        String con= DensityUtil.pgstr(cudItem);
        System.out.println("--------------->打印发布参数==="+con);
        PostRequest postRequest=DensityUtil.postpr(mapp,BaseUrl.accd);
        postRequest.upJson(con).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response,mapp,CtActivity.this);
                String tr=response.body();
                System.out.println("-------------->添加评论==="+tr);
                try {
                    JSONObject jsonObject=new JSONObject(tr);
                    String status=jsonObject.getString("status");
                    if (status.equals("success")){
                         cmet.getText().clear();
                         ToastUtil.toastLongMessage(jsonObject.getString("content"));
                         prpage=1;
                         getcodata(sfItems.get(cpos).getId(),cpos);
                         // For example, a count of 7 becomes 8 at once. If the reload then reports
                         // a count of 8, the same value is written again.
                         int c=sfItems.get(cpos).getcommentNumber();
                         c++;
                        DSfItem dSfItem=new DSfItem();
                        dSfItem.setId(sfItems.get(cpos).getId());
                        dSfItem.setCommentNumber(c);
                         sfManager.updatehs(dSfItem,"5","");
                         sfItems.get(cpos).setcommentNumber(c);
                        ctAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.toastLongMessage(jsonObject.getString("content"));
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
     * Loads comment page prpage, 10 per page, for detailId and replaces cuItems with it. The
     * server's total count sets the header text and is written to the item at cpos in sfItems and
     * in the stored record, so the list row shows the same number as the popup. A failed status
     * turns load-more off and shows the popup's empty state.
     */
    public void getcodata(String detailId, final int cpos){
        GetRequest getRequest=DensityUtil.getpr(mapp,BaseUrl.acqt);
        getRequest.params("id",detailId,new boolean[0])
                .params("index",""+prpage,new boolean[0])
                .params("limit","10",new boolean[0])
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response,mapp,CtActivity.this);
                String str=response.body();
                System.out.println("-------------->获取评论列表=="+str);
                try {
                    JSONObject jsonObject=new JSONObject(str);
                    String status=jsonObject.getString("status");
                    if (status.equals("success")){
                        int count=jsonObject.getInt("count");
                        // tlext stays null until the first cmpop inflates the popup.
                        if (tlext!=null){
                            tlext.setText(count+"条评论");
                        }
                        JSONArray content=jsonObject.getJSONArray("content");
                        // Load-more is turned on again after every successful reload, undoing a
                        // disable from an earlier failed status.
                        cmresh.setEnableLoadMore(true);
                        cuItems.clear();
                        for (int i=0;i<content.length();i++){
                            String jstr=content.getString(i);
                            Gson gson=new Gson();
                            java.lang.reflect.Type type = new TypeToken<CuItem>(){}.getType();
                            CuItem cuItem=gson.fromJson(jstr,type);
                            cuItems.add(cuItem);
                        }
                        cmAdapter.notifyDataSetChanged();
                        vsetwd(0,cuv,false,0);
                        if (cuItems.size()>0){
                            // Scrolls back to the top, so a reload after posting shows the start
                            // of the list.
                            cmlist.scrollToPosition(0);
                        }
                        DSfItem dSfItem=new DSfItem();
                        dSfItem.setId(sfItems.get(cpos).getId());
                        dSfItem.setCommentNumber(count);
                        sfManager.updatehs(dSfItem,"5","");
                        sfItems.get(cpos).setcommentNumber(count);
                        ctAdapter.notifyDataSetChanged();
                    }else {
                        cmresh.setEnableLoadMore(false);
                        vsetwd(0,cuv,true,0);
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
     * Appends comment page prpage for the popup's item to cuItems and refreshes the header count.
     * Unlike getcodata, it reads count as a string and does not touch sfItems or the stored
     * record. A failed status or an error leaves the list as it is.
     */
    public void moredata(String detail){
        GetRequest getRequest=DensityUtil.getpr(mapp,BaseUrl.acqt);
        getRequest.params("id",detail,new boolean[0])
                .params("index",""+prpage,new boolean[0])
                .params("limit","10",new boolean[0])
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response,mapp,CtActivity.this);
                String str=response.body();
                System.out.println("-------------->获取评论列表=="+str);
                try {
                    JSONObject jsonObject=new JSONObject(str);
                    String status=jsonObject.getString("status");
                    if (status.equals("success")){
                        String count=jsonObject.getString("count");
                        if (tlext!=null){
                            tlext.setText(count+"条评论");
                        }
                        JSONArray content=jsonObject.getJSONArray("content");
                        for (int i=0;i<content.length();i++){
                            String jstr=content.getString(i);
                            Gson gson=new Gson();
                            java.lang.reflect.Type type = new TypeToken<CuItem>(){}.getType();
                            CuItem cuItem=gson.fromJson(jstr,type);
                            cuItems.add(cuItem);
                        }
                        cmAdapter.notifyDataSetChanged();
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
     * Toggles the like on the comment at cpos in the open popup. The request carries only the
     * comment id; on success, the local flag decides the direction. A liked comment drops by one,
     * floored at 0, and an unliked one rises by one, so a count of 5 becomes 4 or 6. The server's
     * content text is shown either way, and the loading dialog closes on both success and error.
     */
    public void optpr(final int cpos){
        if (!DensityUtil.existAvailableNetwork(this)){
            ToastUtil.toastLongMessage("网络已经断开");
            return;
        }
        LDialog= Lding.createLoadingDialog(this,"加载中...");
        // The id is turned into text by concatenation because OpItem takes the comment id as a
        // string.
        String commentId=""+cuItems.get(cpos).getId();
        OpItem opItem=new OpItem();
        opItem.setCommentID(commentId);
        String str= DensityUtil.pgstr(opItem);
        System.out.println("---------------->打印显示弹窗点赞参数==="+str);
        PostRequest postRequest=DensityUtil.postpr(mapp, BaseUrl.acdo);
        postRequest.upJson(str).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response,mapp,CtActivity.this);
                if (DensityUtil.istrue(LDialog)){
                    Loading.closeDialog(LDialog);
                }
                String tr=response.body();
                System.out.println("---------------->打印显示弹窗点赞返回结果==="+tr);
                try {
                    JSONObject jsonObject=new JSONObject(tr);
                    boolean isSuccess=jsonObject.getBoolean("isSuccess");
                    String content=jsonObject.getString("content");
                    if (isSuccess){
                        if (cuItems.get(cpos).isPraise()){
                            int c=cuItems.get(cpos).getPraiseNumber();
                            c-=1;
                            if (c<0){
                                c=0;
                            }
                            cuItems.get(cpos).setPraiseNumber(c);
                            cuItems.get(cpos).setPraise(false);
                            cmAdapter.notifyDataSetChanged();
                        }else {
                            int c=cuItems.get(cpos).getPraiseNumber();
                            c+=1;
                            cuItems.get(cpos).setPraiseNumber(c);
                            cuItems.get(cpos).setPraise(true);
                            cmAdapter.notifyDataSetChanged();
                        }
                        ToastUtil.toastLongMessage(content);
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
                ToastUtil.toastLongMessage(response.message());
                if (DensityUtil.istrue(LDialog)){
                    Loading.closeDialog(LDialog);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is offered to the player first so it can leave fullscreen. Only a key the
        // player did not use goes on to the normal back handling, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mVideoView != null && mVideoView.onBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
