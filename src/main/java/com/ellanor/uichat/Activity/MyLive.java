/*
 * Plays a video stream in a VideoView and keeps a list of chat lines below it, and sent text can
 * also appear as a danmaku overlay. intmylv builds a CusController with a MyDanmakuView plus
 * prepare, complete, error, title and gesture components, sets the URL from the mlvurl extra and
 * starts playback, then fills the list with ten sample rows. danmt runs after intmylv because it
 * hands that already created MyDanmakuView to TCDanmuMgr. Text typed in TCInputTextMsgDialog comes
 * back through onTextSend, which appends it to the list and, when the switch is on, to the danmaku
 * layer. The lifecycle callbacks resume, pause and release the player.
 */
package com.ellanor.uichat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Adapter.LvAdapter;
import com.ellanor.uichat.Danmu.CusController;
import com.ellanor.uichat.Danmu.MyDanmakuView;
import com.ellanor.uichat.Item.LvItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.zhibo.common.widget.TCInputTextMsgDialog;
import com.ellanor.uichat.zhibo.common.widget.danmaku.TCDanmuMgr;
import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videoplayer.player.VideoView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 观看直播
 * 弹幕需要
 * */

public class MyLive extends BaseActivity implements TCInputTextMsgDialog.OnTextSendListener {

    //未播放时的封面图
    private static final String THUMB = "https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg";

    //播放器
    VideoView mVideoView;

    //评论section
    RecyclerView recyler;
    /**
     * Shared with LvAdapter. onTextSend appends to it and then notifies the adapter.
     */
    ArrayList<LvItem> lvItems =new ArrayList<>();
    LvAdapter lvAdapter ;
    protected LinearLayoutManager mLinearLayoutManager;

    TextView sendmsg;
    Button btclose;

    //弹幕

    private TCInputTextMsgDialog mInputTextMsgDialog;
    //弹幕管理
    private TCDanmuMgr mDanmuMgr;
    //弹幕控件
    private MyDanmakuView mMyDanmakuView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_live);

        intmylv();
        danmt();
    }
    //播放器
    public void intmylv() {

        mVideoView = findViewById(R.id.player);

        //从上个页面获取URL播放地址

        Intent intent = getIntent();
        if (intent != null) {
            //控制器
            CusController controller = new CusController(this);
            //设置是否根据视频的属性自动调整屏幕的方向
            controller.setEnableOrientation(false);
            controller.addDefaultControlComponent("弹幕", true);//设置默认控制栏
            //控制器加入弹幕控件
            mMyDanmakuView = new MyDanmakuView(this);
            // The reference is kept so that danmt can give this same view to TCDanmuMgr, which
            // places the danmaku inside the player's control layer.
            controller.addControlComponent(mMyDanmakuView);

            //-----------------------------设置未播放时的图片
            PrepareView prepareView = new PrepareView(this); //初始化准备播放界面
            ImageView thumb = prepareView.findViewById(R.id.thumb); //获取准备播放界面的封面图
            Glide.with(this).load(THUMB).into(thumb);
            controller.addControlComponent(prepareView); //设置准备播放界面
            //------------------------------

            controller.addControlComponent(new CompleteView(this));
            controller.addControlComponent(new ErrorView(this));
            TitleView titleView = new TitleView(this);
            controller.addControlComponent(titleView);
            controller.addControlComponent(new GestureView(this));

            // Position changes are turned off on the controller.
            controller.setCanChangePosition(false);

            // The title comes from the extra stored under the key shown; getStringExtra returns
            // null if that extra is absent.
            titleView.setTitle(intent.getStringExtra("优艾旺旺"));

            mVideoView.setVideoController(controller);
            // The URL has to be set before start, which follows straight away.
            mVideoView.setUrl(getIntent().getStringExtra("mlvurl"));
            mVideoView.start();
        }


        //评论
        recyler = findViewById(R.id.recyler);

        mLinearLayoutManager = new LinearLayoutManager(this);
        //设置布局  垂直
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyler.setLayoutManager(mLinearLayoutManager);


        // Ten placeholder rows, 数据测试0 to 数据测试9, fill the list before any message is sent.
        for (int i =0 ;i< 10 ; i++){
            LvItem lvItem =new LvItem();

            lvItem.setTxt("数据测试"+i);

            lvItems.add(lvItem);

        }

        lvAdapter = new LvAdapter(lvItems);
        recyler.setAdapter(lvAdapter);

        sendmsg =findViewById(R.id.sendmsg);
        btclose =findViewById(R.id.btclose);

        // Both views use this activity as their click listener, and onClick tells them apart by
        // id.
        sendmsg.setOnClickListener(this);
        btclose.setOnClickListener(this);
    }
    //弹幕控件
    public void danmt() {

        mDanmuMgr = new TCDanmuMgr(this);
        mDanmuMgr.setDanmakuView(mMyDanmakuView);

        // The dialog is built once here and reused by showInputMsgDialog on each tap of sendmsg.
        mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();

        if (id == R.id.btclose){

            finish();

        }
        else if (id ==R.id.sendmsg){

            showInputMsgDialog();
        }

    }



    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null)
            mVideoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null)
            mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null)
            mVideoView.release();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first. The activity only handles it when the player
        // reports that it did not.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
    //显示键盘
    private void showInputMsgDialog() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();

        // The dialog window is stretched to the full display width in pixels before it is shown.
        lp.width = display.getWidth(); //设置宽度
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        // Asks for the soft keyboard to be visible as the dialog opens.
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.
                LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
    }

    @Override
    public void onTextSend(String msg, boolean tanmuOpen) {

        // Only the exact empty string is rejected; a message made of spaces passes.
        if (msg.equals("")){

            ToastUtil.toastLongMessage("内容为空");

            return;
        }
         //弹幕开关
        if (tanmuOpen) {
            mDanmuMgr.addDanmu("", "闪电", msg);
        }

        LvItem lvItem =new LvItem();
        lvItem.setTxt(msg);
        lvItems.add(lvItem);
        // The line is added to the list whether or not danmaku is switched on.
        lvAdapter.notifyDataSetChanged();

        // Scrolling is posted 20 ms later, which gives the RecyclerView time to take in the data
        // change. With 11 items it scrolls to index 10.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                recyler.scrollToPosition(lvAdapter.getItemCount()-1);
            }
        },20);


    }
}
