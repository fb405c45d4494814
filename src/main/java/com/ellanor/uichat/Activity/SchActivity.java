/*
 * Shows a paged, pull-to-refresh list of course items for the id and title passed in the launching
 * Intent, asking for ten items per request. getnewest fetches the page held in page and replaces
 * the list, while onLoad advances page and getstld appends the next page. Both post ID, index and
 * limit to BaseUrl.agqt and use Gson to turn each element of the JSON "content" array into an
 * LsItem. LsItems is the adapter's backing list, so every change to it is followed by
 * notifyDataSetChanged.
 */
package com.ellanor.uichat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellanor.uichat.Adapter.ScAdapter;
import com.ellanor.uichat.Item.LsItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.Gputil;
import com.ellanor.uichat.Util.MyListener;
import com.ellanor.uichat.Util.PullToRefreshLayout;
import com.ellanor.uichat.Util.PullableListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchActivity extends BaseActivity implements PullableListView.OnLoadListener{
    /**
     * Defaults that onCreate replaces with the "id" and "stle" Intent extras whenever an Intent is
     * present.
     */
    String id="",stle="星河学苑线上课程";
    ImageView sbkmg;
    TextView sctle;
    PullToRefreshLayout prelayout;
    PullableListView plist;
    /**
     * Footer states passed to plist.finishLoading: INIT after a refresh or after a load-more that
     * succeeded or failed, STOP after a load-more that returns no items or a non-success status.
     */
    public static final int INIT = 0;
    public static final int STOP = 2;
    /**
     * Backing list handed to scAdapter once; it is changed in place rather than replaced, so the
     * adapter keeps seeing the same instance.
     */
    ArrayList<LsItem> LsItems=new ArrayList<>();
    ScAdapter scAdapter;
    /**
     * 1-based page number sent as the "index" parameter; onLoad increments it before each
     * load-more and a refresh resets it to 1.
     */
    int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sch);
        Gputil.setWindowStatusBarColor(this, R.color.lbtcolor);
        if(getIntent()!=null){
            id=getIntent().getStringExtra("id");
            stle=getIntent().getStringExtra("stle");
        }
        // Views and listeners are set up before the first request, so the callback can fill
        // scAdapter and drive plist.
        inisch();
        getnewest();
    }
    public void inisch(){
        sbkmg=findViewById(R.id.sbkmg);
        sctle=findViewById(R.id.sctle);
        sctle.setText(stle);
        sbkmg.setOnClickListener(this);
        prelayout=findViewById(R.id.prelayout);
        plist=findViewById(R.id.pulist);
        plist.setOnLoadListener(this);
        prelayout.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                // Resetting page and the footer before getnewest makes a refresh start again from
                // the first page; the old items stay on screen until a non-empty response clears
                // them.
                page=1;
                plist.finishLoading(INIT);
                getnewest();
            }
        });
        scAdapter=new ScAdapter(this,LsItems);
        plist.setAdapter(scAdapter);
        plist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns without opening the item when DensityUtil.isdouble() reports true.
                if(DensityUtil.isdouble()){
                    return;
                }
                // Items flagged isNeedPassword go through DensityUtil.getlo, all others through
                // DensityUtil.ncheckpass, both with the tapped LsItem.
                if(LsItems.get(position).isNeedPassword()){
                    DensityUtil.getlo(SchActivity.this,mapp,LsItems.get(position));
                }else {
                    DensityUtil.ncheckpass(SchActivity.this,mapp,LsItems.get(position));
                }
            }
        });
    }
    @Override
    public void onLoad(PullableListView pullableListView)  {
        // page is raised before the request so getstld asks for the next index, e.g. 2 after the
        // first page; the error path lowers it again.
        page++;
        getstld();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back image closes the activity; other ids are left to BaseActivity.onClick.
        if(v.getId()==R.id.sbkmg){
            finish();
        }
    }
    //获取最新的课程
    public void getnewest(){
        // Parameters are ID from the Intent, index from page and a fixed limit of 10, the same
        // request that getstld sends.
        DensityUtil.getpr(mapp,BaseUrl.agqt)
                .params("ID",id)
                .params("index",page)
                .params("limit","10")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Parsing continues after DensityUtil.isout has been given the response.
                        DensityUtil.isout(response, mapp, SchActivity.this);
                        String json=response.body();
                        System.out.println("-------------->fafsdfgsdgdg=="+json);
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            String status=jsonObject.getString("status");
                            // Any status other than "success" hides the load-more footer and calls
                            // vsetwd with true, the same handling as an array that
                            // DensityUtil.istrue rejects.
                            if(status.equals("success")){
                                JSONArray jsonArray=jsonObject.getJSONArray("content");
                                if(DensityUtil.istrue(jsonArray)){
                                    // The list is cleared only once a usable content array
                                    // arrives, so an empty or failed refresh leaves the previous
                                    // items in place.
                                    LsItems.clear();
                                    for(int i=0;i<jsonArray.length();i++){
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<LsItem>() {
                                        }.getType();
                                        LsItem item= gson.fromJson(jsonArray.getJSONObject(i).toString(),type);
                                        LsItems.add(item);
                                    }
                                    scAdapter.notifyDataSetChanged();
                                    // A full page of exactly 10 items turns the footer on; with
                                    // fewer, e.g. 7, the call is skipped and the footer keeps
                                    // whatever visibility it had before.
                                    if(LsItems.size()==10){
                                        plist.setLoadmoreVisible(true);
                                    }
                                    vsetwd(0,findViewById(R.id.activity_sch),false,0);
                                }else {
                                    plist.setLoadmoreVisible(false);
                                    vsetwd(0,findViewById(R.id.activity_sch),true,0);
                                }
                            }else {
                                plist.setLoadmoreVisible(false);
                                vsetwd(0,findViewById(R.id.activity_sch),true,0);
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
    //获取更多的课程
    public void getstld(){
        DensityUtil.getpr(mapp,BaseUrl.agqt)
                .params("ID",id)
                .params("index",page)
                .params("limit","10")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response, mapp, SchActivity.this);
                        String json=response.body();
                        System.out.println("-------------->加载更多数据显示=="+json);
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            String status=jsonObject.getString("status");
                            if(status.equals("success")){
                                JSONArray jsonArray=jsonObject.getJSONArray("content");
                                if(DensityUtil.istrue(jsonArray)){
                                    // Items are appended after the existing ones, so earlier pages
                                    // keep their positions in the adapter.
                                    for(int i=0;i<jsonArray.length();i++){
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<LsItem>() {
                                        }.getType();
                                        LsItem item= gson.fromJson(jsonArray.getJSONObject(i).toString(),type);
                                        LsItems.add(item);
                                    }
                                    scAdapter.notifyDataSetChanged();
                                    plist.finishLoading(INIT);
                                }else {
                                    // An empty page ends loading with STOP, and page keeps the
                                    // incremented value.
                                    plist.finishLoading(STOP);
                                }
                            }else {
                                plist.finishLoading(STOP);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The page that failed is asked for again on the next load.
                        page--;
                        plist.finishLoading(INIT);
                    }
                });
    }

}
