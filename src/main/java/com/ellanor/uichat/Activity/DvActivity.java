/*
 * Plays a course's lessons, video or audio, in a 16:9 player frame, with a pager of the course's
 * show images inside the control bar and two tabs below for the lesson list and user reviews.
 * onCreate reads the course item from the intent and takes its first lesson URL. It builds the
 * views through inidv, which calls initGroup and then inivd, subscribes to EventBus string events,
 * and adds the course id to the viewing history of the logged-in user in shared preferences. The
 * lesson changes on a "dvplayer" event from the lesson-list fragment, or when playback completes
 * and the next lesson starts. Each change switches the layout between audio mode (URLs containing
 * ".mp3") and video mode.
 */
package com.ellanor.uichat.Activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ellanor.uichat.Adapter.DvAdapter;
import com.ellanor.uichat.Adapter.MyfgAdapter;
import com.ellanor.uichat.Fragment.FcFragment;
import com.ellanor.uichat.Fragment.PrFragment;
import com.ellanor.uichat.Item.CvItem;
import com.ellanor.uichat.Item.FcItem;
import com.ellanor.uichat.Item.LsItem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.ShItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.Gputil;
import com.ellanor.uichat.Util.NVideoView;
import com.ellanor.uichat.Util.NVodControlView;
import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.dueeeke.videoplayer.util.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

