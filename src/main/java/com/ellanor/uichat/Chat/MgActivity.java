/*
 * Shows the members of the friend group named by the "gname" intent extra in a grid, backed by
 * MgAdapter over the profiles list. Each onResume looks up the group, fetches its members'
 * profiles, and rebuilds the list with a blank profile of role -1 appended as the final item. When
 * DensityUtil.isfalse holds for the member list, the profile request is skipped and only that
 * trailing item is shown.
 */
package com.ellanor.uichat.Chat;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.Adapter.MgAdapter;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MgActivity extends BaseActivity {
    GridView mgrid;
    /**
     * The adapter is given this list, which is modified in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    ArrayList<TIMUserProfile> profiles=new ArrayList<>();
    MgAdapter mgAdapter=null;
    String gname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mg);
        // initmg must run before the intent block, because that block calls setGname on the
        // adapter created there.
        initmg();
        if (getIntent()!=null){
            gname=getIntent().getStringExtra("gname");
            mgAdapter.setGname(gname);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume makes the grid reflect membership changes made while this
        // screen was hidden.
        getdata();
    }

    ImageView mgbk;
    public void initmg() {
        mgbk = findViewById(R.id.mgbk);
        mgbk.setOnClickListener(this);
        mgrid = findViewById(R.id.mgrid);
        mgAdapter=new MgAdapter(this,profiles);
        mgrid.setAdapter(mgAdapter);



    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.mgbk:
             finish();
             break;
        }
    }
    public void  getdata(){
        ArrayList<String> groupNames=new ArrayList<>();
        groupNames.add(gname);
        TIMFriendshipManager.getInstance().getFriendGroups(groupNames, new TIMValueCallBack<List<TIMFriendGroup>>() {
            @Override
            public void onError(int i, String s) {
                ToastUtil.toastLongMessage(s);
            }

            @Override
            public void onSuccess(List<TIMFriendGroup> timFriendGroups) {
                // Only the first returned group is used, matching the single name requested.
                TIMFriendGroup group=timFriendGroups.get(0);
                List<String> list=group.getFriends();
                // In this branch no profile request is made, and the grid holds only the role -1
                // item.
                if (DensityUtil.isfalse(list)){
                    profiles.clear();
                    TIMUserProfile profile=new TIMUserProfile();
                    profile.setRole(-1);
                    profiles.add(profile);
                    mgAdapter.notifyDataSetChanged();
                }else {
                    TIMFriendshipManager.getInstance().getUsersProfile(list, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int i, String s) {
                            ToastUtil.toastLongMessage(s);
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                            // Rebuilds the list as all fetched profiles plus one role -1 entry;
                            // for example, two members give three grid items, the last being the
                            // blank one.
                            profiles.clear();
                            profiles.addAll(timUserProfiles);
                            TIMUserProfile profile=new TIMUserProfile();
                            profile.setRole(-1);
                            profiles.add(profile);
                            mgAdapter.notifyDataSetChanged();

                        }
                    });
                }

            }
        });
    }


}
