/*
 * Shows one category's community feed in a paged RecyclerView, with one shared inline video
 * player, sharing to WeChat, like/collect/download/share counters, a user-info popup and a comment
 * popup. onCreateView restores cid, registers with EventBus, builds the player (inivd) and the
 * list (initmy), then asks getcgdtail for page 1. getcgdtail fetches the page's ids and refreshes
 * ids already in the local SfManager store. It joins the unknown ids into a comma string for
 * getdtail, which fetches their details and stores them, so later pages can be served from the
 * cache. sfItems backs the feed adapter and cuItems the comment adapter, and each is changed in
 * place and then redrawn with notifyDataSetChanged. page and prpage hold the feed and comment
 * paging, mCurPos the row holding the player, and LDialog a loading dialog that several request
 * callbacks close. The public methods take row positions into these lists, so a position must
 * match the list as it is when the call is made.
 */
package com.ellanor.uichat.Fragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Adapter.CmAdapter;
import com.ellanor.uichat.Adapter.SfAdapter;
import com.ellanor.uichat.Danmu.StanController;
import com.ellanor.uichat.DataBase.SfManager;
import com.ellanor.uichat.Item.CuItem;
import com.ellanor.uichat.Item.Ftem;
import com.ellanor.uichat.Item.Idtem;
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
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment implements OnItemChildClickListener {
    View rootView;
    RecyclerView pulist;
    MainActivity mainac;
    MyApplication mapp;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Index in sfItems of the row that holds mVideoView, or -1 when no row does; startPlay and the
     * idle-state listener keep it current.
     */
    protected int mCurPos = -1;
    /**
     * Receives mCurPos when playback returns to the idle state, just before mCurPos is reset to
     * -1.
     */
    protected int mLastPos = -1;
    SmartRefreshLayout mstfresh;
    private VideoView mVideoView;
    private StanController mController;
    private TitleView mTitleView;
    SfAdapter sfAdapter;
    /**
     * The list that sfAdapter renders; it is cleared, appended to and edited in place, never
     * replaced, so the adapter keeps seeing the same instance.
     */
    ArrayList<SfItem> sfItems = new ArrayList<>();
    String cid;
    SfManager sfManager;
    POP pop;
    /**
     * 1-based feed page sent as "page" by getcgdtail; fresh loads reset it to 1 and load-more
     * raises it by one before the request.
     */
    int page = 1;
    /**
     * Filled by the background thread in shareImage with the downloaded image files for one share;
     * each run clears it first.
     */
    ArrayList<File> files = new ArrayList<>();
    /**
     * Id summaries parsed from the latest getcgdtail response, cleared at the start of each
     * successful parse.
     */
    ArrayList<Idtem> idtems = new ArrayList<>();
    PopupWindow popupWindow;
    /**
     * Loading dialog created by praopt (like and unlike only) and by optpr, and closed by the
     * success and error callbacks of the feed and counter requests.
     */
    Dialog LDialog;
    View commentView;
    EditText cmet;
    TextView tlext;
    RecyclerView cmlist;
    CmAdapter cmAdapter;
    ArrayList<CuItem> cuItems = new ArrayList<>();
    SmartRefreshLayout cmresh;
    /**
     * 1-based comment page sent as "index"; cmpop, pull-to-refresh and addata reset it to 1, and
     * load-more raises it by one.
     */
    int prpage = 1;
    /**
     * Loading dialog shown while shtwxq builds a share; each branch closes it.
     */
    Dialog lding;
    /**
     * Parent fragment whose search box supplies the keyword when the next page is loaded.
     */
    SFragment sFragment;

    /**
     * cid selects the category: it is sent as categoryID and is the key for every SfManager read
     * and write here.
     */
    public MyFragment(String cid) {
        this.cid = cid;
        // Kept in the arguments too, which the system hands back when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("cid", cid);
        setArguments(args);
    }

    /** For the system's recreation; cid comes back from the arguments. */
    public MyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cid must be restored before any request or store access below, because a fragment
        // recreated by the system comes through the empty constructor.
        if (getArguments() != null) {
            cid = getArguments().getString("cid");
        }
        rootView = inflater.inflate(R.layout.myf_layout, null, false);

        // The host must be a MainActivity and the parent an SFragment; any other host or parent
        // makes these casts throw.
        mainac = (MainActivity) getActivity();
        mapp = mainac.getMapp();
        sFragment = (SFragment) getParentFragment();

        // The guard is needed because onCreateView can run again for the same instance when only
        // its view is rebuilt, and EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sfManager = SfManager.getInstance(getActivity());
        pop = new POP();
        pop.intiwv(getActivity());

        // The player is built before the list, and the list before the first load, because the
        // offline branch below needs sfAdapter and the detach listener compares rows against
        // mVideoView.
        inivd();
        initmy();

        // With a network, page 1 is loaded with an empty keyword and refs "0" (replace). Without
        // one, the list is emptied and vsetwd is called with true, the same call the load paths
        // make when a page comes back empty.
        if (DensityUtil.existAvailableNetwork(getActivity())) {
            page = 1;
            getcgdtail(cid, "", "0");

        } else {
            sfItems.clear();
            sfAdapter.notifyDataSetChanged();
            mainac.vsetwd(0, rootView.findViewById(R.id.myf_layout), true, 0);
        }


        return rootView;
    }

    /**
     * Every MyFragment instance is registered, so each one receives every Ftem; with no threadMode
     * given, EventBus delivers it on the thread that posted it.
     */
    @Subscribe
    public void onEventMainThread(Ftem ftem) {
        // Events for other categories are ignored, which lets sibling fragments share the bus. The
        // three actions handled all reload from page 1 with the event's text as keyword, and any
        // other action is ignored.
        if (ftem.getCid().equals(cid)) {
            String action = ftem.getAction();
            switch (action) {
                case "fresh":
                case "sfresum":
                case "seach":
                    page = 1;
                    if (DensityUtil.existAvailableNetwork(getActivity())) {
                        System.out.println("-------------->打印显示数据111==" + ftem.getTxt());
                        // The application-wide isrefsh flag gates the reload: when it is false,
                        // this event only sets it back to true and loads nothing. For example,
                        // with the flag false a first "fresh" sends no request and a second one
                        // loads page 1.
                        if (mapp.isIsrefsh()) {
                            getcgdtail(cid, ftem.getTxt(), "0");
                        } else {
                            mapp.setIsrefsh(true);
                        }
                    } else {
                        // When offline, rows already shown are kept, and the empty view appears
                        // only if there are none.
                        if (sfItems.size() == 0) {
                            mainac.vsetwd(0, rootView.findViewById(R.id.myf_layout), true, 0);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Wires the feed list to sfAdapter and registers this fragment as its child-click listener. It
     * also releases the player when its row scrolls away and sets up load-more paging; it must run
     * after inivd.
     */
    public void initmy() {
        pulist = rootView.findViewById(R.id.pulist);
        mstfresh = rootView.findViewById(R.id.mstfresh);

        sfAdapter = new SfAdapter(getActivity(), sfItems);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        pulist.setLayoutManager(mLinearLayoutManager);
        sfAdapter.setOnItemChildClickListener(this);
        pulist.setAdapter(sfAdapter);
        sfAdapter.setmyFragment(this);
        // A row view leaving the window means it scrolled off or was recycled. If that row's
        // player container holds mVideoView as its first child, playback is released, unless the
        // player is full screen, so full-screen playback survives scrolling.
        pulist.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                FrameLayout frameLayout = view.findViewById(R.id.player_container);
                if (frameLayout != null) {
                    View v = frameLayout.getChildAt(0);
                    if (v != null && v == mVideoView
                            && !mVideoView.isFullScreen()) {
                        releaseVideoView();
                    }
                }
            }
        });

        mstfresh.setOnMultiPurposeListener(new ReLister(getActivity()));
        // Pull-to-refresh is off; fresh loads come from onCreateView and the Ftem events, and the
        // only gesture is load-more.
        mstfresh.setEnableRefresh(false);
        mstfresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The keyword is read from the parent's search box, so the next page matches the
                // search currently shown; page is raised before the request, which then sends refs
                // "1" to append.
                String keyword = sFragment.getSfet().getText().toString().trim();
                page++;
                if (DensityUtil.existAvailableNetwork(getActivity())) {
                    getcgdtail(cid, keyword, "1");
                } else {
                    // Without a network, load-more is switched off and the page number is not
                    // lowered.
                    mstfresh.setEnableLoadMore(false);
                    ToastUtil.toastLongMessage("已没有更多数据");
                }
            }
        });
    }

    @Override
    public void onItemChildClick(int position) {
        // The adapter reports a click on a row's play control with its position, which becomes the
        // row to play.
        startPlay(position);
    }

    /**
     * 开始播放，position >= 0
     */
    protected void startPlay(int position) {
        // A click on the row already playing does nothing; a click on another row first releases
        // the current playback.
        if (mCurPos == position) return;
        if (mCurPos != -1) {
            releaseVideoView();
        }
        // The URL and title are set before the row view is looked up. When the row is not laid
        // out, findViewByPosition returns null and the method returns without starting or changing
        // mCurPos.
        String videoContents = DensityUtil.getimg(sfItems.get(position).getVideoContents());
        mVideoView.setUrl(videoContents);
        mTitleView.setTitle("青禾乐享");
        View itemView = mLinearLayoutManager.findViewByPosition(position);

        if (itemView == null) return;
        // The row's tag must be an SfAdapter.Holder1, the holder that has a player container and
        // prepare view.
        SfAdapter.Holder1 viewHolder1 = (SfAdapter.Holder1) itemView.getTag();
        // The row's prepare view becomes a controller component, so the player's state drives it
        // from now on.
        mController.addControlComponent(viewHolder1.prepare_view, true);
        // The single VideoView is detached from whatever row held it before it is added at index 0
        // of the new row's container, beneath the row's other children.
        Utils.removeViewFromParent(mVideoView);
        viewHolder1.mPlayerContainer.addView(mVideoView, 0);
        VideoViewManager.instance().add(mVideoView, "list");
        mVideoView.start();
        // mCurPos changes only after start, so a repeat click on the same row is caught by the
        // first check.
        mCurPos = position;
    }

    /**
     * Builds the one VideoView shared by all rows and its controller; startPlay moves that view
     * between rows instead of creating new ones.
     */
    public void inivd() {
        mVideoView = new VideoView(getActivity());
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            /**
             * 监听VideoView播放状态
             */
            @Override
            public void onPlayStateChanged(int playState) {
                // 0：空闲状态
                if (playState == 0) {
                    // On reaching the idle state, as after release, the player leaves its row, and
                    // mCurPos goes back to -1 so that startPlay accepts the same row again.
                    Utils.removeViewFromParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        mController = new StanController(getActivity());
        mController.addControlComponent(new ErrorView(getActivity()));
        mController.addControlComponent(new CompleteView(getActivity()));
        // The title view is kept in a field so that startPlay can set the title for each playback.
        mTitleView = new TitleView(getActivity());
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new VodControlView(getActivity()));
        mController.addControlComponent(new GestureView(getActivity()));
        mVideoView.setVideoController(mController);
    }

    /**
     * 释放VideoView
     */
    private void releaseVideoView() {
        // Release stops playback first, then full screen is left and the activity is forced back
        // to portrait. Callers are the detach listener, startPlay when switching rows, and
        // onDestroy.
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (getActivity().getRequestedOrientation() !=
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, so a destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this);
        // mVideoView is null only when onCreateView never ran for this instance.
        if (mVideoView != null) {
            releaseVideoView();
        }
    }

    /**
     * Offers two share targets in the POP sheet for one item: sflin shares to a WeChat chat
     * (isfriend true), sqlin to the timeline (false), and every button dismisses the sheet.
     */
    public void getshpop(SfItem sfItem) {

        if (!DensityUtil.existAvailableNetwork(getActivity())) {
            ToastUtil.toastLongMessage("网络已经断开");
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sh_pop, null, false);
        LinearLayout sflin = view.findViewById(R.id.sflin);
        LinearLayout sqlin = view.findViewById(R.id.sqlin);
        LinearLayout cancle = view.findViewById(R.id.cancle);

        sflin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shtwxq(sfItem, true);
                pop.dismis();
            }
        });
        sqlin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shtwxq(sfItem, false);
                pop.dismis();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismis();
            }
        });
        pop.show(view);
    }


    /**
     * 微信分享
     *
     * @param sfItem
     * @param isfriend
     */
    public void shtwxq(SfItem sfItem, boolean isfriend) {
        // Chooses the content by priority: video when the item has video contents, otherwise
        // images, otherwise text. The version gate below covers both scenes, and each branch
        // closes the loading dialog it opened.
        if (!DensityUtil.isWxInstall(getActivity())) {

            Toast.makeText(getActivity(), "未安装此应用", Toast.LENGTH_SHORT).show();
            return;
        }
        lding = Lding.createLoadingDialog(getContext(), "加载中...");

        //检测微信版本是否支持分享
        int wxSdkVersion = mainac.getMapp().getApi().getWXAppSupportAPI();
        // When the installed WeChat reports an API level below TIMELINE_SUPPORTED_SDK_INT, nothing
        // is sent and a toast is shown instead.
        if (wxSdkVersion >= Build.TIMELINE_SUPPORTED_SDK_INT) {
            if (DensityUtil.istrue(sfItem.getVideoContents())) {

                //初始化一个 WXVideoObject 对象
                WXVideoObject video = new WXVideoObject();
                video.videoUrl = DensityUtil.getimg(sfItem.getVideoContents());

                //用 WXVideoObject 对象初始化一个 WXMediaMessage 对象
                WXMediaMessage msg = new WXMediaMessage(video);
                // An item without a title gets the fixed default title; the description is the
                // item's text content.
                if (DensityUtil.istrue(sfItem.getTitle())) {
                    msg.title = sfItem.getTitle();
                } else {
                    msg.title = "青禾乐享";
                }
                msg.description = sfItem.getTextContent();

                // The thumbnail comes from a frame of the video at the resolved URL and is scaled
                // to 100 by 100 pixels; the full-size frame is recycled once the scaled copy
                // exists.
                Bitmap bitmap = DensityUtil.getNetVideoBitmap(DensityUtil.getimg(sfItem.getVideoContents()));//传入视频路径

                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);//视频截图的缩略图
                bitmap.recycle();
                msg.thumbData = DensityUtil.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                // isfriend picks a chat session and false picks the timeline; the text branch
                // below makes the same choice.
                if (isfriend) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                mainac.getMapp().getApi().sendReq(req);
                if (DensityUtil.istrue(lding)) Loading.closeDialog(lding);
            } else if (DensityUtil.istrue(sfItem.getImageContents())) {
                //分享图片
                if (DensityUtil.istrue(lding)) Loading.closeDialog(lding);
                ArrayList<String> arrayList = new ArrayList<>();
                String imageContents = sfItem.getImageContents();
                // imageContents is a comma-separated list, and each entry is resolved with getimg.
                // For example, "a.jpg,b.jpg" gives two URLs and "a.jpg" gives one.
                if (imageContents.contains(",")) {
                    String[] split = imageContents.split(",");
                    for (int i = 0; i < split.length; i++) {
                        arrayList.add(DensityUtil.getimg(split[i]));
                    }
                } else {
                    arrayList.add(DensityUtil.getimg(imageContents));
                }

                // A chat receives every image at once (shareImage type 0). For the timeline only
                // the first URL is shared (type 1) and the rest are handed to DonwloadSaveImg:
                // with three images, one is shared, two are passed on and the toast is shown. With
                // one image, an empty list is passed on and there is no toast.
                if (isfriend) {
                    shareImage(0, arrayList, sfItem.getTextContent());
                } else {
                    ArrayList<String> firstList = new ArrayList<>();
                    firstList.add(arrayList.remove(0));
                    DonwloadSaveImg.donwmload(getActivity(), arrayList);
                    if (imageContents.contains(",")) {
                        ToastUtil.toastLongMessage("图片仅传递一张,其余请自行添加");
                    }
                    shareImage(1, firstList, sfItem.getTextContent());
                }

            } else {
                //分享文字
                WXMediaMessage msg = new WXMediaMessage();
                //初始化一个 WXTextObject 对象
                WXTextObject textObj = new WXTextObject();
                textObj.text = sfItem.getTextContent();
                //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
                msg.mediaObject = textObj;
                if (DensityUtil.istrue(sfItem.getTitle())) {
                    msg.title = sfItem.getTitle();
                } else {
                    msg.title = "青禾乐享";
                }
                msg.description = sfItem.getTextContent();
                // The text share uses the app logo as its thumbnail, since there is no media to
                // take one from.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.slogo);
                msg.thumbData = DensityUtil.bmpToByteArray(thumb, true);
                //通过req对象将数据分享出去
                SendMessageToWX.Req data = new SendMessageToWX.Req();
                data.message = msg;
                if (isfriend) {
                    // 0:发送给朋友 1：发送朋友圈
                    data.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    data.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                mainac.getMapp().getApi().sendReq(data);
                if (DensityUtil.istrue(lding)) Loading.closeDialog(lding);

            }

        } else {
            if (DensityUtil.istrue(lding)) Loading.closeDialog(lding);
            ToastUtil.toastLongMessage("微信版本过低不支持");
        }
    }

    /**
     * 通过微信分享图片
     */
    private void shareImage(int types, ArrayList<String> arrayList, String content) {
        if (!DensityUtil.isWxInstall(getActivity())) {
            Toast.makeText(getActivity(), "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs off the main thread because each URL is first saved to storage through
        // Tools.saveImageToSdCard before any intent is built. The files field is cleared at the
        // start of the run and shared by every run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                files.clear();
                try {
                    for (int i = 0; i < arrayList.size(); i++) {
                        File file = Tools.saveImageToSdCard(getContext(), arrayList.get(i));
                        files.add(file);
                    }

                    ArrayList<Uri> imageUris = new ArrayList<>();
                    for (File f : files) {
                        // Shared through the app's FileProvider: a file:// Uri may not leave the app.
                        Uri uri = FileProvider.getUriForFile(getContext(), "com.ellanor.uichat.fileprovider", f);
                        imageUris.add(uri);
                    }
                    Intent intent = new Intent();
                    // Type 0 starts WeChat's multi-image share screen with ACTION_SEND_MULTIPLE
                    // and every URI in EXTRA_STREAM. Any other type starts its timeline screen
                    // with ACTION_VIEW on the first URI only, and imageUris must not be empty
                    // there.
                    if (types == 0) {
                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                        intent.putExtra("Kdescription", content);
                        intent.setComponent(comp);
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("image/*");
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        // 是分享多张图的列表
                    } else {

                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareScreenToTimeLineUI");
                        intent.putExtra("Kdescription", content);
                        intent.setComponent(comp);
                        intent.setAction(Intent.ACTION_VIEW);//当设置为朋友圈的类型时，
                        intent.setDataAndType(imageUris.get(0), "image/*");
                        //分享单个图片
                    }

                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Read permission is granted so the receiving app can open the content URIs
                    // built above.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception e) {
                    // Any failure while downloading, building the URIs or starting the activity,
                    // such as a missing target activity, ends in the failure toast.
                    e.printStackTrace();
                    ToastUtil.toastLongMessage("分享失败");
                }

            }
        }).start();
    }


    /**
     * 显示用户信息弹窗
     *
     * @param anchor
     * @param sfItem
     */
    public void getmypop(View anchor, SfItem sfItem) {
        // The popup is placed 50dp right of and 6dp above the anchor's top-left corner on screen.
        int x_o = DensityUtil.dp2px(getActivity(), 50.0F);
        int y_o = DensityUtil.dp2px(getActivity(), 6.0F);

        View popview = LayoutInflater.from(getActivity()).inflate(R.layout.my_layout, null, false);
        TextView tname = popview.findViewById(R.id.tname);
        TextView sgtxt = popview.findViewById(R.id.sgtxt);
        ImageView dsmg = popview.findViewById(R.id.dsmg);
        ImageView dcmg = popview.findViewById(R.id.dcmg);
        TextView dstxt = popview.findViewById(R.id.dstxt);
        TextView dctxt = popview.findViewById(R.id.dctxt);

        tname.setText(sfItem.getUserNick());
        if (DensityUtil.istrue(sfItem.getSign())) {
            sgtxt.setText(sfItem.getSign());
        }

        // setmg picks the two level icons from the category and course levels, and the texts
        // beside them show the same numbers prefixed with "S." and "K.".
        DensityUtil.setmg(dsmg, dcmg, sfItem.getCategoryLevel(), sfItem.getCourseLevel());
        dstxt.setText("S." + sfItem.getCategoryLevel() + " ");
        dctxt.setText("K." + sfItem.getCourseLevel() + " ");

        // Focusable, outside-touchable and given a transparent background, so a tap outside
        // dismisses it. Clipping is off, so it may extend past the screen edge.
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // For example, an anchor at screen position (100, 400) with dp2px giving 100 and 12 pixels
        // shows the popup at (200, 388).
        int x = location[0] + x_o;
        int y = location[1] - y_o;

        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);

    }

    /**
     * 收藏
     *
     * @param pos
     * @param operType
     * @param mgvw
     */
    public void clectopt(int pos, String operType, ImageView mgvw) {
        // Sends a collect ("1") or uncollect ("5") for the item at pos, then updates that item,
        // the icon view passed in and the local store.
        if (!DensityUtil.existAvailableNetwork(getActivity())) {
            ToastUtil.toastLongMessage("网络已经断开");
            return;
        }
        SfItem sfItem = sfItems.get(pos);
        Opt opt = new Opt();
        opt.setDetailID(sfItem.getId() + "");
        opt.setOperType(operType);
        String pr = DensityUtil.pgstr(opt);
        System.out.println("------------------>打印收藏参数===" + pr);
        // The body is the Opt object turned into JSON by pgstr and posted to BaseUrl.dtop; praopt
        // uses the same endpoint.
        DensityUtil.postpr(mainac.getMapp(), BaseUrl.dtop)
                .upJson(pr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mainac.getMapp(),getActivity());
                        if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                        String body = response.body();
                        System.out.println("------------------>打印收藏数据===" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            boolean isSuccess = jsonObject.getBoolean("isSuccess");
                            String content = jsonObject.getString("content");
                            if (isSuccess) {
                                BToast.showText(getActivity(), content, true);
                                // isCollect stays "0" unless operType is "1", so an uncollect
                                // stores "0". Any other operType keeps the count, still writes the
                                // row and stores "0".
                                String isCollect = "0";//0未收藏 1收藏
                                int collectNumber = sfItems.get(pos).getCollectNumber();
                                switch (operType) {
                                    case "1":
                                        collectNumber++;
                                        isCollect = "1";
                                        sfItems.get(pos).setCollect(true);
                                        // The icon view is changed directly as well as through the
                                        // item's flag, so it switches before the list is rebound.
                                        mgvw.setBackgroundResource(R.mipmap.sclmg);
                                        break;
                                    case "5":
                                        // The count never goes below zero: a count of 0 followed
                                        // by "5" gives -1, which is clamped back to 0.
                                        collectNumber--;
                                        if (collectNumber < 0) collectNumber = 0;
                                        sfItems.get(pos).setCollect(false);
                                        mgvw.setBackgroundResource(R.mipmap.clmg);
                                        break;
                                }

                                // The in-memory item is updated and redrawn first, then the same
                                // count and flag are written to SfManager under field type "1" for
                                // this category.
                                sfItems.get(pos).setCollectNumber(collectNumber);
                                ///刷新数据
                                sfAdapter.notifyDataSetChanged();
                                ///更新数据库
                                DSfItem d = new DSfItem();
                                d.setId(sfItems.get(pos).getId());
                                d.setCollectNumber(collectNumber);
                                d.setIsCollect(isCollect);
                                sfManager.updatehs(d,"1",cid);

                            } else {
                                BToast.showText(getActivity(), content, false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                    }
                });
    }

    /**
     * 其余操作
     *
     * @param pos
     * @param operType
     */
    public void praopt(int pos, String operType) { //点赞、分享、下载操作
        // One endpoint covers four counters: "4" like, "6" unlike, "2" download and "3" share.
        // Only like and unlike show the loading dialog.
        if (!DensityUtil.existAvailableNetwork(getActivity())) {
            ToastUtil.toastLongMessage("网络已经断开");
            return;
        }
        if (operType.equals("4") || operType.equals("6")) {
            LDialog = Lding.createLoadingDialog(getActivity(), "加载中...");
        }
        String detailId = sfItems.get(pos).getId() + "";
        Opt opt = new Opt();
        opt.setDetailID(detailId);
        opt.setOperType(operType);
        String pr = DensityUtil.pgstr(opt);
        DensityUtil.postpr(mainac.getMapp(), BaseUrl.dtop)
                .upJson(pr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mainac.getMapp(),getActivity());
                        if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            boolean isSuccess = jsonObject.getBoolean("isSuccess");
                            String content = jsonObject.getString("content");
                            if (isSuccess) {
                                DSfItem d = new DSfItem();
                                d.setId(sfItems.get(pos).getId());
                                // Each case changes the in-memory item, redraws the list and
                                // writes the same values to SfManager. Unlike is stored under "4",
                                // the like field, with IsPraise "0"; share sets no flag on d. For
                                // example, a praise count of 5 with "4" becomes 6 and IsPraise
                                // "1", while 0 with "6" stays 0.
                                switch (operType) {
                                    case "4":
                                        int praiseNumber = sfItems.get(pos).getPraiseNumber();
                                        praiseNumber++;
                                        sfItems.get(pos).setPraiseNumber(praiseNumber);
                                        sfItems.get(pos).setPraise(true);
                                        sfAdapter.notifyDataSetChanged();
                                        d.setPraiseNumber(praiseNumber);
                                        d.setIsPraise("1");
                                        sfManager.updatehs(d,"4",cid);

                                        break;
                                    case "2":
                                        int downLoadNumber = sfItems.get(pos).getDownLoadNumber();
                                        downLoadNumber++;
                                        sfItems.get(pos).setDownLoadNumber(downLoadNumber);
                                        sfItems.get(pos).setDownLoad(true);
                                        sfAdapter.notifyDataSetChanged();
                                        d.setDownLoadNumber(downLoadNumber);
                                        d.setIsDownLoad("1");
                                        sfManager.updatehs(d,"2",cid);
                                        break;
                                    case "3":
                                        int shareNumber = sfItems.get(pos).getShareNumber();
                                        shareNumber++;
                                        sfItems.get(pos).setShareNumber(shareNumber);
                                        sfItems.get(pos).setShare(true);
                                        sfAdapter.notifyDataSetChanged();
                                        d.setShareNumber(shareNumber);

                                        sfManager.updatehs(d,"3",cid);
                                        break;
                                    case "6":

                                        int praiseNumber1 = sfItems.get(pos).getPraiseNumber();
                                        praiseNumber1--;
                                        if (praiseNumber1 < 0) praiseNumber1 = 0;
                                        sfItems.get(pos).setPraiseNumber(praiseNumber1);
                                        sfItems.get(pos).setPraise(false);
                                        sfAdapter.notifyDataSetChanged();
                                        d.setPraiseNumber(praiseNumber1);
                                        d.setIsPraise("0");
                                        sfManager.updatehs(d,"4",cid);

                                        break;
                                }

                            } else {
                                BToast.showText(getActivity(), content, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.toastLongMessage(response.message());
                        if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                    }
                });
    }


    /**
     * 获取社区数据
     *
     * @param cateid
     */
    public void getcgdtail(String cateid, String keywords, String refs) {
        // Loads one feed page of 10 ids for cateid and keywords. refs "0" replaces the list (first
        // page) and "1" appends (next page). For example, ids [a, b, c] with only b cached give
        // locids [b] and did "a,c", and getdtail is sent "a,c".
        DensityUtil.getpr(mainac.getMapp(), BaseUrl.acg).params("categoryID", cateid).params("keyword", keywords).params("page", page + "").params("rows", "10")//获取数量
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mainac.getMapp(),getActivity());
                        if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                        String body = response.body();
                        System.out.println("---------------------->获取社区数据==" + cateid + "====数据测试==" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            boolean isSuccess = jsonObject.getBoolean("isSuccess");
                            if (isSuccess) {
                                JSONArray content = jsonObject.getJSONArray("content");
                                idtems.clear();
                                // A non-empty page switches load-more back on; an empty or failed
                                // one switches it off.
                                if (DensityUtil.istrue(content)) {
                                    mstfresh.setEnableLoadMore(true);
                                    ArrayList<String> locids = new ArrayList<>();
                                    String did = "";
                                    for (int i = 0; i < content.length(); i++) {
                                        String json = content.getJSONObject(i).toString();
                                        Gson gson = new Gson();
                                        java.lang.reflect.Type type = new TypeToken<Idtem>() {
                                        }.getType();
                                        Idtem f = gson.fromJson(json, type);

                                        idtems.add(f);

                                        // A cached id has its stored row refreshed with the
                                        // summary's counts and profile fields, and its id goes to
                                        // locids so it is read back from the store. An unknown id
                                        // is added to did for a detail request.
                                        boolean hasData = sfManager.hasData(f.getId(), cid);
                                        if (hasData) {
                                            locids.add(f.getId());
                                            sfManager.updata(cid, f.getnum(), f.getId(), f.getSign(), f.getUserNick(), f.getUserAvatar());
                                        } else {
                                            // did starts with the first unknown id, and each later
                                            // one is added after a comma.
                                            if (did.equals("")) {
                                                did = f.getId();
                                            } else {
                                                did += "," + f.getId();
                                            }
                                        }

                                    }

                                    // On a first page the empty view is hidden once ids have
                                    // arrived; the return skips the notify below.
                                    if (refs.equals("0")) {
                                        if (idtems.size() > 0) {
                                            mainac.vsetwd(0, rootView.findViewById(R.id.myf_layout), false, 0);
                                        } else {
                                            mainac.vsetwd(0, rootView.findViewById(R.id.myf_layout), true, 0);
                                            return;
                                        }
                                    }
                                    // When there are unknown ids, getdtail merges the details with
                                    // the cached rows and redraws later. When there are none, the
                                    // cached rows for locids are read straight from the store,
                                    // after clearing for a first page.
                                    if (DensityUtil.istrue(did)) {
                                        getdtail(cid, did, locids, refs);
                                    } else {
                                        if (refs.equals("0")) {
                                            sfItems.clear();
                                        }//获取数据库数据
                                        sfItems.addAll(sfManager.finalldata(cid, locids));
                                    }
                                } else {
                                    // An empty page clears the list and shows the empty view only
                                    // on a first page; on later pages the rows already shown stay.
                                    mstfresh.setEnableLoadMore(false);
                                    if (refs.equals("0")) {
                                        sfItems.clear();
                                        mainac.vsetwd(0, rootView.findViewById(R.id.myf_layout), true, 0);
                                    }
                                }

                            } else {
                                mstfresh.setEnableLoadMore(false);
                                if (refs.equals("0")) {
                                    sfItems.clear();
                                    mainac.vsetwd(0, rootView.findViewById(R.id.myf_layout), true, 0);
                                }
                                String content = jsonObject.getString("content");
                                BToast.showText(getActivity(), content, false);
                            }
                            // Runs on every path that does not return, including the one that
                            // hands off to getdtail, so the list is redrawn before the details
                            // arrive.
                            sfAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network error clears the list and shows the empty view even when it
                        // was a next page that failed.
                        sfItems.clear();
                        sfAdapter.notifyDataSetChanged();
                        mainac.vsetwd(0, rootView.findViewById(R.id.myf_layout), true, 0);
                        ToastUtil.toastLongMessage(response.message());

                        if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                    }
                });
    }

    /**
     * 获取问题详细内容
     */
    public void getdtail(String cateid, final String did, ArrayList<String> locids, String refs) {
        System.out.println("------------------>执行请求网络数据===" + cateid + "===请求id====" + did);
        // Fetches the full items for the comma-separated did in one request; refs and locids come
        // through from getcgdtail unchanged.
        DensityUtil.getpr(mainac.getMapp(), BaseUrl.acd).params("categoryID", cateid).params("detailIDs", did).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                DensityUtil.isout(response,mainac.getMapp(),getActivity());

                String body = response.body();

                System.out.println("---------------->打印网络数据显示====" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    boolean isSuccess = jsonObject.getBoolean("isSuccess");
                    if (isSuccess) {
                        JSONArray jsonArray = jsonObject.getJSONArray("content");
                        // The list is cleared here, inside the callback, so on a first page the
                        // old rows stay visible until the details have arrived.
                        if (refs.equals("0")) {
                            sfItems.clear();
                        }
                        ArrayList<SfItem> lists = new ArrayList<>();
                        if (DensityUtil.istrue(jsonArray)) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Gson gson = new Gson();
                                java.lang.reflect.Type type = new TypeToken<SfItem>() {
                                }.getType();
                                String json = jsonArray.getJSONObject(i).toString();
                                SfItem sfItem = gson.fromJson(json, type);
                                // 3：多图 2：单图 1：视频
                                if (sfItem.getImageContents().contains(",")) {
                                    sfItem.setType(3);
                                } else {
                                    sfItem.setType(2);
                                }

                                if (DensityUtil.istrue(sfItem.getVideoContents()))
                                    sfItem.setType(1);
                                sfItems.add(sfItem);
                                lists.add(sfItem);
                            }
                        }
                        // The freshly fetched items come first, followed by the cached ones read
                        // from the store for locids, on a first page and on a next one alike.
                        sfItems.addAll(sfManager.finalldata(cid, locids));
                        sfAdapter.notifyDataSetChanged();
                        // Each fresh item is converted to a DSfItem and stored with sfManager.add
                        // for this category, so that later pages find its id through hasData and
                        // read it from the cache.
                        ArrayList<DSfItem> dItems = new ArrayList<>();
                        ArrayList<DSfItem> coll = new ArrayList<>();
                        for (int i = 0; i < lists.size(); i++) {
                            DSfItem d = lists.get(i).toDSfItem();
                            dItems.add(d);
                            if (lists.get(i).isCollect()) {
                                coll.add(d);
                            }
                        }
                        sfManager.add(dItems, cid);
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
     * Builds a new comment sheet for the item at pos each time. It empties cuItems, binds a fresh
     * CmAdapter, loads comment page 1 and shows the sheet through the same POP used for sharing.
     */
    public void cmpop(int pos) {
        final SfItem sfItem = sfItems.get(pos);
        cuItems.clear();
        commentView = LayoutInflater.from(getActivity()).inflate(R.layout.cum_layout, null, false);
        // Setting even a null listener makes the view clickable, so taps on the sheet's background
        // are consumed there.
        commentView.setOnClickListener(null);

        cmlist = commentView.findViewById(R.id.cmlist);
        cmresh = commentView.findViewById(R.id.cmresh);
        cmet = commentView.findViewById(R.id.cmet);
        tlext = commentView.findViewById(R.id.tlext);

        Button cmbtn = commentView.findViewById(R.id.cmbtn);
        ImageView clmg = commentView.findViewById(R.id.clmg);

        LinearLayoutManager cmLayoutManager = new LinearLayoutManager(getContext());
        cmAdapter = new CmAdapter(cuItems);

        cmlist.setLayoutManager(cmLayoutManager);
        cmlist.setAdapter(cmAdapter);
        cmAdapter.setmyFragment(this);
        clmg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismis();
            }
        });
        cmresh.setOnMultiPurposeListener(new ReLister(getActivity()));
        // Pull-to-refresh resets to comment page 1 and replaces the list; load-more raises prpage
        // and appends through moredata.
        cmresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                prpage = 1;
                getcodata(sfItem.getId(), pos);
            }
        });
        cmresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                prpage++;
                moredata(sfItem.getId());
            }
        });

        cmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isdouble reports a repeated tap, which sends nothing; the text goes to addata as
                // typed, without trimming.
                if (DensityUtil.isdouble()) return;
                DensityUtil.hideSoftKeyboard(getActivity());
                String text = cmet.getText().toString();

                addata(pos, text);
            }
        });
        prpage = 1;
        getcodata(sfItem.getId(), pos);
        pop.show(commentView);
    }


    //添加评论数据
    public void addata(int pos, String msgs) {

        // Posts a new comment for the item at pos to BaseUrl.accd; this endpoint reports its
        // result in "status" rather than "isSuccess".
        CudItem cudItem = new CudItem();
        cudItem.setCommunityId(sfItems.get(pos).getId());
        cudItem.setContent(msgs);
        String pgstr = DensityUtil.pgstr(cudItem);
        System.out.println("--------------->打印发布参数===" + pgstr);
        DensityUtil.postpr(mapp, BaseUrl.accd)
                .upJson(pgstr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mapp,getActivity());
                        String body = response.body();
                        System.out.println("-------------->添加评论===" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String status = jsonObject.getString("status");
                            if (status.equals("success")) {
                                // On success the input is cleared and comment page 1 is reloaded.
                                // The item's count is raised by one and stored under field type
                                // "5" right away, and the reload later replaces it with the
                                // server's count.
                                cmet.getText().clear();
                                String content = jsonObject.getString("content");
                                ToastUtil.toastLongMessage(content);
                                prpage = 1;
                                getcodata(sfItems.get(pos).getId(), pos);
                                int commentNumber = sfItems.get(pos).getcommentNumber() + 1;
                                DSfItem d=new DSfItem();
                                d.setId(sfItems.get(pos).getId());
                                d.setCommentNumber(commentNumber);
                                sfManager.updatehs(d,"5",cid);
                                sfItems.get(pos).setcommentNumber(commentNumber);
                                sfAdapter.notifyDataSetChanged();
                            }else{
                                String content= jsonObject.getString("content");
                                System.out.println();
                                ToastUtil.toastLongMessage(content);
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

    //获取评论数据
    public void getcodata(String cuid, int pos) {

        // Loads one comment page of 10 for cuid and replaces cuItems with it, so it serves both
        // the first page and a refresh; pos must still index the same item in sfItems.
        DensityUtil.getpr(mapp, BaseUrl.acqt)
                .params("id", cuid)
                .params("index", prpage + "")
                .params("limit", "10")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mapp,getActivity());
                        String body = response.body();
                        System.out.println("-------------->获取评论列表==" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String status = jsonObject.getString("status");
                            if (status.equals("success")) {
                                // The server's total count feeds the header text and is written to
                                // the item in memory and to the store under field type "5", so the
                                // feed's counter follows the comment sheet.
                                int count = jsonObject.getInt("count");
                                if (tlext != null) tlext.setText(count + "条评论");
                                JSONArray content = jsonObject.getJSONArray("content");
                                cmresh.setEnableLoadMore(true);
                                cuItems.clear();
                                for (int i = 0; i < content.length(); i++) {
                                    String s = content.getString(i);
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<CuItem>() {
                                    }.getType();
                                    CuItem cuItem = gson.fromJson(s, type);
                                    cuItems.add(cuItem);
                                }
                                cmAdapter.notifyDataSetChanged();
                                // vsetwd with false on the comment view matches the feed's use for
                                // hiding the empty view; a failed status calls it with true and
                                // switches load-more off.
                                mainac.vsetwd(0, commentView, false, 0);
                                if (cuItems.size() > 0) {
                                    // Scrolls to the top because a reload may follow a scroll
                                    // further down.
                                    cmlist.scrollToPosition(0);
                                }
                                DSfItem d=new DSfItem();
                                d.setId(sfItems.get(pos).getId());
                                d.setCommentNumber(count);
                                sfManager.updatehs(d,"5",cid);
                                sfItems.get(pos).setcommentNumber(count);
                                sfAdapter.notifyDataSetChanged();

                            } else {
                                cmresh.setEnableLoadMore(false);
                                mainac.vsetwd(0, commentView, true, 0);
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
     * Loads the next comment page at prpage and appends it to cuItems. Unlike getcodata, it reads
     * count as a string, leaves the feed item's count alone and changes nothing when the status is
     * not "success".
     */
    public void moredata(String cuid) {

        DensityUtil.getpr(mapp, BaseUrl.acqt)
                .params("id", cuid)
                .params("index", prpage + "")
                .params("limit", "10")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mapp,getActivity());
                        String body = response.body();
                        System.out.println("-------------->获取评论列表==" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String status = jsonObject.getString("status");
                            if (status.equals("success")) {
                                String count = jsonObject.getString("count");
                                if (tlext != null) tlext.setText(count + "条评论");
                                JSONArray content = jsonObject.getJSONArray("content");
                                for (int i = 0; i < content.length(); i++) {
                                    String s = content.getString(i);
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<CuItem>() {
                                    }.getType();
                                    CuItem cuItem = gson.fromJson(s, type);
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
     * Toggles the like on the comment at pos, which indexes cuItems, not sfItems. The same request
     * is sent either way, and the direction comes from the comment's current isPraise.
     */
    public void optpr(int pos) {
        if (!DensityUtil.existAvailableNetwork(getActivity())) {
            ToastUtil.toastLongMessage("网络已经断开");
            return;
        }
        LDialog = Lding.createLoadingDialog(getActivity(), "加载中...");
        String cuid = cuItems.get(pos).getId() + "";
        OpItem opItem = new OpItem();
        opItem.setCommentID(cuid);
        String pr = DensityUtil.pgstr(opItem);
        System.out.println("---------------->打印显示弹窗点赞参数===" + pr);
        DensityUtil.postpr(mainac.getMapp(), BaseUrl.acdo)
                .upJson(pr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mainac.getMapp(),getActivity());
                        if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                        String body = response.body();
                        System.out.println("---------------->打印显示弹窗点赞返回结果===" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            boolean isSuccess = jsonObject.getBoolean("isSuccess");
                            String content = jsonObject.getString("content");
                            if (isSuccess) {
                                // For example, a liked comment with count 3 becomes 2 and unliked,
                                // while an unliked one with 3 becomes 4 and liked; the count is
                                // clamped at zero.
                                if (cuItems.get(pos).isPraise()) {
                                    //减少
                                    int praiseNumber = cuItems.get(pos).getPraiseNumber();
                                    praiseNumber--;
                                    if (praiseNumber < 0) praiseNumber = 0;
                                    cuItems.get(pos).setPraiseNumber(praiseNumber);
                                    cuItems.get(pos).setPraise(false);
                                    cmAdapter.notifyDataSetChanged();
                                } else {
                                    int praiseNumber = cuItems.get(pos).getPraiseNumber();
                                    praiseNumber++;
                                    cuItems.get(pos).setPraiseNumber(praiseNumber);
                                    cuItems.get(pos).setPraise(true);
                                    cmAdapter.notifyDataSetChanged();
                                }

                                ToastUtil.toastLongMessage(content);
                            } else {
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
                        if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                    }
                });
    }

}
