/*
 * Lists the courses the signed-in user has viewed. Stored history is read from the cids entry of
 * mapp.getStore() as a JSON array of ShItem records; the record whose wwid matches the Tencent IM
 * login user is chosen, and its comma-separated course ids become ids. Course details are then
 * posted to BaseUrl.gqlt ten ids at a time: getldata loads the first page and replaces the list,
 * and moredata appends later pages as page rises. Tapping a course either opens a password dialog
 * or checks it directly, depending on isNeedPassword.
 */
package com.ellanor.uichat.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Adapter.LsAdapter;
import com.ellanor.uichat.Item.LsItem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.HsItem;
import com.ellanor.uichat.Para.ShItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.listener.ReLister;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HsActivity extends BaseActivity {

  RecyclerView hslist;//课程列表
  protected LinearLayoutManager mLinearLayoutManager;//列表布局管理器
  LsAdapter lsAdapter;
  ArrayList<LsItem> LsItems=new ArrayList<>();
  SmartRefreshLayout hsfresh;
  MyApplication mapp;
  /**
   * One-based page number; page n covers ids from index (n-1)*10 up to n*10.
   */
  int page=1;
  String[] ids=new String[0];//课程id数组
  @Override
  protected void onCreate(Bundle savedInstanceState) {
   super.onCreate(savedInstanceState);
   setContentView(R.layout.activity_hs);
   settle("历史课程");
   mapp=(MyApplication)getApplication();
   inihs();
   gethsds();

  }

  public void inihs(){
   hslist=findViewById(R.id.hslist);
   hsfresh=findViewById(R.id.hsfresh);
   lsAdapter=new LsAdapter(LsItems);
   mLinearLayoutManager=new LinearLayoutManager(this);
   hslist.setLayoutManager(mLinearLayoutManager);
   hslist.setAdapter(lsAdapter);
   hsfresh.setOnMultiPurposeListener(new ReLister(HsActivity.this));
   hsfresh.setOnRefreshListener(new OnRefreshListener() {
    @Override
    public void onRefresh(RefreshLayout refresh) {
     // Refreshing goes back to page 1 and re-reads the stored history, so the first page replaces
     // the list.
     page=1;
     gethsds();
    }
   });
   hsfresh.setOnLoadMoreListener(new OnLoadMoreListener() {
    @Override
    public void onLoadMore(RefreshLayout refresh) {
     // page is raised before moredata runs, since moredata computes its slice from the new value.
     page++;
     moredata();
    }
   });
   // Load-more stays off until a first page comes back with exactly ten courses.
   hsfresh.setEnableLoadMore(false);
   //内部实现点击接口
   lsAdapter.setItemClickListener(new LsAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(int pos) {
     // Nothing opens when DensityUtil.isdouble() returns true.
     if(DensityUtil.isdouble()){
      return;
     }
     if(LsItems.get(pos).isNeedPassword()){
      DensityUtil.getlo(HsActivity.this,mapp,LsItems.get(pos));//弹窗粘贴密码
     }else{//直接校验校验详情
      DensityUtil.ncheckpass(HsActivity.this, mapp, LsItems.get(pos));
     }
    }
   });

  }

  @Override
  public void onClick(View v) {
   super.onClick(v);
  }

  public void gethsds(){
   String cid= mapp.getStore().getString("cids", "");//获取到历史数据表的到该id
   // With no stored history, the empty layout is shown and no request is sent.
   if(DensityUtil.isfalse(cid)){
    vsetwd(0,findViewById(R.id.activity_hs),true,0);//空布局
   }else{
    try {
     // Each array entry is itself a JSON string parsed into an ShItem; the loop stops at the first
     // record for the current user.
     JSONArray arr=new JSONArray(cid);
     for(int i=0;i<arr.length();i++){
      Gson gson=new Gson();
      Type ty=new TypeToken<ShItem>(){}.getType();
      ShItem shItem=gson.fromJson(arr.getString(i),ty);
      String uid=TIMManager.getInstance().getLoginUser();//当前登录用户

      if(shItem.getWwid().equals(uid)){//找到当前用户的记录
       ids=shItem.getCids().split(",");
       break;
      }
     }
     // When no record matched on a first load, ids is still the empty array and the empty layout
     // is shown.
     if(ids==null||ids.length==0){
      vsetwd(0,findViewById(R.id.activity_hs),true,0);//空布局
     }else{//请求课程数据
      getldata();
     }
    } catch (JSONException e) {
     e.printStackTrace();
    }
   }
  }

  public void getldata(){
   String cid="";
   // Joins at most the first ten ids with commas: with 13 ids it sends ids[0] to ids[9], and with
   // 4 ids it sends all four, as a,b,c,d.
   if(ids.length>10){//大于10取前10个进行，没有就属于全部
    for(int i=0;i<10;i++){
     if(cid.equals("")){
      cid=ids[i];
     }else {
      cid = cid + "," + ids[i];
     }
    }
   }else{
    for(int i=0;i<ids.length;i++){
     if(cid.equals("")){
      cid=ids[i];
     }else {
      cid = cid + "," + ids[i];
     }
    }
   }
   HsItem item=new HsItem();
   item.setCourseId(cid);
   String json= DensityUtil.pgstr(item);
   System.out.println("-------------->历史课程参数=="+json);
   DensityUtil.postpr(mapp,BaseUrl.gqlt)
     .upJson(json)
     .execute(new StringCallback() {
      @Override
      public void onSuccess(Response<String> response) {
       DensityUtil.isout(response,mapp,HsActivity.this);
       String data=response.body();
       System.out.println("-------------->历史课程=="+data);
       try {
        JSONObject o=new JSONObject(data);
        // This endpoint reports success through a status string equal to success, not through an
        // isSuccess flag.
        if(o.getString("status").equals("success")){
         JSONArray arr=o.getJSONArray("content");
         if(DensityUtil.istrue(arr)){//有数据
          // The list is cleared only when the reply has courses, so the first page replaces
          // whatever was shown.
          LsItems.clear();
          for(int i=0;i<arr.length();i++){
           Gson gson=new Gson();
           Type ty=new TypeToken<LsItem>(){}.getType();
           LsItem lsItem=gson.fromJson(arr.getJSONObject(i).toString(),ty);
           LsItems.add(lsItem);
          }
          // Exactly ten results means a full page, so more ids may remain; for example, with 13
          // stored ids the first page enables load-more for the last three.
          if(LsItems.size()==10){
           hsfresh.setEnableLoadMore(true);
          }
          lsAdapter.notifyDataSetChanged();
          vsetwd(0,findViewById(R.id.activity_hs),false,0);
         }else{
          vsetwd(0,findViewById(R.id.activity_hs),true,0);//空布局
         }
        }else {
         vsetwd(0, findViewById(R.id.activity_hs), true, 0);//空布局
        }
       } catch (JSONException e) {
        e.printStackTrace();
       }
      }
      @Override
      public void onError(Response<String> response) {
       super.onError(response);
       LsItems.clear();
       lsAdapter.notifyDataSetChanged();
       ToastUtil.toastLongMessage(response.message());
       vsetwd(0,findViewById(R.id.activity_hs),true,0);//空布局
      }
     });
  }

  public void moredata(){
   // Worked slice: on page 2, s is 10 and p10 is 20; with 25 ids it sends ids[10] to ids[19], and
   // with 13 ids the else branch sends ids[10] to ids[12].
   int p10=page*10;
   int s=p10-10;
   String cid="";
   if(ids.length>p10){//后面还有数据时取当前页的10个
    for(int i=s;i<p10;i++){
     if(cid.equals("")){
      cid=ids[i];
     }else {
      cid = cid + "," + ids[i];
     }
    }
   }else{
    // On page 3 with 13 ids, s is 20, past the end, so load-more is switched off and no request is
    // made.
    if(s>=ids.length){
     hsfresh.setEnableLoadMore(false);
     return;
    }
    for(int i=s;i<ids.length;i++){
     if(cid.equals("")){
      cid=ids[i];
     }else {
      cid = cid + "," + ids[i];
     }
    }
   }
   HsItem item=new HsItem();
   item.setCourseId(cid);
   String json= DensityUtil.pgstr(item);
   DensityUtil.postpr(mapp,BaseUrl.gqlt)
     .upJson(json)
     .execute(new StringCallback() {
      @Override
      public void onSuccess(Response<String> response) {
       DensityUtil.isout(response,mapp,HsActivity.this);
       String data=response.body();
       System.out.println("-------------->fafsdfgsdgdg=="+data);
       try {
        JSONObject o=new JSONObject(data);
        if(o.getString("status").equals("success")){
         JSONArray arr=o.getJSONArray("content");
         // Later pages are appended without clearing; a non-success status or an empty array
         // leaves the list unchanged.
         if(DensityUtil.istrue(arr)) {//有数据
          for (int i = 0; i < arr.length(); i++) {
           Gson gson = new Gson();
           Type ty = new TypeToken<LsItem>() {
           }.getType();
           LsItem lsItem = gson.fromJson(arr.getJSONObject(i).toString(), ty);
           LsItems.add(lsItem);
          }
          lsAdapter.notifyDataSetChanged();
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
}
