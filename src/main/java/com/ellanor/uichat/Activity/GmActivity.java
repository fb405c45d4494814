/*
 * Shows the signed-in user's groups from the Tencent IM group manager, omitting any whose name
 * contains course_, and reloads them on every resume so a group added through CrActivity appears
 * on return. The groups list is cleared and refilled in place, then the adapter is notified;
 * vsetwd is called with true when nothing is left to show and with false otherwise.
 */
package com.ellanor.uichat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ellanor.uichat.Adapter.GAdapter;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GmActivity extends BaseActivity {

  ListView listview;
  GAdapter gAdapter;
  ImageView add;
  MyApplication mapp;
  List<TIMGroupBaseInfo> groups=new ArrayList<>();
  @Override
  protected void onCreate(Bundle savedInstanceState) {
   super.onCreate(savedInstanceState);
   setContentView(R.layout.activity_gm);
   rsettle("群聊管理");
   mapp=MyApplication.instance();
   initgm();
  }

  public void initgm(){
   add=findViewById(R.id.add);
   listview=findViewById(R.id.list);
   add.setOnClickListener(this);
   gAdapter=new GAdapter(this,groups);
   listview.setAdapter(gAdapter);
  }

  @Override
  protected void onResume() {
   super.onResume();

   // Loading in onResume rather than onCreate refreshes the list each time the screen comes back
   // into view.
   TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
    @Override
    public void onError(int code, String desc) {
     // On failure the list is emptied, so stale groups from an earlier load are not left on
     // screen.
     groups.clear();
     gAdapter.notifyDataSetChanged();
     ToastUtil.toastShortMessage(desc);
     vsetwd(0,findViewById(R.id.activity_gm),true,0);
    }
    @Override
    public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
     groups.clear();
     for(int i=0;i<timGroupBaseInfos.size();i++){
      //课程消息内部命名不在这里显示
      if(!timGroupBaseInfos.get(i).getGroupName().contains("course_")){
       groups.add(timGroupBaseInfos.get(i));
      }
     }
     gAdapter.notifyDataSetChanged();
     if(groups.size()>0){
      vsetwd(0,findViewById(R.id.activity_gm),false,0);
     }else{
      vsetwd(0,findViewById(R.id.activity_gm),true,0);
     }
    }
   });

  }

  @Override
  public void onClick(View v) {
   super.onClick(v);
   switch (v.getId()){
    case R.id.add:
     Intent i=new Intent(this,CrActivity.class);
     startActivity(i);
     break;
   }
  }
}
