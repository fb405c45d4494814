/*
 * Lists the friend requests sent to the user and lets them accept or refuse each one. onCreate
 * binds an NfAdapter to the list once. onResume calls loadApplications, which fetches the request
 * list from the IM friendship manager, keeps the incoming requests in apps, and refreshes the
 * adapter. Each row's two buttons call answer, and a successful answer runs loadApplications
 * again, so apps is rebuilt from the server after every change. The adapter reads apps by
 * position, so apps and the adapter's notification must change together.
 */
package com.ellanor.uichat.Chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * New friends: lists the friend requests sent to the user. Accepting makes both friends of each
 * other; refusing drops the request. The list is reloaded after each answer and on every resume.
 */
public class NewFriendActivity extends BaseActivity {
    ListView nflist;
    /**
     * Holds only incoming requests, in server order, and is replaced as a whole on each load;
     * NfAdapter reads it by position.
     */
    List<V2TIMFriendApplication> apps = new ArrayList<>();
    NfAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        settle(getString(R.string.new_friend));
        nflist = findViewById(R.id.nflist);
        adapter = new NfAdapter();
        nflist.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadApplications();
    }

    public void loadApplications() {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult result) {
                // Clearing before refilling makes each load replace the list rather than append to
                // it, so an answered request disappears after the reload.
                apps.clear();
                for (V2TIMFriendApplication app : result.getFriendApplicationList()) {
                    // Requests the user sent to others come back in the same list and are skipped
                    // here.
                    if (app.getType() == V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN) {
                        apps.add(app);
                    }
                }
                // The adapter is told only after apps is fully rebuilt, so the ListView never sees
                // a half-filled count.
                adapter.notifyDataSetChanged();
                // Whether the list is empty is handed to vsetwd together with the root layout.
                vsetwd(0, findViewById(R.id.activity_new_friend), apps.isEmpty(), 0);
            }

            @Override
            public void onError(int code, String desc) {
                // On failure apps keeps its previous contents, so the list still shows the last
                // successful load.
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }
        });
    }

    // accept true: both ways; false: refuse.
    public void answer(V2TIMFriendApplication app, boolean accept) {
        // One callback serves both outcomes; the captured accept flag picks which toast it shows.
        V2TIMValueCallback<V2TIMFriendOperationResult> callback = new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult result) {
                ToastUtil.toastShortMessage(accept ? "已添加好友" : "已拒绝");
                // Reloading from the server, rather than removing the row locally, keeps the list
                // matching the server's state.
                loadApplications();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }
        };
        if (accept) {
            V2TIMManager.getFriendshipManager().acceptFriendApplication(app, V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, callback);
        } else {
            V2TIMManager.getFriendshipManager().refuseFriendApplication(app, callback);
        }
    }

    class NfAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they do not stay with a request across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is safe to reuse because every text, the image and both click
            // listeners are set again below.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(NewFriendActivity.this).inflate(R.layout.nf_layout, parent, false);
            V2TIMFriendApplication app = apps.get(position);
            GlideEngine.loadCornerImage(view.<ImageView>findViewById(R.id.hmg), app.getFaceUrl(), null, 10f);
            // Falls back to the user ID when DensityUtil.istrue rejects the nickname.
            view.<TextView>findViewById(R.id.fname).setText(DensityUtil.istrue(app.getNickname()) ? app.getNickname() : app.getUserID());
            view.<TextView>findViewById(R.id.wdtxt).setText(app.getAddWording());
            // The listeners capture this row's request, so a tap answers the request shown, not
            // whatever later lands at this position.
            view.findViewById(R.id.agbtn).setOnClickListener(v -> answer(app, true));
            view.findViewById(R.id.rfbtn).setOnClickListener(v -> answer(app, false));
            return view;
        }
    }
}
