/*
 * Lists the user's published material for the review status given by the intent extra "stype",
 * loading it page by page and playing a row's video inside the list. onCreate sets the title from
 * stype, inimrs wires the list and refresh listeners and loads page 1 through getmrs, and inivd
 * builds the shared VideoView and controller. getmrs replaces mrItems while moremrs appends to it,
 * both giving each item a layout type from its image and video contents. A child tap calls
 * startPlay, which moves the VideoView into the tapped row and records it in mCurPos; deac
 * confirms and deletes one item.
 */
package com.ellanor.uichat.Activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Adapter.MrsAdapter;
import com.ellanor.uichat.Danmu.StanController;
import com.ellanor.uichat.Item.MrItem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.DeItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.BToast;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.Lding;
import com.ellanor.uichat.Util.OnItemChildClickListener;
import com.ellanor.uichat.Util.Utils;
import com.ellanor.uichat.Util.ViewClickVibrate;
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
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//-----------my_release;我的发布
public class MrsActivity extends BaseActivity implements OnItemChildClickListener
{
    /**
     * Application object set in onCreate before inimrs runs, so the requests fired from inimrs
     * already have it.
     */
    MyApplication mapp;
    RecyclerView srelist;
    SmartRefreshLayout smarsh;
    ArrayList<MrItem> mrItems=new ArrayList<>();
    MrsAdapter mrsAdapter;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * 1-based page last requested; refresh and inimrs reset it to 1, load-more raises it before
     * moremrs, and a failed moremrs lowers it again.
     */
    int page=1;
    /**
     * Review status sent as the "status" parameter: "1" published, "0" pending, "2" rejected,
     * matching the titles chosen in onCreate.
     */
    String stype="1";
    private VideoView mVideoView;
    private StanController mController;
    private TitleView mTitleView;
    protected int mCurPos = -1;  //视屏播放位置和当前播放位置；如果不是同一个；就去播放当前位置的视屏
    /**
     * Takes the previous mCurPos when the player goes idle, just before mCurPos is reset to -1.
     */
    protected int mLastPos = mCurPos;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mrs);
        mapp=(MyApplication)getApplication();
        if (getIntent()!=null)
        {
            // The extra replaces the default "1"; a value other than "0", "1" or "2" matches no
            // case, so no title is set.
            stype=getIntent().getStringExtra("stype");
        }
        switch (stype)  //1-->已发布；0-->待审核；2-->审核未通过
        {
            case "1"://---------->已发布
                settle("已发布素材");
                break;
            case "0"://-------->待审核
                settle("待审核素材");
                break;
            case "2"://-------->审核未通过
                settle("审核未通过素材");
                break;
        }
        inimrs();
        inivd();
    }
    public void inimrs()  //去初始化
    {
        srelist=findViewById(R.id.srelist);
        smarsh=findViewById(R.id.smarsh);
        mrsAdapter=new MrsAdapter(MrsActivity.this,mrItems);
        mLinearLayoutManager=new LinearLayoutManager(this);
        srelist.setLayoutManager(mLinearLayoutManager);
        srelist.setAdapter(mrsAdapter);   //先加载列表进去；然后在去获取我的社区素材列表
        mrsAdapter.setOnItemChildClickListener(this); //.自定义的子控件的回调
        smarsh.setOnMultiPurposeListener(new ReLister(this));  //添加刷新
        smarsh.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)   //刷新数据
            {
                // Refresh starts again from page 1, and getmrs replaces the whole list.
                page=1;
                getmrs();   //去刷新列表
            }
        });
        smarsh.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            {
                page++;
                moremrs();  //去请求数据
            }
        });
        // The first load happens here, so the list is requested as soon as the adapter and
        // listeners are in place.
        page=1;
        getmrs();
    }
    @Override
    public void onItemChildClick(int position)
    {
        //----->播放位置
        startPlay(position);
    }
    protected void startPlay(int position)       //播放视屏
    {
        // Tapping the row already playing does nothing; with mCurPos 4, a second tap on row 4
        // returns at once.
        if (mCurPos == position)   //表示两个一样；就不改变位置
        {
            return;
        }
        // Playback of the previous row is released before the view moves; going from row 2 to row
        // 5 releases row 2's player first.
        if (mCurPos != -1)
        {
            releaseVideoView();   //先释放之前的播放；mCurPos为-1，表示一个都没有选
        }
        //---------->获取视屏地址
        String videoconts = DensityUtil.getimg(mrItems.get(position).getVideoContents()); //.去分割，那部分为视屏
        // The URL comes from DensityUtil.getimg applied to the item's video contents string.
        mVideoView.setUrl(videoconts);
        mTitleView.setTitle("示例课堂");
        // findViewByPosition returns null for a row that is not currently laid out; the method
        // then returns with the URL already set and mCurPos unchanged.
        final View itemView = mLinearLayoutManager.findViewByPosition(position);//获取播放位置的View-=-----设置准备播放状态
        if (itemView == null) {
            return;
        }
        // The row view's tag must hold a MrsAdapter.Holder1, whose prepare view and player
        // container are used below.
        final MrsAdapter.Holder1 viewHolder = (MrsAdapter.Holder1) itemView.getTag();
        mController.addControlComponent(viewHolder.prepare_view, true);  //添加视屏准备布局
        // The shared VideoView can have only one parent, so it is detached from the old row before
        // being added at index 0 of the new row's container.
        Utils.removeViewFromParent(mVideoView);
        viewHolder.mPlayerContainer.addView(mVideoView, 0);  //添加视屏播放布局
        // Registers the player with VideoViewManager under the tag "list".
        VideoViewManager.instance().add(mVideoView, "list");
        mVideoView.start();
        // mCurPos changes only after playback starts, so the early returns above leave the
        // previous value in place.
        mCurPos = position;
    }
    public void inivd()   //完成视屏播放的添加
    {
        mVideoView = new VideoView(this);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener()
        {
            @Override
            public void onPlayStateChanged(int playState)
            {
                // On STATE_IDLE the player leaves its row and mCurPos goes back to -1, so a later
                // tap on the same row plays again instead of being ignored.
                if (playState == VideoView.STATE_IDLE) {
                    Utils.removeViewFromParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        mController = new StanController(this);   //完成视屏控制器加载
        mController.addControlComponent(new ErrorView(this));
        mController.addControlComponent(new CompleteView(this));
        // The title view is kept in mTitleView so startPlay can set its text; the other components
        // are added once and not referenced again.
        mTitleView = new TitleView(this);
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new VodControlView(this));
        mController.addControlComponent(new GestureView(this));
        mVideoView.setVideoController(mController);   //这是设置整个视屏控制器
    }
    private void releaseVideoView()  //释放视屏播放
    {
        mVideoView.release();
        // After release, full screen is left and the screen is forced back to portrait so the list
        // is shown upright again.
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (MrsActivity.this.getRequestedOrientation() !=
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            MrsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseVideoView runs only when inivd has created the player.
        if (mVideoView != null) {
            releaseVideoView();
        }
    }
    public void getmrs()    //去获取我的发布素材详情
    {
        // Asks for up to 10 rows of the current page for the current stype.
        DensityUtil.getpr(mapp, BaseUrl.cgmy)
                .params("status",stype)
                .params("page",page+"")
                .params("rows","10")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mapp,MrsActivity.this);
                        String body = response.body();
                        System.out.println("------------------->打印显示我社区数据=="+body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            boolean isSuccess=false;
                            // getBoolean throws JSONException when "isSuccess" is missing; the
                            // catch only prints the trace and leaves the list as it was.
                            if (jsonObject.getBoolean("isSuccess"))
                            {
                                isSuccess=true;
                            }
                            if (isSuccess)    //请求成功；去设置数据
                            {
                                JSONArray jsonArray = jsonObject.getJSONArray("content");
                                // When DensityUtil.istrue accepts the array, load-more is enabled
                                // and the list is replaced; otherwise load-more is disabled and
                                // vsetwd gets true.
                                if (DensityUtil.istrue(jsonArray))
                                {
                                    smarsh.setEnableLoadMore(true);
                                    mrItems.clear();
                                    for (int i = 0; i <jsonArray.length() ; i++)
                                    {
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<MrItem>() {}.getType();
                                        MrItem mrItem = gson.fromJson(jsonArray.getJSONObject(i).toString(), type);
                                        // Type is chosen per item: imageContents "a.jpg,b.jpg"
                                        // contains a comma and gives 3, a single "a.jpg" gives 2,
                                        // and any item whose videoContents passes istrue is then
                                        // set to 1, overriding both.
                                        if (mrItem.getImageContents().contains(","))
                                        {
                                            mrItem.setType(3);  //3图片大于1张
                                        }
                                        else mrItem.setType(2);   //2图片小于2张
                                        if (DensityUtil.istrue(mrItem.getVideoContents()))   //只要有视屏；全都展示视屏
                                        {
                                            mrItem.setType(1);   //1不展示图片
                                        }
                                        mrItems.add(mrItem);
                                    }
                                    mrsAdapter.notifyDataSetChanged();
                                    vsetwd(0,findViewById(R.id.activity_mrs),false,0);   //数据显示完成
                                }
                                else {
                                    smarsh.setEnableLoadMore(false);
                                    vsetwd(0,findViewById(R.id.activity_mrs),true,0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response)
                    {
                        super.onError(response);
                        // On a network error the list is emptied, the message is toasted and
                        // vsetwd is called with true.
                        mrItems.clear();
                        mrsAdapter.notifyDataSetChanged();
                        ToastUtil.toastLongMessage(response.message());
                        vsetwd(0,findViewById(R.id.activity_mrs),true,0);
                    }
                });
    }
    public void moremrs()   //加载更多素材
    {
        // Same request as getmrs with the raised page; rows are appended with the same type rules
        // instead of replacing the list.
        DensityUtil.getpr(mapp, BaseUrl.cgmy)
                .params("status",stype)
                .params("page",page+"")
                .params("rows","10")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mapp,MrsActivity.this);
                        String body = response.body();
                        System.out.println("------------------->打印显示我社区数据=="+body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            boolean isSuccess=false;
                            if (jsonObject.getBoolean("isSuccess"))
                            {
                                isSuccess=true;
                            }
                            if (isSuccess)    //请求成功；去设置数据
                            {
                                JSONArray jsonArray = jsonObject.getJSONArray("content");
                                if (DensityUtil.istrue(jsonArray))
                                {
                                    smarsh.setEnableLoadMore(true);
                                    for (int i = 0; i <jsonArray.length() ; i++)
                                    {
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<MrItem>() {}.getType();
                                        MrItem mrItem = gson.fromJson(jsonArray.getJSONObject(i).toString(), type);
                                        if (mrItem.getImageContents().contains(","))
                                        {
                                            mrItem.setType(3);  //3图片大于1张
                                        }
                                        else mrItem.setType(2);   //2图片小于2张
                                        if (DensityUtil.istrue(mrItem.getVideoContents()))   //只要有视屏；全都展示视屏
                                        {
                                            mrItem.setType(1);   //1不展示图片
                                        }
                                        mrItems.add(mrItem);
                                    }
                                    mrsAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response)
                    {
                        super.onError(response);
                        page--;   //失败的这一页下次重新加载
                    }
                });
    }
    /**
     * Shows a confirm dialog; only its osure button sends the delete, using the item id and the
     * position captured when deac was called.
     */
    public void deac(final String id, final int position)  //删除我发布的素材
    {
        final Dialog dialog = DensityUtil.getdlg(this, "标题", "删除将无法找回,请谨慎操作");
        dialog.findViewById(R.id.osure).setOnClickListener(new ViewClickVibrate()
        {
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                dialog.dismiss();
                // The id is wrapped in a DeItem, turned into JSON by DensityUtil.pgstr and posted
                // as the request body.
                DeItem deItem=new DeItem();  //数据
                deItem.setDetailID(id);  //id
                String jsonstr = DensityUtil.pgstr(deItem);
                // The loading dialog is closed in both onSuccess and onError, before the body is
                // read.
                final Dialog lding = Lding.createLoadingDialog(MrsActivity.this,"提交中...");

                DensityUtil.postpr(mapp, BaseUrl.cdete)  //去删除素材信息
                        .upJson(jsonstr)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                DensityUtil.isout(response,mapp,MrsActivity.this);
                                if (DensityUtil.istrue(lding))
                                {
                                    Lding.closeDialog(lding);
                                }
                                String body = response.body();
                                System.out.println("-------------->打印显示反馈意见==="+body);
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    boolean isSuccess = jsonObject.getBoolean("isSuccess");
                                    // "content" is read before isSuccess is checked, so a response
                                    // without it throws JSONException and neither removes the row
                                    // nor shows the toast.
                                    String content = jsonObject.getString("content");
                                    if (isSuccess)
                                    {
                                        // position was fixed when deac was called, so the row
                                        // removed is whatever sits at that index in mrItems now.
                                        mrItems.remove(position);
                                        mrsAdapter.notifyDataSetChanged();
                                        // Removing the last row leaves the list empty, and vsetwd
                                        // with true shows the empty state.
                                        if (mrItems.size()==0)
                                        {
                                            vsetwd(0,findViewById(R.id.activity_mrs),true,0);   //表示之前的素材已经删除完成了
                                        }
                                    }
                                    else {
                                        BToast.showText(MrsActivity.this,content,false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onError(Response<String> response)
                            {
                                super.onError(response);
                                if (DensityUtil.istrue(lding))
                                {
                                    Lding.closeDialog(lding);
                                }
                            }
                        });
            }
        });
    }
}
