/*
 * Shows the signed-in user's profile page: avatar and name, two level badges, a grid of course
 * tiles and a set of rows that open other screens. On creation it binds the views and then starts
 * three independent loads. The first reads the profile from a local cache and then from the IM
 * SDK, the second fetches experience levels from the server, and the third fetches permission
 * flags, whose result rebuilds the grid. The same three loads run again whenever the string
 * "onresum" is posted on EventBus. Permission results are kept both in this fragment's fields and
 * in MyApplication, and setcs reads the MyApplication copy when it decides which tiles to show.
 */
package com.ellanor.uichat.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ellanor.uichat.Activity.AddMt;
import com.ellanor.uichat.Activity.CtActivity;
import com.ellanor.uichat.Activity.FbActivity;
import com.ellanor.uichat.Activity.FdActivity;
import com.ellanor.uichat.Activity.GmActivity;
import com.ellanor.uichat.Activity.HsActivity;
import com.ellanor.uichat.Activity.LvActivity;
import com.ellanor.uichat.Activity.MaActivity;
import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Activity.McActivity;
import com.ellanor.uichat.Activity.MsActivity;
import com.ellanor.uichat.Activity.MyLive;
import com.ellanor.uichat.Activity.SetActivity;
import com.ellanor.uichat.Activity.TgActivity;
import com.ellanor.uichat.Activity.TvActivity;
import com.ellanor.uichat.Activity.UsActivity;
import com.ellanor.uichat.Adapter.CsAdapter;
import com.ellanor.uichat.Chat.NewFriendActivity;
import com.ellanor.uichat.Item.MItem;
import com.ellanor.uichat.Item.VItem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.HdItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.BToast;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.MyGridView;
import com.ellanor.uichat.zhibo.anchor.prepare.TCAnchorPrepareActivity;
import com.ellanor.uichat.zhibo.login.TCUserMgr;
import com.ellanor.uichat.zhibo.main.TCMainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every row click through the single onClick switch, dispatching on view id; the course
 * grid instead gets its own item listener in setcs.
 */
public class MnFragment extends Fragment implements View.OnClickListener {

    View mview;
    LinearLayout uslin, marlin, dralin, mrslin, fmglin,
            gplin, mrvlin, cvlin, fblin, frlin, mlv;
    MainActivity mainac;
    MyApplication mapp;
    ImageView smg, cmg, hmg, setmg;
    TextView stxt, ctxt, name;

    /**
     * Starting values only, in use until getpermis or chpermis receives a successful response and
     * overwrites them, together with the copies in MyApplication.
     */
    int livePermission = 3;//开播权限
    int coursePermission = 0;//创建课程权限
    private long mLastClickPubTS = 0;
    /**
     * Holds the face URL from the most recent IM profile that had one; it stays empty until that
     * asynchronous callback arrives.
     */
    String headurl = "";
    ///////////////////微课///////////////////////////////////////////////////
    MyGridView csgrd;
    /**
     * msids and tles are parallel arrays of six entries, so index i gives the icon and title of
     * the same tile. setcs relies on this pairing and on indexes 0 and 1 being the two
     * permission-gated tiles, so entries must be added or reordered in both arrays together.
     */
    Integer[] msids = {R.mipmap.record, R.mipmap.lvmg, R.mipmap.myclass
            , R.mipmap.hismg, R.mipmap.clet, R.mipmap.lokv};
    // 课程列表的图标标题
    String[] tles = {"录制课程", "优艾课程", "我的课程", "历史课程", "课程收藏", "在线课程"};
    /**
     * The adapter is built over the mItems list itself, and setcs clears and refills that same
     * list before notifying, so mItems must never be reassigned to a new list.
     */
    CsAdapter csAdapter;
    ArrayList<MItem> mItems = new ArrayList<>();
    /**
     * Null until getlvdata gets a "success" status; stlvac refuses to open the course screen while
     * it is null.
     */
    VItem vItem;

