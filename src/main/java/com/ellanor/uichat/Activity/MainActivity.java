package com.ellanor.uichat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ellanor.uichat.DataBase.SfManager;
import com.ellanor.uichat.Fragment.ClsFragment;
import com.ellanor.uichat.Fragment.ConFragment;
import com.ellanor.uichat.Fragment.MnFragment;
import com.ellanor.uichat.Fragment.MsFragment;
import com.ellanor.uichat.Fragment.SFragment;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: five tabs (messages, contacts, community, courses, me), each a fragment shown
 * and hidden in one transaction. It preloads the categories and banners of the community and
 * course tabs from agq and caches the category lists as store "artle" and "cstle".
 */
public class MainActivity extends BaseActivity {

    private static final int SCAN = 1;
    private final int[] tabIds = {R.id.tbms, R.id.tbcon, R.id.tbsq, R.id.tbcls, R.id.tbmn};
    private final Fragment[] fragments = new Fragment[5];
    private final List<Map<String, Object>> titleList = new ArrayList<>();
    private final ArrayList<String> smgs = new ArrayList<>();
    private final List<Map<String, Object>> ctitleList = new ArrayList<>();
    private final ArrayList<String> mgs = new ArrayList<>();
    private PopupWindow popupWindow;
    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            freshcon();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The password change ends here logged out: go on to the login screen.
        if (!mapp.isIsload()) {
            logout(this);
            return;
        }
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        // The feed cache's table: login and update drop it, the community tab reads it.
        SfManager.getInstance(this).creatable("");
        getcgory();
        // Tabs restored with a saved state are taken up again, so a recreated screen adds none twice.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        settab(0);
    }

    /** Back from Settings after its logout: go on to the login screen. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!mapp.isIsload()) {
            logout(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nobody is logged in (back from Settings' logout): onRestart has gone to the login screen.
        if (!mapp.isIsload()) {
            return;
        }
        EventBus.getDefault().post("onresum");
        freshcon();
    }

    @Override
    protected void onDestroy() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Reloads the conversation list, then lets the messages tab update its empty hint. */
    private void freshcon() {
        EventBus.getDefault().post("load");
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                EventBus.getDefault().post("crefresh");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    // Queued, so a poster's own work (BaseActivity's dslive on a kick) still has the session.
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMainThread(String str) {
        if (str.equals("lgout")) {
            logout(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (int i = 0; i < tabIds.length; i++) {
            if (v.getId() == tabIds[i]) {
                settab(i);
            }
        }
        switch (v.getId()) {
            case R.id.mpadd:
                popupWindow.dismiss();
                startActivity(new Intent(this, AfActivity.class));
                break;
            case R.id.mpgrp:
                popupWindow.dismiss();
                startActivity(new Intent(this, CrActivity.class));
                break;
            case R.id.mpscan:
                popupWindow.dismiss();
                startActivityForResult(new Intent(this, QrActivity.class), SCAN);
                break;
        }
    }

    /** Shows tab i, creating its fragment on first use, and hides the others. */
    public void settab(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment f : fragments) {
            if (f != null) {
                transaction.hide(f);
            }
        }
        if (fragments[i] == null) {
            fragments[i] = i == 0 ? new MsFragment() : i == 1 ? new ConFragment() : i == 2 ? new SFragment()
                    : i == 3 ? new ClsFragment() : new MnFragment();
            transaction.add(R.id.mfram, fragments[i], "tab" + i);
        } else {
            transaction.show(fragments[i]);
        }
        transaction.commit();
        for (int t = 0; t < tabIds.length; t++) {
            ((TextView) findViewById(tabIds[t])).setTextColor(getResources().getColor(t == i ? R.color.lbtcolor : R.color.mtcolor));
        }
    }

    /** The "+" menu: add a friend or join a group, create a group chat, scan a QR code. */
    public void getpop(View view) {
        View pop = LayoutInflater.from(this).inflate(R.layout.main_pop, null);
        pop.findViewById(R.id.mpadd).setOnClickListener(this);
        pop.findViewById(R.id.mpgrp).setOnClickListener(this);
        pop.findViewById(R.id.mpscan).setOnClickListener(this);
        popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(view);
    }

    /** A scanned code is a group id: it opens the group lookup. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, AfActivity.class);
            intent.putExtra("gid", data.getStringExtra("barCode"));
            intent.putExtra("isGroup", true);
            startActivity(intent);
        }
    }

    /** Loads the categories and banners of the community and course tabs. */
    public void getcgory() {
        DensityUtil.getpr(mapp, BaseUrl.agq).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response, mapp, MainActivity.this);
                try {
                    JSONObject jobj = new JSONObject(response.body());
                    if (!jobj.getBoolean("isSuccess")) {
                        return;
                    }
                    JSONObject content = jobj.getJSONObject("content");
                    JSONArray arts = content.getJSONArray("communityCategoryList");
                    JSONArray cls = content.getJSONArray("groupChatTypelist");
                    titleList.clear();
                    for (int a = 0; a < arts.length(); a++) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("cateid", arts.getJSONObject(a).getString("id"));
                        map.put("title", arts.getJSONObject(a).getString("name"));
                        titleList.add(map);
                    }
                    ctitleList.clear();
                    for (int a = 0; a < cls.length(); a++) {
                        JSONObject c = cls.getJSONObject(a);
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", c.getString("id"));
                        map.put("name", c.getString("name"));
                        map.put("createTime", c.optString("createTime"));
                        map.put("isexist", c.optBoolean("isexist"));
                        map.put("layout", c.optString("layout"));
                        ctitleList.add(map);
                    }
                    JSONArray simg = content.getJSONArray("communityImgList");
                    smgs.clear();
                    for (int a = 0; a < simg.length(); a++) {
                        smgs.add(DensityUtil.getimg(simg.getString(a)));
                    }
                    JSONArray cimg = content.getJSONArray("imgList");
                    mgs.clear();
                    for (int a = 0; a < cimg.length(); a++) {
                        mgs.add(cimg.getString(a));
                    }
                    mapp.getStore().edit().putString("artle", arts.toString()).putString("cstle", cls.toString()).apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public List<Map<String, Object>> getTitleList() {
        return titleList;
    }

    public ArrayList<String> getSmgs() {
        return smgs;
    }

    public List<Map<String, Object>> getCtitleList() {
        return ctitleList;
    }

    public ArrayList<String> getMgs() {
        return mgs;
    }
}
