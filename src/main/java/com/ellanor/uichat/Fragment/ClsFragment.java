/*
 * Shows a category screen: a horizontally scrolling tab row above a ViewPager of child fragments,
 * with an image banner and pull-to-refresh above them. insf takes the category list from stored
 * JSON, then from the activity's list, then from a network request, and each path ends by sending
 * handler message 18, which builds the pager and tabs and closes the loading dialog. Checking a
 * tab slides an indicator image under it and switches the pager, and swiping the pager clicks the
 * matching tab, so both stay on one index whose category id is kept in caid. A refresh posts an
 * EventBus event carrying caid, and the banner uses the activity's images or fetches them.
 */
package com.ellanor.uichat.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Adapter.MyfgAdapter;
import com.ellanor.uichat.Item.Ftem;
import com.ellanor.uichat.Item.TcItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.Loading;
import com.ellanor.uichat.Util.POP;
import com.ellanor.uichat.Util.VibrateHelp;
import com.ellanor.uichat.Util.bGlideImageLoader;
import com.ellanor.uichat.listener.ReLister;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.transformer.ScaleInOutTransformer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a click listener it only vibrates; tab and page changes go through the RadioGroup and
 * ViewPager listeners set in initGroup.
 */
public class ClsFragment extends Fragment implements View.OnClickListener {
    MainActivity mainac;
    SmartRefreshLayout clsfresh;
    Banner baner;
    /**
     * Starts with one default image, so the banner has something to show. The list is replaced by
     * the activity's images or cleared and refilled from the network, and that same URL is added
     * back whenever a fetched list comes back empty.
     */
    ArrayList<String> aimgs = new ArrayList<String>(Arrays.asList("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg"));
    POP pop;
    Dialog LDialog;
    ViewPager vpger;
    /**
     * Base for the tab RadioButton ids: tab i gets id _id + i, so the third tab is 1002, and
     * subtracting _id from a checked id gives back the index into nameList and the pager.
     */
    private int _id = 1000;
    /**
     * One map per category, with keys id, name, createTime, isexist and layout; list order is both
     * tab order and page order.
     */
    private List<Map<String, Object>> nameList = new ArrayList<Map<String, Object>>();
    private RadioGroup myRadioGroup;
    private ImageView mImageView;
    private LinearLayout layout;
    HorizontalScrollView mHorizontalScrollView;