    /**
     * Last flags parsed from the permission response; chpermis decides from these fresh values
     * rather than from the MyApplication copies.
     */
    boolean canCreateLiveRoom = false;
    boolean canCreateCourse = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against the container.
        mview = inflater.inflate(R.layout.mn_layout, null, false);
        mainac = (MainActivity) getActivity();
        // EventBus throws if the same subscriber is registered twice, and onCreateView can run
        // again for a fragment instance that is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mapp = (MyApplication) getActivity().getApplication();
        // initmn must come first because setdat, getlvdata and getpermis write into the views and
        // the adapter that it creates. The three loads are asynchronous and their callbacks may
        // finish in any order.
        initmn();
        setdat();
        getlvdata();
        getpermis();
        return mview;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so later "onresum" posts no longer reach a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(String str) {
        // Every String posted on the bus reaches this method, but only "onresum" triggers the
        // refresh; any other string is ignored.
        if (str.equals("onresum")) {
            setdat();
            getlvdata();
            getpermis();
        }
    }

    public void initmn() {
        smg = mview.findViewById(R.id.smg);
        cmg = mview.findViewById(R.id.cmg);
        stxt = mview.findViewById(R.id.stxt);
        ctxt = mview.findViewById(R.id.ctxt);
        hmg = mview.findViewById(R.id.hmg);
        name = mview.findViewById(R.id.name);
        setmg = mview.findViewById(R.id.setmg);
        uslin = mview.findViewById(R.id.uslin);
        marlin = mview.findViewById(R.id.marlin);
        dralin = mview.findViewById(R.id.dralin);
        mrslin = mview.findViewById(R.id.mrslin);
        fmglin = mview.findViewById(R.id.fmglin);
        gplin = mview.findViewById(R.id.gplin);
        frlin = mview.findViewById(R.id.frlin);
        mrvlin = mview.findViewById(R.id.mrvlin);
        cvlin = mview.findViewById(R.id.cvlin);
        fblin = mview.findViewById(R.id.fblin);

        uslin.setOnClickListener(this);
        marlin.setOnClickListener(this);
        dralin.setOnClickListener(this);
        mrslin.setOnClickListener(this);
        fmglin.setOnClickListener(this);
        gplin.setOnClickListener(this);
        mrvlin.setOnClickListener(this);
        cvlin.setOnClickListener(this);
        fblin.setOnClickListener(this);
        frlin.setOnClickListener(this);
        setmg.setOnClickListener(this);


        mlv = mview.findViewById(R.id.mlv);
        mlv.setOnClickListener(this);

        csAdapter = new CsAdapter(getActivity(), mItems);
        csgrd = mview.findViewById(R.id.csgrd);
        csgrd.setAdapter(csAdapter);
    }