public class DvActivity extends BaseActivity {
    NVideoView mVideoView;
    private static final String THUMB = "https://media.example/upload/img/20210227/f777bb105d0147f6af193ea30a8de08f.jpg";
    Dialog LDialog;
    ImageView backImage,avatarImage,categoryLevelImage,courseLevelImage;
    TextView clsname,cstime,stynum,tname,pageText,courseLevelText,categoryLevelText;
    private LinearLayout layout;
    private ImageView mImageView;
    private RadioGroup myRadioGroup;//自定义的RadioGroup
    ViewPager vpger,bnPager;
    Button submitButton;
    RelativeLayout audioLayout;
    ImageView fumg;
    /**
     * RadioButton ids are baseId plus the tab index, so subtracting baseId from a checked id gives
     * the pager page, and adding it to a page gives the button.
     */
    private int baseId = 0x3e8;
    private List<Map<String, Object>> titleList = new ArrayList<>();
    String[] stitles = {"课件列表", "用户评价"};
    int mcpos = 0, mScreenWidth;
    /**
     * textMargin is the underline's left inset within a half-screen tab and is recomputed on each
     * selection; pleft widens the underline by this much on each side of the measured text.
     */
    int textMargin = 60, pleft = 25;
    FrameLayout fram;
    EditText gedt;
    View panelView;
    LinearLayout plin;
    private float mCurrentCheckedRadioLeft = 60;// 当前被选中的RadioButton距离左侧的距离
    /**
     * Zero-based index of the show image in view, kept by the bnPager listener in inidv.
     */
    int cupage=1;
    private String VOD_URL = "";
    LsItem lstem=null;
    ArrayList<FcItem> fcItems=new ArrayList<>();
    ArrayList<String> showImages=new ArrayList<>();
    /**
     * Index in fcItems of the lesson now loaded; the event handler compares it with the fragment's
     * cpos so that picking the same lesson again does not restart it.
     */
    int pos=0;
    MyApplication mapp;
    ArrayList<Fragment> fragments=new ArrayList<>();
    /**
     * Set true when an underline animation starts and reset on every check change; onAnimationEnd
     * moves the underline's layout only while it is true.
     */
    boolean isanim=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dv);
        Gputil.setWindowStatusBarColor(this, R.color.black);
        Gputil.changStatusIconCollor(this, false);
        mScreenWidth = DensityUtil.getScwith(this);
        mapp=((MyApplication)getApplication());
        if(getIntent()!=null){
            // The rest of onCreate, savehs and inidv dereference lstem, so the launching intent
            // must carry an LsItem under "lstem".
            lstem=(LsItem) getIntent().getSerializableExtra("lstem");
            fcItems=lstem.getGroupCourseWareLists();
            String imgs=lstem.getCourseShowImg();
            // Splitting "a.jpg,b.jpg" gives two pages; a string without commas gives one entry, so
            // showImages has at least one element after this loop.
            String aimgs[]=imgs.split(",");
            showImages.clear();
            for(int i=0;i<aimgs.length;i++){
                showImages.add(aimgs[i]);
            }
            // With a null or empty lesson list, VOD_URL keeps its initial value and the player is
            // started with it in inivd.
            if(fcItems!=null&&fcItems.size()>0){
                VOD_URL=fcItems.get(0).getUrl();
            }
        }
        // inidv fills the fragments list before the EventBus registration, because
        // onEventMainThread reads fragments.get(0) as soon as events can arrive.
        inidv();
        EventBus.getDefault().register(this);
        savehs();
    }
    //保存最近查看历史
    public void savehs(){
        // "cids" holds a JSON array of ShItem records, one per logged-in user, each with that
        // user's viewed course ids as a comma-separated string.
        String cidstr=mapp.getStore().getString("cids","");
        if(DensityUtil.istrue(cidstr)){
            ArrayList<ShItem> pitems=new ArrayList<>();
            try {
                JSONArray jar=new JSONArray(cidstr);
                boolean isnew=true;
                for(int i=0;i<jar.length();i++){
                    Gson gson = new Gson();
                    Type type = new TypeToken<ShItem>() {
                    }.getType();
                    ShItem mitem = gson.fromJson(jar.getString(i), type);
                    // Records are matched on the IM login user; each record, matched or not, is
                    // added back to pitems in its stored order, so other users' history is kept.
                    if(mitem.getWwid().equals(TIMManager.getInstance().getLoginUser())){
                        // The id is appended only when it is not already one of the list's ids. The
                        // first id has no leading comma, so "12" becomes "12,15".
                        if(!Arrays.asList(mitem.getCids().split(",")).contains(lstem.getId())){
                            if(mitem.getCids().equals("")){
                                mitem.setCids(lstem.getId());
                            }else{
                                mitem.setCids(mitem.getCids()+","+lstem.getId());
                            }
                        }
                        pitems.add(mitem);
                        isnew=false;
                    }else{
                        pitems.add(mitem);
                    }
                }
                    // Only a user with no record yet gets a new one.
                    if(isnew){
                        ShItem mitem0=new ShItem();
                        mitem0.setWwid(TIMManager.getInstance().getLoginUser());
                        mitem0.setCids(lstem.getId());
                        pitems.add(mitem0);
                    }
                    // The whole list is serialised by DensityUtil.pgstr and written with commit,
                    // which blocks until the value is stored. Example: stored [{u1:"12"}], user u2
                    // viewing course 15, gives [{u1:"12"},{u2:"15"}].
                    String mdata= DensityUtil.pgstr(pitems);
                    SharedPreferences.Editor editor = mapp.getStore().edit();
                    editor.putString("cids", mdata);
                    editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // When DensityUtil.istrue rejects the stored string, the history is replaced by a
            // single record for the current user and course.
            ArrayList<ShItem> pitems=new ArrayList<>();
            ShItem mitem0=new ShItem();
            mitem0.setWwid(TIMManager.getInstance().getLoginUser());
            mitem0.setCids(lstem.getId());
            pitems.add(mitem0);
            String mdata= DensityUtil.pgstr(pitems);
            SharedPreferences.Editor editor = mapp.getStore().edit();
            editor.putString("cids", mdata);
            editor.commit();
        }
    }
    //接收播放页面回传消息
    @Subscribe
    public void onEventMainThread(String str) {
        // Every other string posted on the bus is ignored here.
        if(str.equals("dvplayer")){
            // Index 0 is the FcFragment that initGroup adds first; the handler takes both the new
            // URL and the chosen index from it.
            FcFragment fragment=(FcFragment)fragments.get(0);
            VOD_URL=fragment.getUrl();
            int cpos=fragment.getCpos();
            if(cpos!=pos){
                mVideoView.release();
                mVideoView.setUrl(VOD_URL);
                mVideoView.start();
                pos=cpos;
                // Audio mode shows audioLayout (the image pager) and hides fumg; video mode does
                // the reverse. The same block appears in inidv and in the completion handler, so a
                // change here must be made in all three.
                if(VOD_URL.contains(".mp3")){
                    audioLayout.setVisibility(View.VISIBLE);
                    fumg.setVisibility(View.INVISIBLE);
                    mVideoView.onBackPressed();
                }else{
                    audioLayout.setVisibility(View.GONE);
                    fumg.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    public void inidv(){
        backImage=findViewById(R.id.bkmg);
        clsname=findViewById(R.id.clsname);
        cstime=findViewById(R.id.cstime);
        stynum=findViewById(R.id.stynum);
        tname=findViewById(R.id.tname);
        categoryLevelText=findViewById(R.id.dstxt);
        courseLevelText=findViewById(R.id.dctxt);
        avatarImage=findViewById(R.id.dhmg);
        categoryLevelImage=findViewById(R.id.dsmg);
        courseLevelImage=findViewById(R.id.dcmg);
        fram=findViewById(R.id.fram);
        mVideoView=findViewById(R.id.nplayer);
        ViewGroup.LayoutParams linearParam =fram.getLayoutParams();
        int w=mapp.getScreenWidth();
        // Integer arithmetic: a width of 1080 gives a height of 9720 / 16 = 607.
        int h=w*9/16;
        linearParam.height =h;
        fram.setLayoutParams(linearParam);
        backImage.setOnClickListener(this);
        titleList.clear();
        for (int i = 0; i < stitles.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", stitles[i]);
            titleList.add(map);
        }
        initGroup();
        // inivd assigns audioLayout, bnPager, pageText and fumg from the control view. It must run
        // before the lines below that use them.
        inivd();
        if(lstem!=null){
            clsname.setText(lstem.getName());
            cstime.setText(lstem.getCreateTime());
            // The shown count is one above the stored count, so a stored 41 displays as "42".
            int nums=lstem.getStudyNum().intValue()+1;
            stynum.setText(nums+"");
        }
        // From here lstem is used without the null check above.
        if(DensityUtil.istrue(lstem.getUserAvatar())){
            String photo= DensityUtil.getimg(lstem.getUserAvatar());
            GlideEngine.loadCircleImage(avatarImage,photo,null);
        }
        DensityUtil.setmg(categoryLevelImage,courseLevelImage,lstem.getCategoryLevel(),
                lstem.getCourseLevel());
        // A category level of 3 becomes "S.3 " with a trailing space; the course level follows the
        // same pattern with "K.".
        String catetext="S."+lstem.getCategoryLevel()+" ";
        categoryLevelText.setText(catetext);
        String coursetext="K."+lstem.getCourseLevel()+" ";
        courseLevelText.setText(coursetext);
        if(DensityUtil.istrue(lstem.getUserNick())){
            tname.setText(lstem.getUserNick());
        }
        gedt=findViewById(R.id.gedt);
        submitButton=findViewById(R.id.sdv_btn);
        panelView=findViewById(R.id.pview);
        plin=findViewById(R.id.plin);
        // The comment panel starts hidden because tab 0, the lesson list, is selected first; the
        // vpger listener shows it on the reviews tab.
        panelView.setVisibility(View.GONE);
        plin.setVisibility(View.GONE);
        String pagestr="1/"+showImages.size();
        pageText.setText(pagestr);
        if(VOD_URL.contains(".mp3")){
            audioLayout.setVisibility(View.VISIBLE);
            fumg.setVisibility(View.INVISIBLE);
            mVideoView.onBackPressed();
        }else{
            audioLayout.setVisibility(View.GONE);
            fumg.setVisibility(View.VISIBLE);
        }
        DvAdapter dvAdapter=new DvAdapter(this,showImages);
        bnPager.setAdapter(dvAdapter);
        bnPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // cupage is zero-based while the label is one-based: page index 2 of 5 images
                // reads "3/5".
                cupage=i;
                String pagestr=(i+1)+"/"+showImages.size();
                pageText.setText(pagestr);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    public EditText getGedt(){
        return gedt;
    }

    public Button getSdvbtn(){
        return submitButton;
    }
    /**
     * Creates the two tab fragments, each given the course id, and a RadioGroup of matching
     * buttons with a sliding underline (mImageView). The buttons and vpger keep each other in sync
     * through two listeners.
     */
    private void initGroup() {
        vpger = findViewById(R.id.dvpger);
        FcFragment fcFragment=new FcFragment(lstem.getId());
        fragments.add(fcFragment);
        PrFragment prFragment =new PrFragment(lstem.getId());
        fragments.add(prFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        MyfgAdapter myfgAdapter = new MyfgAdapter(fragmentManager, fragments);
        vpger.setAdapter(myfgAdapter);
        // With only two pages, a limit of 3 keeps both fragments attached, so the FcFragment in
        // fragments stays the one the handlers read from.
        vpger.setOffscreenPageLimit(3);
        vpger.setCurrentItem(0);
        layout = findViewById(R.id.lay);
        mImageView = findViewById(R.id.img1);
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(myRadioGroup);
        // 动态添加RadioButton
        for (int i = 0; i < titleList.size(); i++) {
            Map map = titleList.get(i);
            RadioButton radioButton = new RadioButton(this);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setTextColor(getResources().getColorStateList(R.drawable.radiobtn_selector));
            radioButton.setTextSize(13);
            // The weight of 17 is replaced by 1 on the next line; both buttons get weight 1 and
            // width 0, so they split the row equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 17.0f);
            params.weight = 1.0f;
            radioButton.setLayoutParams(params);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setPadding(0, 15, 0, 15);
            radioButton.setId(baseId + i);
            radioButton.setSingleLine();
            radioButton.setText(map.get("title") + "");
            radioButton.setTag(map);
            // Only the first button positions the initial underline. Example: 1080 px screen, text
            // measuring 104 px: 104 + 50 = 154 px wide, inset (540 - 154) / 2 = 193.
            if (i == 0) {
                radioButton.setChecked(true);
                // 计算下划线从左侧偏移量
                int textWidth = (int) radioButton.getPaint().measureText(map.get("title") + "");
                textWidth = textWidth + pleft * 2;
                // Each of the two tabs is half the screen wide, so the underline is capped at that
                // width and a negative inset is clamped to zero.
                if (textWidth > mScreenWidth / 2) {
                    textWidth = mScreenWidth / 2;
                }
                // 0b11 is the underline's height of 3 px.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(textWidth, 0b11);
                textMargin = (mScreenWidth / 2 - textWidth) / 2;
                if (textMargin < 0) {
                    textMargin = 0;
                }
                mCurrentCheckedRadioLeft = textMargin;
                linearParams.setMargins(textMargin, 10, 0, 0);
                mImageView.setLayoutParams(linearParams);
            }
            myRadioGroup.addView(radioButton);
        }
        // 为RadioButton设置下划线滑动动画效果
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isanim=false;
                int rightId = group.getCheckedRadioButtonId();
                final RadioButton rb = findViewById(rightId);
                int mLeft = textMargin - pleft;
                if (mLeft < 0) {
                    mLeft = 0;
                }
                // The underline slides from the previous left position to the new button's left
                // edge minus the inset less pleft, over 300 ms.
                TranslateAnimation animation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft() - mLeft, 0, 0);
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        isanim=true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The underline's final layout is worked out here. For the right tab (left
                        // 540, right 1080) on a 1080 px screen with 104 px text: textMargin 218,
                        // tm 193, left 733, width 540 - 436 + 50 = 154.
                        int textWidth = (int) rb.getPaint().measureText(rb.getText() + "");
                        textMargin = (mScreenWidth / 2 - textWidth) / 2;
                        int tm = textMargin - pleft;
                        if (tm < 0) {
                            tm = 0;
                        }
                        mCurrentCheckedRadioLeft = rb.getLeft() + tm;
                        int ml = rb.getLeft() + tm;
                        if(isanim) {
                            // The translation is cleared before the new margins apply, so the
                            // underline is not shifted twice.
                            mImageView.clearAnimation();
                            int tw = rb.getRight() - rb.getLeft() - 2 * textMargin + 2 * pleft;
                            if (textWidth > mScreenWidth / 2) {
                                tw = mScreenWidth / 2;
                            }
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tw, 0b11);
                            params.setMargins(ml, 0, 0, 0);
                            mImageView.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mImageView.startAnimation(animation);
                // Only ids that map to an existing tab turn the pager.
                if (titleList.size() > (rightId - baseId)) {
                    mcpos = rightId - baseId;
                    // 选择显示第几张Fragment
                    vpger.setCurrentItem(mcpos);
                }
            }
        });
        vpger.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageSelected(int position) {
              // A swipe checks the matching button through performClick, which re-runs the
              // underline animation. When the page change came from the radio listener, that
              // button is already checked.
              RadioButton rb = myRadioGroup.findViewById(baseId + position);
              rb.performClick();
              mcpos=position;
              // The comment input panel (pview and plin) is visible only on the reviews tab, page
              // 1.
              if(position==0){
                  panelView.setVisibility(View.GONE);
                  plin.setVisibility(View.GONE);
              }else{
                  panelView.setVisibility(View.VISIBLE);
                  plin.setVisibility(View.VISIBLE);
              }
          }

          @Override
          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
          }

          @Override
          public void onPageScrollStateChanged(int state) {
          }
      });
    }
    public void inivd(){
        StandardVideoController controller = new StandardVideoController(this);
        controller.setEnableOrientation(false);
        PrepareView prepareView = new PrepareView(this);//准备播放界面
        ImageView thumb = prepareView.findViewById(R.id.thumb);//封面图
        Glide.with(this).load(THUMB).into(thumb);
        controller.addControlComponent(new CompleteView(this));//自动完成播放界面
        controller.addControlComponent(new ErrorView(this));//错误界面
        TitleView titleView=new TitleView(this);
        controller.addControlComponent(titleView);//标题栏
        // The custom control bar supplies audioLayout, bnPager, pageText and fumg, which inidv and
        // the mode switches use after this method returns.
        NVodControlView vodControlView = new NVodControlView(this);
        audioLayout=vodControlView.getBre();
        bnPager=vodControlView.getNvpger();
        pageText=vodControlView.getBtxt();
        fumg=vodControlView.getmFullScreen();
        controller.addControlComponent(vodControlView);//点播控制条
        controller.addControlComponent(new GestureView(this));//滑动控制视图
        controller.setCanChangePosition(true);//是否允许拖动进度
        titleView.setTitle("");
        mVideoView.setVideoController(controller);//设置控制器
        mVideoView.setUrl(VOD_URL);//设置视频地址
        mVideoView.addOnStateChangeListener(mOnStateChangeListener);//接收播放的监听器，实现自动播放
        // This sets a flag on the shared VideoViewManager instance, so it applies to every player
        // in the app, not only this one.
        VideoViewManager.instance().setPlayOnMobileNetwork(true);//移动网络播放
        mVideoView.start();
        // The audio layout gets the same 9:16 height as the player frame, so switching modes keeps
        // the frame size.
        ViewGroup.LayoutParams linearParams =audioLayout.getLayoutParams();
        int h=mapp.getScreenWidth()*9/16;
        linearParams.height =h;
        audioLayout.setLayoutParams(linearParams);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.bkmg){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mVideoView!=null){
            mVideoView.resume();//恢复播放
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mVideoView!=null){
            mVideoView.pause();//暂停播放，onResume恢复
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus no longer delivers events to a finished
        // activity.
        EventBus.getDefault().unregister(this);
        if(mVideoView!=null){
            mVideoView.release();
        }
    }
    //接收视频播放状态
    private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_IDLE:
                    break;
                case VideoView.STATE_PREPARING:
                    break;
                case VideoView.STATE_PREPARED:
                    break;
                case VideoView.STATE_PLAYING:
                    // Only the playing state does anything besides completion: it logs the video's
                    // width and height.
                    int[] videoSize = mVideoView.getVideoSize();
                    L.d("视频宽：" + videoSize[0]);
                    L.d("视频高：" + videoSize[1]);
                    break;
                case VideoView.STATE_PAUSED:
                    break;
                case VideoView.STATE_BUFFERING:
                    break;
                case VideoView.STATE_BUFFERED:
                    break;
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    //自动播放下一个资源，
                    FcFragment fcFragment=(FcFragment) fragments.get(0);
                    int cpos=fcFragment.getCpos();
                    pos=cpos+1;
                    // After the last lesson nothing is reloaded: with 3 lessons and cpos 2, pos
                    // becomes 3 and playback stays finished, though the mode check below still
                    // runs.
                    if(pos<fcItems.size()) {
                        VOD_URL = fcItems.get(pos).getUrl();
                        mVideoView.release();
                        mVideoView.setUrl(VOD_URL);
                        mVideoView.start();
                        fcFragment.setCpos(pos);
                        // Only the new lesson's CvItem is marked as chosen and the list adapter is
                        // redrawn, so the highlight follows the automatic advance.
                        for(int i=0;i<fcFragment.getCvItems().size();i++){
                            if(i==pos){
                                CvItem cvItem=fcFragment.getCvItems().get(i);
                                cvItem.setIschose(true);
                            }else{
                                CvItem cvItem=fcFragment.getCvItems().get(i);
                                cvItem.setIschose(false);
                            }
                        }
                        fcFragment.getFcAdapter().notifyDataSetChanged();
                    }
                    if(VOD_URL.contains(".mp3")){
                        audioLayout.setVisibility(View.VISIBLE);
                        fumg.setVisibility(View.INVISIBLE);
                        mVideoView.onBackPressed();
                    }else{
                        audioLayout.setVisibility(View.GONE);
                        fumg.setVisibility(View.VISIBLE);
                    }
                    break;
                case VideoView.STATE_ERROR:
                    break;
            }
        }

    };

    @Override
    public void onBackPressed() {
        // When the player handles back itself, the activity stays open; otherwise the normal back
        // behaviour runs.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
    public LsItem getLstem(){
       return lstem;
    }
    public ArrayList<FcItem> getFcItems(){
        // Callers never get null: a missing lesson list is replaced by an empty one that is kept
        // in the field.
        if(fcItems==null){
            fcItems=new ArrayList<>();
        }
      return fcItems;
    }


}
