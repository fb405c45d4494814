/*
 * Shows a category grid above a ViewPager with one MyFragment page per category, plus a banner
 * carousel, a search field and a pull-to-refresh layout. Categories come from JSON stored under
 * "artle", else from MainActivity's list, else from a network request. Each path ends by sending
 * message 18, whose handler builds the pages and closes the loading dialog. The grid and the pager
 * are kept in step, and the current category id in caid follows the selected page. Search, refresh
 * and resume post an Ftem event over EventBus carrying caid, an action string and the trimmed
 * search text.
 */
package com.ellanor.uichat.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Activity.TgActivity;
import com.ellanor.uichat.Activity.TvActivity;
import com.ellanor.uichat.Adapter.MyfgAdapter;
import com.ellanor.uichat.Adapter.TAdapter;
import com.ellanor.uichat.Item.Ftem;
import com.ellanor.uichat.Item.TaItem;
import com.ellanor.uichat.Item.TeItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.Loading;
import com.ellanor.uichat.Util.POP;
import com.ellanor.uichat.Util.bGlideImageLoader;
import com.ellanor.uichat.listener.ReLister;
import com.dueeeke.videoplayer.player.VideoViewManager;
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
 * Shared state is caid, titleList and taItems. The handler, grid listener, pager listener and both
 * network callbacks all read or write them on the main thread.
 */