    ////////////////////////////////微课///////////////////////////////////
    public void setcs() {
        // A level of "-2" hides both gated tiles whatever the permission flags say. A missing
        // level reads as "" and therefore falls through to the flag checks.
        String level = mapp.getSp().getString("level", "");
        mItems.clear();
        // Tile count example: with level "-2" the grid shows 4 tiles. With other levels it shows 4
        // plus one per flag that is true, so 6 when both flags are on.
        if (!level.equals("-2")) {
            if (mapp.isCanCreateCourse() == true) {//课程
                MItem csitem = new MItem();
                csitem.setMgid(msids[0]);
                csitem.setTle(tles[0]);
                mItems.add(csitem);
            }
            if (mapp.isCanCreateLiveRoom() == true) {//直播
                MItem lvitem = new MItem();
                lvitem.setMgid(msids[1]);
                lvitem.setTle(tles[1]);
                mItems.add(lvitem);
            }

        }

        // Starts at 2 because indexes 0 and 1 are the gated tiles handled above; the last four
        // tiles are always shown.
        for (int i = 2; i < tles.length; i++) {
            MItem item = new MItem();
            item.setMgid(msids[i]);
            item.setTle(tles[i]);
            mItems.add(item);
        }
        csAdapter.notifyDataSetChanged();
        // Installed again on every call, replacing the previous listener; it reads mItems at click
        // time, so it always matches the current grid.
        csgrd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click is dropped when DensityUtil.isdouble() returns true, so no activity or
                // permission request starts for that tap.
                if (DensityUtil.isdouble()) {
                    return;
                }
                // Dispatches on the icon id rather than the position because gated tiles shift
                // positions. For example, "我的课程" sits at position 0 when level is "-2" but at
                // position 2 when both flags are on.
                switch (mItems.get(position).getMgid()) {
                    case R.mipmap.record://录制课程
                        // Neither gated tile opens its screen directly; chpermis first asks the
                        // server again, and only then starts the activity or shows a refusal.
                        chpermis(0);//判断权限
                        break;
                    case R.mipmap.lvmg://优艾直播
                        chpermis(1);//判断权限
                        break;
                    case R.mipmap.myclass://我的课程
                        starac(MsActivity.class);
                        break;
                    case R.mipmap.hismg://历史课程
                        starac(HsActivity.class);
                        break;
                    case R.mipmap.clet://课程收藏
                        starac(McActivity.class);
                        break;
                    case R.mipmap.lokv://在线课程
                        starac(TCMainActivity.class);
                        break;

                }
            }
        });
    }

    //////////////////////////////////////////////////////////////////////

    //设置页面数据
    public void setdat() {
        // The cached avatar lets the image show before the IM profile arrives; nothing is loaded
        // when no cache has been stored yet.
        String hstr = mapp.getStore().getString("hstr", "");
        HdItem hdItem;
        if (DensityUtil.istrue(hstr)) {
            Gson gson = new Gson();
            Type type = new TypeToken<HdItem>() {
            }.getType();
            hdItem = gson.fromJson(hstr, type);
            String wwid = mapp.getSp().getString("wwid", "");
            // The cache is used only if it was written for the account stored under "wwid", so an
            // avatar saved for another account is not shown. This match needs the IM identifier
            // written below to equal that "wwid" value.
            if (hdItem.getWwid().equals(wwid)) {
                GlideEngine.loadCircleImage(hmg, hdItem.getHurl(), null);
            }
        }
        // Asynchronous; onError leaves whatever the cache already showed and leaves the name view
        // untouched.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                // Any update below happens only for a non-null profile.
                if (timUserProfile == null) return;

                if (DensityUtil.istrue(timUserProfile.getFaceUrl())) {
                    headurl = timUserProfile.getFaceUrl();
                    GlideEngine.loadCircleImage(hmg, timUserProfile.getFaceUrl(), null);

                    HdItem hItem = new HdItem();
                    hItem.setWwid(timUserProfile.getIdentifier());
                    hItem.setHurl(headurl);
                    // The cache is rewritten only when the profile has a face URL, so a profile
                    // without one leaves the earlier cached entry in place.
                    String str = DensityUtil.pgstr(hItem);
                    mapp.getStore().edit().putString("hstr", str).apply();
                }
                // The name falls back to the identifier when the nickname is empty. For example,
                // an empty nickname with identifier "u1" shows and publishes "u1".
                String nick = timUserProfile.getIdentifier();
                if (DensityUtil.istrue(name)) {
                    if (!TextUtils.isEmpty(timUserProfile.getNickName())) {
                        nick = timUserProfile.getNickName();
                    }
                    name.setText(nick);
                }
                // The avatar is pushed to both user managers only when a face URL exists, while
                // the nickname is pushed to them unconditionally.
                if (DensityUtil.istrue(timUserProfile.getFaceUrl())) {
                    TCUserMgr.getInstance().setAvatar(timUserProfile.getFaceUrl(), null);
                    ProfileManager.getInstance().getUserModel().setUserAvatar(timUserProfile.getFaceUrl());
                }
                TCUserMgr.getInstance().setNickName(nick, null);
                ProfileManager.getInstance().getUserModel().setUserName(nick);
            }
        });
        String level = mapp.getSp().getString("level", "10");
        switch (level) {
            case "":
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each case opens one screen; the two course rows share LvActivity and differ only in the
        // "lvtype" value they pass, "0" or "1".
        switch (v.getId()) {
            case R.id.uslin:
                starac(UsActivity.class);
                break;
            case R.id.marlin:
                starac(CtActivity.class);
                break;
            case R.id.dralin://草稿箱
                starc();
                break;
            case R.id.mrslin:
                starac(MaActivity.class);
                break;
            case R.id.fmglin:
                starac(FdActivity.class);
                break;
            case R.id.gplin:
                starac(GmActivity.class);
                break;
            case R.id.mrvlin:
                stlvac("0");
                break;
            case R.id.cvlin:
                stlvac("1");
                break;
            case R.id.fblin:
                starac(FbActivity.class);
                break;
            case R.id.setmg://设置
                starac(SetActivity.class);
                break;
            case R.id.frlin:
                // Started from the application instance rather than from getActivity().
                Intent nfintent = new Intent(MyApplication.instance(), NewFriendActivity.class);
                nfintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 使用非activity context启动activity
                MyApplication.instance().startActivity(nfintent);
                break;
            case R.id.mlv://本人直播
                Intent intent = new Intent(getActivity(), MyLive.class);
                // The stream address is the fixed LIVE_URL constant, not a value read from the
                // server or from the user's data.
                intent.putExtra("mlvurl", LIVE_URL);
                startActivity(intent);
                break;
        }
    }

    public void starac(Class c) {
        startActivity(new Intent(getActivity(), c));
    }

    //跳转到课程
    public void stlvac(String type) {
        // Stays null until the experience request succeeds, so tapping too early or after a failed
        // request only shows a toast.
        if (vItem == null) {
            ToastUtil.toastLongMessage("数据为空");
            return;
        }
        Intent intent = new Intent(getActivity(), LvActivity.class);
        intent.putExtra("lvtype", type);
        intent.putExtra("vtem", vItem);
        startActivity(intent);
    }

    //草稿箱 初始化 课程
    public void starc() {
        // The " " defaults match neither "0" nor "1", so when no draft was saved the else branch
        // shows the empty-draft dialog instead of opening an editor.
        String caid = mapp.getStore().getString("caid", " ");
        String retype = mapp.getStore().getString("retype", " ");
        // Any other retype value also falls to the dialog; caid is forwarded unchanged to
        // whichever editor is chosen.
        if (retype.equals("0")) {
            Intent intent = new Intent(getActivity(), TgActivity.class);
            intent.putExtra("caid", caid);
            getActivity().startActivity(intent);
        } else if (retype.equals("1")) {
            Intent intent = new Intent(getActivity(), TvActivity.class);
            intent.putExtra("caid", caid);
            getActivity().startActivity(intent);
        } else {
            DensityUtil.getudg(getActivity(), "草稿箱为空!", "确定");
        }
    }

    //获取经验等级
    public void getlvdata() {
        // Runs the request built by DensityUtil.getpr for BaseUrl.getexper. Only a "success"
        // status fills vItem and the badges; any other status leaves the earlier values in place,
        // and parse errors are printed and swallowed.
        DensityUtil.getpr(mapp, BaseUrl.getexper).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response, mapp, getActivity());
                String body = response.body();
                System.out.println("-------------->获取经验列表==" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        Gson gson = new Gson();
                        Type type = new TypeToken<VItem>() {
                        }.getType();
                        vItem = gson.fromJson(content.toString(), type);
                        // The trailing space is part of the label text, so level 7 shows as "S.7
                        // ".
                        String slabel = "S." + vItem.getCategoryLevel() + " ";
                        stxt.setText(slabel);
                        // Thresholds are exclusive upper bounds: levels up to 10 get the first
                        // badge, 11–20 the second, 21–30 the third, 31–50 the fourth, and 51 or
                        // more the fifth. For example, level 25 fails "< 21" but passes "< 31",
                        // giving sthrid. The course level below uses the same bands.
                        if (vItem.getCategoryLevel() < 11) {
                            smg.setBackgroundResource(R.mipmap.sone);
                        } else if (vItem.getCategoryLevel() < 21) {
                            smg.setBackgroundResource(R.mipmap.stwo);
                        } else if (vItem.getCategoryLevel() < 31) {
                            smg.setBackgroundResource(R.mipmap.sthrid);
                        } else if (vItem.getCategoryLevel() < 51) {
                            smg.setBackgroundResource(R.mipmap.sfour);
                        } else {
                            smg.setBackgroundResource(R.mipmap.sfive);
                        }

                        String klabel = "K." + vItem.getCourseLevel() + " ";
                        ctxt.setText(klabel);
                        if (vItem.getCourseLevel() < 11) {
                            cmg.setBackgroundResource(R.mipmap.kone);
                        } else if (vItem.getCourseLevel() < 21) {
                            cmg.setBackgroundResource(R.mipmap.ktwo);
                        } else if (vItem.getCourseLevel() < 31) {
                            cmg.setBackgroundResource(R.mipmap.kthrid);
                        } else if (vItem.getCourseLevel() < 51) {
                            cmg.setBackgroundResource(R.mipmap.kfour);
                        } else {
                            cmg.setBackgroundResource(R.mipmap.kfive);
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

    public void getpermis() {
        // Runs at startup and on every "onresum" post; only a successful response rebuilds the
        // grid.
        DensityUtil.getpr(mapp, BaseUrl.alg)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response, mapp, getActivity());
                        String body = response.body();
                        System.out.println("---------------->打印显示权限===" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // A missing key makes getBoolean or getInt throw JSONException. Fields
                            // assigned before the failing key keep their new values, but none of
                            // the MyApplication setters run.
                            boolean success = jsonObject.getBoolean("isSuccess");
                            if (success) {
                                JSONObject content = jsonObject.getJSONObject("content");
                                canCreateLiveRoom = content.getBoolean("canCreateLiveRoom");
                                canCreateCourse = content.getBoolean("canCreateCourse");
                                livePermission = content.getInt("livePermission");
                                coursePermission = content.getInt("coursePermission");

                                // These setters must run before setcs, because setcs reads the
                                // flags from MyApplication, not from this fragment's fields.
                                mapp.setCanCreateLiveRoom(canCreateLiveRoom);
                                mapp.setCanCreateCourse(canCreateCourse);
                                mapp.setLivePermission(livePermission);
                                mapp.setCoursePermission(coursePermission);
                                setcs();
                            } else {
                                // On failure "content" carries a message string rather than an
                                // object; it is converted with DensityUtil.toUtf8 before being
                                // shown.
                                String fal = jsonObject.getString("content");
                                fal = DensityUtil.toUtf8(fal);
                                BToast.showText(getActivity(), fal, false);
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

    public void chpermis(int i) {
        // Same request and parsing as getpermis, but triggered by a tile tap so the decision uses
        // current server values. It updates MyApplication yet does not call setcs, so a changed
        // flag reshapes the grid only on the next getpermis.
        DensityUtil.getpr(mapp, BaseUrl.alg)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response, mapp, getActivity());
                        String body = response.body();
                        System.out.println("---------------->打印显示权限===" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            boolean success = jsonObject.getBoolean("isSuccess");
                            if (success) {
                                JSONObject content = jsonObject.getJSONObject("content");
                                canCreateLiveRoom = content.getBoolean("canCreateLiveRoom");
                                canCreateCourse = content.getBoolean("canCreateCourse");
                                livePermission = content.getInt("livePermission");
                                coursePermission = content.getInt("coursePermission");

                                mapp.setCanCreateLiveRoom(canCreateLiveRoom);
                                mapp.setCanCreateCourse(canCreateCourse);
                                mapp.setLivePermission(livePermission);
                                mapp.setCoursePermission(coursePermission);
                                // i selects the action: 0 checks canCreateCourse and opens AddMt,
                                // 1 checks canCreateLiveRoom and opens the anchor preparation
                                // screen. Any other value updates the flags and does nothing else.
                                if (i == 0) {//录制课程
                                    if (canCreateCourse == true) {
                                        starac(AddMt.class);
                                    } else {
                                        ToastUtil.toastLongMessage("权限不足");
                                    }
                                }
                                if (i == 1) {//腾讯直播
                                    if (canCreateLiveRoom == true) {
                                        starac(TCAnchorPrepareActivity.class);
                                    } else {
                                        ToastUtil.toastLongMessage("权限不足");
                                    }
                                }
                            } else {
                                // Failure responses are handled as in getpermis: the message is
                                // converted with DensityUtil.toUtf8 and shown, and no screen
                                // opens.
                                String fal = jsonObject.getString("content");
                                fal = DensityUtil.toUtf8(fal);
                                BToast.showText(getActivity(), fal, false);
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

    private static final String LIVE_URL = "http://203.0.113.10:8800/hls/0/index.m3u8";
}