    //底部导航栏动画
    private float mCurrentCheckedRadioLeft = 60.0F;
    int mScreenWidth; //屏幕宽度
    /**
     * Pixels the indicator reaches past the tab text on each side.
     */
    int pleft = 25;  //距离左右边距
    /**
     * Horizontal padding on each side of a tab. initGroup resets it to 60, the layout listener may
     * recompute it, and every indicator position and width is derived from it.
     */
    int trwth = 60;  //导航+左右边距宽度
    /**
     * Index of the selected tab and page, set by both the tab listener and the page listener.
     */
    int mcpos=0;     //当前下标
    LayoutInflater Sfinflater;
    View sview;
    private final int VIBRATE_TIME = 60;
    /**
     * Id of the selected category, sent with each refresh event. It is set to the first entry when
     * the list loads and follows every tab change.
     */
    String caid = "";
    /**
     * One child fragment per nameList entry, in the same order, handed to MyfgAdapter.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Cleared on each tab change and set when the new slide animation starts; onAnimationEnd only
     * re-lays out the indicator while it is true.
     */
    boolean isanim=false;//动画是否开始
    /**
     * Message 18 is the only message handled. It is sent from initle and from the category
     * request, so building the tabs always goes through this handler's queue rather than running
     * inside the caller.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 18) {
                initGroup(sview);
                iniListener();

                if (DensityUtil.istrue(LDialog)) {
                    Loading.closeDialog(LDialog); //加载完毕关闭对话框
                }
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        sview = inflater.inflate(R.layout.cls_layout, null, false);
        // The fragment only works inside MainActivity, because any other host makes this cast
        // throw ClassCastException.
        mainac = (MainActivity) getActivity();
        Sfinflater = inflater;
        mScreenWidth = DensityUtil.getScwith(getActivity());
        pop = new POP();
        pop.intiwv(getActivity());

        // Has to come last: insf reads sview, mainac and mScreenWidth.
        insf();
        return sview;
    }

    /**
     * Chooses where the categories come from, hooks up pull-to-refresh, and sets up the banner;
     * the tabs are built later, when message 18 is handled.
     */
    public void insf() {
        clsfresh = sview.findViewById(R.id.clsfresh);
        baner = sview.findViewById(R.id.baner);

        //banner动态设置高度
        baner = sview.findViewById(R.id.baner);
        ViewGroup.LayoutParams layoutParams = baner.getLayoutParams();
        // Gives the banner a 16:9 shape from the screen width, e.g. 1080 * 9 / 16 = 607 with
        // integer division.
        layoutParams.height = mainac.getMapp().getScreenWidth()* 9 / 16; //动态设置轮播图高度
        System.out.println("---------------->打印高度===" + layoutParams.height);
        baner.setLayoutParams(layoutParams);

        try {
            String amp = mainac.getMapp().getStore().getString("cstle", "");
            if (DensityUtil.istrue(amp)) {
                JSONArray arr = new JSONArray(amp);
                // Emptied first so entries from an earlier load are not added twice.
                nameList.clear();
                for (int i = 0; i < arr.length(); i++) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<TcItem>() {
                    }.getType();
                    // Each stored element is parsed into a TcItem and copied into the map shape
                    // that the tabs and pages read.
                    TcItem item = gson.fromJson(arr.getJSONObject(i).toString(), type);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("id", item.getId());
                    map.put("name", item.getName());
                    map.put("createTime", item.getCreateTime());
                    map.put("isexist", item.isIsexist());
                    map.put("layout", item.getLayout());
                    nameList.add(map);
                }
                initle();
            } else if (DensityUtil.istrue(mainac.getCtitleList())) {
                // The activity's category list becomes the tab source without any parsing.
                nameList = mainac.getCtitleList();
                initle();
            } else {
                // Categories are fetched from the network, and the tabs are built when the answer
                // arrives.
                getcgory();
            }

        } catch (JSONException e) {
            // If the stored JSON is malformed, initle is never reached and no tabs are built;
            // refresh and banner setup below still run.
            e.printStackTrace();
        }
        clsfresh.setOnMultiPurposeListener(new ReLister(getActivity()));
        clsfresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh carries only the action name and the selected category id; the
                // reload itself is left to whoever subscribes to Ftem on the EventBus.
                Ftem ftem = new Ftem();
                ftem.setAction("clsfresh");
                ftem.setCid(caid);
                EventBus.getDefault().post(ftem);
            }
        });

        // Only pull-down refresh is used, so pulling up to load more is off.
        clsfresh.setEnableLoadMore(false);

        // The activity's images are reused when present; otherwise getmgs requests them. The
        // banner moves every 3000 ms with round indicators.
        if (DensityUtil.istrue(mainac.getMgs())) {
            aimgs = mainac.getMgs();
            baner.setImages(aimgs)
                    .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                    .setImageLoader(new bGlideImageLoader())
                    .setDelayTime(3000)
                    .setBannerAnimation(ScaleInOutTransformer.class)
                    .start();
        } else {
            getmgs();
        }
    }

    /**
     * Selects the first category, then queues message 18 to build the tabs. The message is sent
     * even when nameList is empty.
     */
    public void initle(){
        if(nameList.size()>0){
            caid = nameList.get(0).get("id").toString();
        }
        handler.sendEmptyMessage(18);
    }
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        // Vibrates for VIBRATE_TIME through VibrateHelp.
        Context context = v.getContext();
        VibrateHelp.vSimple(context, VIBRATE_TIME);
    }

    /**
     * Builds one page and one tab per nameList entry and links them so that checking a tab and
     * swiping the pager keep the same index.
     */
    private void initGroup(View view) {
        // An earlier layout pass may have changed trwth, so it is reset to 60 before the tabs are
        // padded with it.
        trwth = 60; //设置初始间距
        vpger = sview.findViewById(R.id.vpger);
        // A view built again for the same fragment starts from no pages, one per tab.
        fragments.clear();
        for(int a=0;a<nameList.size();a++){
            Map<String,Object> map =nameList.get(a);
            String nmcid = map.get("id").toString();
            String layout = map.get("layout").toString();
            // The first category gets an NcFragment built from the id alone; the others get an
            // LcsFragment that also receives the entry's layout value.
            if(a==0) {
                NcFragment nfm = new NcFragment(nmcid);
                fragments.add(nfm);
            }else{
                LcsFragment nfm = new LcsFragment(nmcid,layout);
                fragments.add(nfm);
            }
        }
        // The child fragment manager ties the pages to this fragment's lifecycle instead of the
        // activity's.
        FragmentManager fm = getChildFragmentManager();
        MyfgAdapter myfgAdapter = new MyfgAdapter(fm, fragments);
        vpger.setAdapter(myfgAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching nearby tabs
        // does not rebuild them.
        vpger.setOffscreenPageLimit(3);
        vpger.setCurrentItem(0);

        layout = view.findViewById(R.id.lay);
        mImageView = view.findViewById(R.id.img1);
        mHorizontalScrollView = view.findViewById(R.id.horizontalScrollView);

        // A new RadioGroup is created and added to the row each time initGroup runs.
        myRadioGroup = new RadioGroup(getActivity());
        myRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(myRadioGroup);
        for (int i = 0; i < nameList.size(); i++) {
            Map<String,Object> map = nameList.get(i);
            RadioButton radio = new RadioButton(getActivity());
            // A transparent button drawable hides the radio circle, so only the text shows,
            // coloured by the selector according to its checked state.
            radio.setButtonDrawable(android.R.color.transparent);
            radio.setTextColor(getResources().getColorStateList(R.drawable.radiobtn_selector));
            radio.setTextSize(13);
            // Weight 1 shares any extra row width equally among the tabs.
            radio.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            radio.setGravity(Gravity.CENTER);
            radio.setSingleLine();
            radio.setPadding(trwth, 15, trwth, 15);
            radio.setId(_id + i);
            radio.setText(map.get("name")+"");
            // The map is stored on the button so the layout listener can measure the name again.
            radio.setTag(map);//设置tag
            // The first tab is checked before the change listener exists, so its indicator is
            // placed here by hand. For text 52 px wide with pleft 25 and trwth 60, the indicator
            // is 102 px wide with a left margin of 35.
            if(i==0){
                radio.setChecked(true);
               int rlen = (int) radio.getPaint().measureText(map.get("name")+"");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rlen + pleft * 2, 3);
                params.setMargins(trwth - pleft, 0, trwth - pleft, 0);
                mImageView.setLayoutParams(params);
                mCurrentCheckedRadioLeft = trwth - pleft;
            }
            myRadioGroup.addView(radio);
        }

        //RadioGroup的点击事件监听
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isanim = false;
                // The checked button is found by id inside the fragment view, and its id minus _id
                // gives the tab index used below.
                final int checkedRadioButtonId = group.getCheckedRadioButtonId();
                final RadioButton rb = view.findViewById(checkedRadioButtonId);

                // Slides the indicator from the last stored left to the new tab's left + trwth -
                // pleft over 300 ms; a tab at left 240 gives 240 + 60 - 25 = 275.
                TranslateAnimation animation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft()+trwth-pleft, 0f, 0f);
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener(){
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isanim = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The animation only moves the drawn image, so at the end the real layout
                        // is moved to the same spot with a left margin.
                        int leftw = rb.getLeft()+trwth-pleft;
                        int topy = mImageView.getTop();
                        int bowidth = mImageView.getWidth();
                        int boheight = mImageView.getHeight();
                        if(isanim) {
                            mImageView.clearAnimation();
                            // The width is the tab width minus both paddings plus both pleft
                            // overhangs; a 200 px tab gives 200 - 120 + 50 = 130.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft() - trwth*2 + pleft*2, 3);
                            params.setMargins(leftw, 0, 0, 0);
                            mImageView.setLayoutParams(params);
                        }
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mImageView.startAnimation(animation);

                // Saved as the starting point of the next slide.
                mCurrentCheckedRadioLeft = rb.getLeft()+trwth-pleft;
                // Scrolls the tab row so the indicator ends up R.dimen.rdo2 pixels, read as px by
                // getDimension, from the row's visible left edge.
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft-(int)getResources().getDimension(R.dimen.rdo2),0);
                // The width changes at once with no margin, and the running animation supplies the
                // offset until onAnimationEnd sets the margin.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft() - trwth*2 + pleft*2, 3));

                // The index is used only if it is inside nameList; id 1003 needs at least four
                // entries. Moving the pager here fires onPageSelected, whose click on an
                // already-checked button does not change the check, so the two listeners do not
                // keep calling each other.
                if (nameList.size() > checkedRadioButtonId - _id) {
                    mcpos = checkedRadioButtonId - _id;
                    Map<String, Object> map =  nameList.get(mcpos);
                    caid = map.get("id").toString();
                    vpger.setCurrentItem(mcpos);
                }
            }
        });
        vpger.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a page clicks the tab with the matching id, and the check-change
                // listener then moves the indicator and updates caid.
                RadioButton radio = myRadioGroup.findViewById(_id + position);
                radio.performClick();
                mcpos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Registers a one-time layout callback that, when the tab row is narrower than the screen,
     * stretches it to screen width and recomputes trwth and the first indicator from the measured
     * text widths.
     */
    private void iniListener() {
        sview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                System.out.println("-------------->打印显示111=="+layout.getWidth() + "===="+mScreenWidth);
                //防止重新获取到为0  并只需第一次的时候重置
                if (layout.getWidth() < mScreenWidth) {
                    ViewGroup.LayoutParams mLayoutParams = layout.getLayoutParams();
                    // The row is set to screen width, and the weight-1 buttons share the added
                    // space.
                    mLayoutParams.width = mScreenWidth;
                    layout.setLayoutParams(mLayoutParams);
                    int btnumwith = 0;
                    int fstwidth = 0;
                    // Adds up the text widths of all tabs and keeps the first one for the
                    // indicator.
                    for (int j = 0; j < myRadioGroup.getChildCount(); j++) {
                        RadioButton radio = (RadioButton) myRadioGroup.getChildAt(j);
                        Map<String, Object> map = (Map<String, Object>) radio.getTag();
                        int rwth = (int) radio.getPaint().measureText(map.get("name")+"");
                        btnumwith = btnumwith + rwth;
                        if (j == 0) {
                            fstwidth = rwth;
                        }
                    }
                    // Splits the unused width evenly into left and right gaps per tab; a 1080 px
                    // screen with four tabs whose text totals 280 px gives (1080 - 280) / 4 / 2 =
                    // 100.
                    trwth = (mScreenWidth - btnumwith) / nameList.size() / 2;
                    System.out.println("-------------->打印显示trwth==="+trwth);
                    // Puts the indicator under the first tab again using the new trwth, in the
                    // same way initGroup did with 60.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fstwidth + pleft * 2, 3);
                    params.setMargins(trwth - pleft, 0, trwth - pleft, 0);
                    mImageView.setLayoutParams(params);
                    mCurrentCheckedRadioLeft = trwth - pleft;
                }
                // Removed after the first callback whichever branch ran, so the adjustment happens
                // at most once per iniListener call.
                sview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Requests the categories and banner images together and shows a loading dialog while the
     * request is pending.
     */
    public void getcgory() {
        // The dialog is closed by the handler after the tabs are built, in onError, or by an
        // answer that builds no tabs.
        LDialog = Loading.createLoadingDialog(getActivity(), "加载中...");
        DensityUtil.getpr(mainac.getMapp(),BaseUrl.agq).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Left before the answer came: there is no screen to show it on.
                if (getActivity() == null) return;
                // The response is handed to DensityUtil.isout before the body is parsed.
                DensityUtil.isout(response, mainac.getMapp(), getActivity());
                String body = response.body();
                try {
                    JSONObject jobj = new JSONObject(body);
                    // Expects isSuccess and a content object holding groupChatTypelist and
                    // imgList; a missing key throws JSONException, which the catch below handles.
                    if (jobj.getBoolean("isSuccess")) {
                        JSONObject jsonObject = jobj.getJSONObject("content");
                        JSONArray groupChat = jsonObject.getJSONArray("groupChatTypelist");
                        if (DensityUtil.istrue(groupChat)) {
                            nameList.clear();
                            for (int i = 0; i < groupChat.length(); i++) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<TcItem>() {}.getType();
                                TcItem item = gson.fromJson(groupChat.getJSONObject(i).toString(), type);

                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("id", item.getId());
                                map.put("name", item.getName());
                                map.put("createTime", item.getCreateTime());
                                map.put("isexist", item.isIsexist());
                                map.put("layout", item.getLayout());
                                nameList.add(map);
                                if (i == 0) {
                                    // Sets the first category as selected, as initle does for the
                                    // other sources.
                                    caid = item.getId();
                                }
                            }
                            // Queued before the images are parsed, so an error in imgList still
                            // leaves the tabs to be built and the dialog to be closed by the
                            // handler.
                            handler.sendEmptyMessage(18);

                            // The same answer fills the banner; these URLs are used as given,
                            // while getmgs passes each one through DensityUtil.getimg.
                            JSONArray arrimg = jsonObject.getJSONArray("imgList");
                            aimgs.clear();
                            for (int i = 0; i < arrimg.length(); i++) {
                                String url = arrimg.getString(i);
                                aimgs.add(url);;
                            }
                            if (aimgs.size() == 0) {
                                aimgs.add("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg");
                            }
                            baner.setImages(aimgs)
                                    .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                                    .setImageLoader(new bGlideImageLoader())
                                    .setDelayTime(3000)
                                    .setBannerAnimation(ScaleInOutTransformer.class)
                                    .start();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // No categories, no tabs: message 18 won't come to close the dialog.
                if (!handler.hasMessages(18) && DensityUtil.istrue(LDialog)) {
                    Loading.closeDialog(LDialog);
                }
            }
            @Override
            public void onError(Response<String> response) {
                // On a failed request no tabs are built, and only the dialog is closed.
                if (DensityUtil.istrue(LDialog)) {
                    Loading.closeDialog(LDialog);
                }
                super.onError(response);
            }
        });
    }


    /**
     * Asks the same endpoint as getcgory but uses only the image list, for the banner.
     */
    public void getmgs() {
        DensityUtil.getpr(mainac.getMapp(), BaseUrl.agq).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Left before the answer came: there is no screen to show it on.
                if (getActivity() == null) return;
                DensityUtil.isout(response, mainac.getMapp(), getActivity());
                String body = response.body();
                try {
                    JSONObject jobj = new JSONObject(body);
                    if (jobj.getBoolean("isSuccess")) {
                        JSONObject jsonObject = jobj.getJSONObject("content");
                        JSONArray arrimg = jsonObject.getJSONArray("imgList");
                        aimgs.clear();
                        for (int i = 0; i < arrimg.length(); i++) {
                            String url = arrimg.getString(i);
                            // Each URL passes through DensityUtil.getimg before it is used.
                            url = DensityUtil.getimg(url);
                            aimgs.add(url);;
                        }
                        if (aimgs.size() == 0) {
                            aimgs.add("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg");
                        }
                        baner.setImages(aimgs)
                                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                                .setImageLoader(new bGlideImageLoader())
                                .setDelayTime(3000)
                                .setBannerAnimation(ScaleInOutTransformer.class)
                                .start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // LDialog is shared with getcgory, so a failure here also closes a loading dialog
                // that getcgory opened.
                if (DensityUtil.istrue(LDialog)) {
                    Loading.closeDialog(LDialog);
                }
                super.onError(response);
                // aimgs is not cleared on error, so the banner shows what it held before, which is
                // the default image if nothing replaced it, and the default is added only when the
                // list is empty.
                if (aimgs.size() == 0) {
                    aimgs.add("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg");
                }
                baner.setImages(aimgs)
                        .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                        .setImageLoader(new bGlideImageLoader())
                        .setDelayTime(3000)
                        .setBannerAnimation(ScaleInOutTransformer.class)
                        .start();
            }
        });
    }
}