public class SFragment extends Fragment implements View.OnClickListener {
    View sview;
    ImageView sfadd;
    GridView sfgrid;
    Banner baner;
    ViewPager vpger;
    /**
     * The one default entry lets the banner show something before it is replaced by MainActivity's
     * images or by the fetched list.
     */
    ArrayList<String> aimgs =new ArrayList<>(Arrays.asList("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg"));//Banner轮播图
    ImageView cnmg;//清空
    EditText sfet;
    TextView seatxt;
    /**
     * Each map holds "cateid" and "title". Page i of the pager and caid are both taken from entry
     * i.
     */
    private List<Map<String, Object>> titleList = new ArrayList<>();
    /**
     * Rows shown in the category grid. The grid click and page-change loops keep exactly one row
     * marked as chosen.
     */
    private ArrayList<TaItem> taItems=new ArrayList<>();
    TAdapter tAdapter;
    MainActivity mainac;
    POP pop;
    /**
     * Index of the last page reported by onPageSelected. It starts at 0, matching
     * setCurrentItem(0) in initGroup.
     */
    int mcpos=0;
    /**
     * Stays empty until a category list is known. onResume posts nothing while it is empty.
     */
    String caid="";
    /**
     * Only message 18 is handled. It arrives from initle or from the category request once
     * titleList is filled.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 18:
                    initGroup(sview);
                    if (DensityUtil.istrue(LDialog)) {
                        Loading.closeDialog(LDialog);
                    }
                    break;

            }
        }
    };
    Dialog LDialog;
    private final int VIBRATE_TIME = 60;
    SmartRefreshLayout stfresh;
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * 加载ls
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        sview =inflater.inflate(R.layout.sv_layout,null,false);
        mainac = (MainActivity) getActivity();
        pop = new POP();
        pop.intiwv(getActivity());
        // getcgory closes this dialog and replaces it with a new one. Message 18 or a request
        // error closes whichever dialog is current.
        LDialog = Loading.createLoadingDialog(getActivity(), "加载中...");
        // insf needs sview, mainac, pop and LDialog, which are all set in the lines above.
        insf();
        return sview;
    }

    boolean isanim = false;

    /**
     * 初始化页面控件
     */
    public void insf() {
        sfadd = sview.findViewById(R.id.sfadd);
        sfgrid = sview.findViewById(R.id.sfgrid);
        sfadd.setOnClickListener(this);
        baner = sview.findViewById(R.id.baner);
        /**
         * 设置Banner轮播图宽高
         */
        ViewGroup.LayoutParams layoutParams = baner.getLayoutParams();
        // Banner keeps a 16:9 ratio of getScreenWidth(). Multiplying before dividing keeps precision:
        // 1080 * 9 / 16 = 607 (607.5 truncated).
        layoutParams.height = mainac.getMapp().getScreenWidth() * 9 / 16;
        baner.setLayoutParams(layoutParams);
        sfet = sview.findViewById(R.id.sfet);
        cnmg = sview.findViewById(R.id.cnmg);
        DensityUtil.seteone(sfet, cnmg);
        seatxt = sview.findViewById(R.id.seatxt);
        seatxt.setOnClickListener(this);
        // The keyboard's search action posts the same "seach" event as a tap on seatxt.
        sfet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    Ftem ftem=new Ftem();
                    ftem.setCid(caid);
                    ftem.setAction("seach");
                    ftem.setTxt(sfet.getText().toString().trim());
                    EventBus.getDefault().post(ftem);
                    DensityUtil.hideSoftKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        stfresh = sview.findViewById(R.id.stfresh);
        stfresh.setOnMultiPurposeListener(new ReLister(getActivity()));
        stfresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Ftem ftem = new Ftem();
                ftem.setAction("fresh");
                ftem.setCid(caid);
                ftem.setTxt(sfet.getText().toString().trim());
                EventBus.getDefault().post(ftem);
            }
        });
        // Only pull-down refresh is offered. Its listener above posts a "fresh" event and nothing
        // more.
        stfresh.setEnableLoadMore(false);

        // An empty string means nothing is stored, which falls through to the activity's list and
        // then to the network.
        String gstle = mainac.getMapp().getStore().getString("artle", "");
        try {
            if (DensityUtil.istrue(gstle)) {
                JSONArray jarr = new JSONArray(gstle);
                titleList.clear();
                taItems.clear();
                // Example: a stored array of three categories gives three maps and three TaItems,
                // with only item 0 marked chosen.
                for (int a = 0; a < jarr.length(); a++) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<TeItem>() {
                    }.getType();
                    TeItem teItem = gson.fromJson(jarr.getJSONObject(a).toString(), type);
                    Map<String, Object> map = new HashMap<>();
                    map.put("cateid", teItem.getId());
                    map.put("title", teItem.getName());
                    titleList.add(map);
                    TaItem taItem=new TaItem();
                    taItem.setId(teItem.getId());
                    taItem.setName(teItem.getName());
                    if(a==0){
                        taItem.setIschose(true);
                    }
                    taItems.add(taItem);
                }
                initle();
            } else {
                // titleList is replaced by the activity's own list object here. On this path and
                // the network one, taItems stays empty, and initGroup fills it.
                if (DensityUtil.istrue(mainac.getTitleList())) {
                    titleList = mainac.getTitleList();
                    initle();
                }else{
                    getcgory();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Images already loaded by MainActivity are reused. Otherwise getmgs fetches them and
        // starts the banner itself.
        if(DensityUtil.istrue(mainac.getSmgs())){
            aimgs=mainac.getSmgs();
            baner.setImages(mainac.getSmgs())
                    .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)//圆点指示器
                    .setImageLoader(new bGlideImageLoader())
                    .setDelayTime(3000)//轮播间隔时间设置
                    .setBannerAnimation(ScaleInOutTransformer.class)
                    .start()
            ;
        }
        else{
            getmgs();

        }
        // Message 18 queued by initle is handled only after this method returns, so tAdapter is
        // set by the time initGroup calls notifyDataSetChanged.
        tAdapter= new TAdapter(getActivity(),taItems);
        sfgrid.setAdapter(tAdapter);
        sfgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moving the pager also fires onPageSelected, which updates caid. The loop below
                // marks the grid here as well.
                vpger.setCurrentItem(position);
                for (int a=0;a<taItems.size();a++){
                    if(a==position){
                        taItems.get(a).setIschose(true);
                    }
                    else{
                        taItems.get(a).setIschose(false);
                    }
                }
                tAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Takes the first category's id as caid, then defers page building to the handler instead of
     * running it inside insf.
     */
    public void initle(){
        if(titleList.size()>0){
            caid= titleList.get(0).get("cateid").toString();
        }
        handler.sendEmptyMessage(18);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before categories load, caid is empty, so no refresh is requested on resume.
        if(DensityUtil.isfalse(caid)){
            return;
        }
        Ftem ftem=new Ftem();
        ftem.setCid(caid);
        ftem.setAction("sfresum");
        ftem.setTxt(sfet.getText().toString().trim());
        EventBus.getDefault().post(ftem);
    }


    PopupWindow popupWindow;
    /**
     * tglin and tvlin live in the popup built by getpop. This fragment is their listener, and
     * popupWindow is set there before either can be tapped.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tglin:
                starc(TgActivity.class);
                popupWindow.dismiss();
                break;
            case R.id.tvlin:
                starc(TvActivity.class);
                popupWindow.dismiss();
                break;
            case R.id.sfadd://打开弹出菜单
                getpop(view);
                break;
            case R.id.seatxt:
                Ftem ftem=new Ftem();
                ftem.setCid(caid);
                ftem.setAction("seach");
                ftem.setTxt(sfet.getText().toString().trim());
                EventBus.getDefault().post(ftem);
                break;
        }
    }


    /**
     * 打开指定界面并传入当前类别id
     * @param cs 要打开的界面
     */
    public void starc(Class<?>cs) {
        // The opened activity receives the current category id under the extra "caid".
        Intent istg=new Intent(getActivity(),cs);
        istg.putExtra("caid",caid);
        getActivity().startActivity(istg);
    }

    public EditText getSfet(){
        return sfet;
    }
    /**
     * Places the popup just below the anchor, 140dp wide, with lx = anchorX - pw + 3*wsh. Example
     * at density 3: pw=420, wsh=45, anchorX=900 gives lx=615, so the popup spans 615..1035 and its
     * right edge sits 45dp right of the anchor's left edge.
     */
    public void getpop(View view) {
        int pw = DensityUtil.dp2px(getActivity(), 140);
        int wsh = DensityUtil.dp2px(getActivity(), 15);
        View popview = LayoutInflater.from(getActivity()).inflate(R.layout.sf_pop, null, false);
        LinearLayout tglin =popview.findViewById(R.id.tglin);
        LinearLayout tvlin =popview.findViewById(R.id.tvlin);
        tglin.setOnClickListener(this);
        tvlin.setOnClickListener(this);
        popupWindow = new PopupWindow(popview, pw, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with the transparent background set next, let
        // a touch outside the popup or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        //设置获取焦点
        popupWindow.getContentView().setFocusable(true);
        // With clipping off, the popup may extend past the screen edge instead of being pushed
        // back inside.
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.popwin_popa);//设置弹出显示动画
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int lx = location[0] - pw + wsh * 3;
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, lx, location[1] + view.getHeight());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

    }

    /**************
     * 设置ls
     ************************/
    private void initGroup(View view) {
        // The pager is looked up here, not in insf, because pages are built only once the category
        // list is known.
        vpger = sview.findViewById(R.id.vpger);
        // A view built again for the same fragment starts from no pages, one per category.
        fragments.clear();
        // The category grid follows titleList; only the stored categories have filled it so far.
        if (taItems.isEmpty()) {
            for (int a = 0; a < titleList.size(); a++) {
                TaItem taItem = new TaItem();
                taItem.setId(titleList.get(a).get("cateid").toString());
                taItem.setName(titleList.get(a).get("title").toString());
                taItem.setIschose(a == 0);
                taItems.add(taItem);
            }
            tAdapter.notifyDataSetChanged();
        }
        //持有ls
        for (int a = 0; a < titleList.size(); a++) {
            String id= titleList.get(a).get("cateid").toString();
            MyFragment myFragment = new MyFragment(id);
            fragments.add(myFragment);
        }

        // The child fragment manager is used because the pages are nested inside this fragment.
        FragmentManager fm=getChildFragmentManager();
        MyfgAdapter tfgAdapter = new MyfgAdapter(fm, fragments);
        vpger.setAdapter(tfgAdapter);
        // Up to three pages on each side of the current one are kept alive, so switching back does
        // not rebuild them.
        vpger.setOffscreenPageLimit(3);
        vpger.setCurrentItem(0);
        vpger.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                mcpos=position;
                for (int a=0;a<taItems.size();a++){
                    if(a==position){
                        taItems.get(a).setIschose(true);
                    }
                    else{
                        taItems.get(a).setIschose(false);
                    }
                }
                tAdapter.notifyDataSetChanged();
                // pages are built from titleList, and taItems from it when it was empty
                caid =titleList.get(position).get("cateid").toString();
                // Releasing the player registered as "list" stops a video started on the page that
                // was left.
                if (VideoViewManager.instance().get("list")!=null) {
                    VideoViewManager.instance().get("list").release();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding this fragment releases the same "list" player as a page change does.
        if(hidden){
            if (VideoViewManager.instance().get("list")!=null) {
                VideoViewManager.instance().get("list").release();
            }
        }
    }

    /**
     * 获取帖子类别
     */
    public void getcgory(){
        // Replaces the dialog created in onCreateView, which is closed first. Message 18 or onError
        // closes this one, or the answer itself when it builds no pages.
        if (DensityUtil.istrue(LDialog)) {
            Loading.closeDialog(LDialog);
        }
        LDialog = Loading.createLoadingDialog(getActivity(), "加载中...");
        // The request runs asynchronously. Both callbacks run later and close the current LDialog
        // in every outcome.
        DensityUtil.getpr(mainac.getMapp(), BaseUrl.agq)
                .execute(new StringCallback() {
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mainac.getMapp(),getActivity());
                        String body = response.body();
                        try {
                            JSONObject jobj = new JSONObject(body);
                            // Expected shape:
                            // {"isSuccess":true,"content":{"communityCategoryList":[...]}}. If
                            // isSuccess is false, nothing is changed.
                            boolean isSuccess = jobj.getBoolean("isSuccess");
                            if (isSuccess) {
                                JSONObject jcnt = jobj.getJSONObject("content");
                                JSONArray jarr = jcnt.getJSONArray("communityCategoryList");
                                if (DensityUtil.istrue(jarr)) {
                                    titleList.clear();
                                    // Unlike the stored-JSON path, only titleList and caid are
                                    // filled here, and initGroup builds taItems from titleList.
                                    for (int a = 0; a < jarr.length(); a++) {
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<TeItem>() {
                                        }.getType();
                                        TeItem teItem = gson.fromJson(jarr.getJSONObject(a).toString(), type);
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("cateid", teItem.getId());
                                        map.put("title", teItem.getName());
                                        titleList.add(map);
                                        if(a==0){
                                            caid=teItem.getId();
                                        }
                                    }
                                    handler.sendEmptyMessage(18);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // No categories, no pages: message 18 won't come to close the dialog.
                        if (!handler.hasMessages(18) && DensityUtil.istrue(LDialog)) {
                            Loading.closeDialog(LDialog);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (DensityUtil.istrue(LDialog)) {
                            Loading.closeDialog(LDialog);
                        }
                        super.onError(response);
                    }
                });
    }

    /**
     * 获取banner轮播图
     */
    public void getmgs() {
        // Reads "communityImgList" from the response. Each entry goes through DensityUtil.getimg
        // before it is added to aimgs.
        DensityUtil.getpr(mainac.getMapp(), BaseUrl.agq)
                .execute(new StringCallback() {
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mainac.getMapp(),getActivity());
                        String body = response.body();
                        System.out.println("--------------->打印获取轮播图=="+body);
                        try {
                            JSONObject jobj = new JSONObject(body);
                            boolean isSuccess = jobj.getBoolean("isSuccess");
                            if (isSuccess) {
                                JSONObject jcnt = jobj.getJSONObject("content");
                                JSONArray jimgr = jcnt.getJSONArray("communityImgList");
                                // The default image is dropped first and put back below only if
                                // the server returned no images.
                                aimgs.clear();
                                for (int a = 0; a < jimgr.length(); a++) {
                                    String armg = DensityUtil.getimg(jimgr.getString(a));
                                    aimgs.add(armg);
                                }
                                if (aimgs.size() == 0) {
                                    aimgs.add("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg");
                                }
                                baner.setImages(aimgs)
                                        .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)//圆点指示器
                                        .setImageLoader(new bGlideImageLoader())
                                        .setDelayTime(3000)//轮播间隔时间设置
                                        .setBannerAnimation(ScaleInOutTransformer.class)
                                        .start()
                                ;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (DensityUtil.istrue(LDialog)) {
                            Loading.closeDialog(LDialog);
                        }
                        if (aimgs.size() == 0) {
                            aimgs.add("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg");
                        }
                        baner.setImages(aimgs)
                                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)//圆点指示器
                                .setImageLoader(new bGlideImageLoader())
                                .setDelayTime(3000)//轮播间隔时间设置
                                .setBannerAnimation(ScaleInOutTransformer.class)
                                .start()
                        ;
                    }
                });
    }

}
