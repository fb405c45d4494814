/*
 * Shows the user's collected courses in a paged list that can be filtered by a key typed into a
 * search box. onCreate builds the views and listeners, then getldata asks for page 1 with the
 * trimmed key and replaces the list; pull-to-refresh and the keyboard's search action call
 * getldata again. Load-more raises page and calls moredata, which asks for that page with the
 * stored key, appends the rows and steps page back when the call fails. Both requests share
 * LsItems, page and skey, and tapping a row hands its item to DensityUtil, choosing the call by
 * whether the item needs a password.
 */
package com.ellanor.uichat.Activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Adapter.LsAdapter;
import com.ellanor.uichat.Item.LsItem;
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
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//---------->课程收藏界面；可按关键字搜索
public class McActivity extends BaseActivity
{
    /**
     * Search box whose trimmed text becomes skey each time getldata runs.
     */
    EditText mcet;
    RecyclerView mclist;
    SmartRefreshLayout mcfresh;
    /**
     * Backing list shared with lsAdapter; getldata replaces its contents and moredata appends to
     * it, and each change is followed by notifyDataSetChanged.
     */
    ArrayList<LsItem> LsItems=new ArrayList<>();
    LsAdapter lsAdapter;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * 1-based page last asked for; getldata resets it to 1 and load-more raises it before moredata
     * runs, so the first load-more sends index 2.
     */
    int page=1;
    /** The key of the last search, which the next pages are asked for with. */
    String skey="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mc);
        settle("课程收藏");
        initmc();
        getldata();
    }
    public void initmc()
    {
        mcet=findViewById(R.id.mcet);
        mclist=findViewById(R.id.mclist);
        mcfresh=findViewById(R.id.mcfresh);
        lsAdapter=new LsAdapter(LsItems);
        mLinearLayoutManager=new LinearLayoutManager(this);
        mclist.setLayoutManager(mLinearLayoutManager);
        mclist.setAdapter(lsAdapter);
        mcfresh.setOnMultiPurposeListener(new ReLister(this));  //添加刷新
        mcfresh.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                getldata();
            }
        });
        mcfresh.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            {
                page++;
                moredata();
            }
        });
        // Load-more starts off and only getldata turns it on, once the first page comes back full,
        // so moredata cannot run before a first page is shown.
        mcfresh.setEnableLoadMore(false);
        lsAdapter.setItemClickListener(new LsAdapter.OnItemClickListener()
        {
            public void onItemClick(int position)  //列表点击事件；有密码时设置密码，否则查询试看
            {
                // When DensityUtil.isdouble() reports true the tap is dropped and neither call
                // below runs.
                if (DensityUtil.isdouble())
                {
                    return;
                }
                // The item's isNeedPassword flag picks between the two DensityUtil calls; both get
                // this activity, the application object and the tapped item.
                if (LsItems.get(position).isNeedPassword())  //true-->有密码
                {
                    //-------->设置密码
                    DensityUtil.getlo(McActivity.this,mapp,LsItems.get(position));
                }
                else {   //无密码；去查询是否可以试看
                    DensityUtil.ncheckpass(McActivity.this,mapp,LsItems.get(position));
                }
            }
        });
        mcet.setOnEditorActionListener(new TextView.OnEditorActionListener()   //搜索框添加软件盘监听
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the keyboard's search action starts a query; returning true consumes it,
                // while other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DensityUtil.hideSoftKeyboard(McActivity.this);
                    getldata();
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
    }
    public void getldata()   //去获取我的收藏的课程
    {
        page=1;   //重新加载时从第一页开始
        // The trimmed text is sent, so surrounding spaces never change the query. moredata sends
        // the same key, so editing the box between pages does not change it mid-list.
        skey=mcet.getText().toString().trim();
        // Asks for up to 10 rows of page 1; the same 10 is the size test below that decides
        // whether load-more is turned on.
        DensityUtil.getpr(mapp, BaseUrl.gtcourse)
                .params("key",skey)
                .params("index",page)
                .params("limit","10")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mapp,McActivity.this);
                        String body = response.body();
                        System.out.println("-------------->fafsdfgsdgdg=="+body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            boolean isSuccess=false;
                            // getString throws JSONException when "status" is missing, which lands
                            // in the catch below and leaves the list as it was.
                            if (jsonObject.getString("status").equals("success"))
                            {
                                isSuccess=true;
                            }
                            if (isSuccess)    //请求成功；去设置数据
                            {
                                JSONArray jsonArray = jsonObject.getJSONArray("content");
                                // Only when DensityUtil.istrue accepts the array is the old list
                                // cleared; otherwise the rows on screen stay and vsetwd is called
                                // with true.
                                if (DensityUtil.istrue(jsonArray))
                                {
                                    LsItems.clear();
                                    for (int i = 0; i <jsonArray.length() ; i++)
                                    {
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<LsItem>() {}.getType();
                                        LsItem lsItem = gson.fromJson(jsonArray.getJSONObject(i).toString(), type);
                                        LsItems.add(lsItem);
                                    }
                                    // A full page of exactly 10 rows means more may follow, so
                                    // load-more is enabled; with 3 rows it is left as it was.
                                    if (LsItems.size()==10)
                                    {
                                        mcfresh.setEnableLoadMore(true);
                                    }
                                    lsAdapter.notifyDataSetChanged();
                                    // vsetwd gets false once rows are shown, and true on the
                                    // empty, failed-status and network-error paths.
                                    vsetwd(0,findViewById(R.id.activity_mc),false,0);   //数据显示完成
                                }
                                else {
                                    vsetwd(0,findViewById(R.id.activity_mc),true,0);
                                }
                            }
                            else {
                                // A status other than "success" empties the list, so rows from an
                                // earlier key are not left on screen.
                                LsItems.clear();
                                lsAdapter.notifyDataSetChanged();
                                vsetwd(0,findViewById(R.id.activity_mc),true,0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response)
                    {
                        super.onError(response);
                        // A network error clears the list and toasts the response message before
                        // the empty state is shown.
                        LsItems.clear();
                        lsAdapter.notifyDataSetChanged();
                        ToastUtil.toastLongMessage(response.message());
                        vsetwd(0,findViewById(R.id.activity_mc),true,0);
                    }
                });
    }
    public void moredata()   //加载更多的收藏课程
    {
        // Same request as getldata but with the raised page and the key saved by the last
        // getldata, so the added rows belong to the same search as the ones shown.
        DensityUtil.getpr(mapp, BaseUrl.gtcourse)
                .params("key",skey)
                .params("index",page)
                .params("limit","10")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mapp,McActivity.this);
                        String body = response.body();
                        System.out.println("-------------->fafsdfgsdgdg=="+body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            boolean isSuccess=false;
                            if (jsonObject.getString("status").equals("success"))
                            {
                                isSuccess=true;
                            }
                            // A status other than "success" steps page back, so a failed page 3 is
                            // asked for again as page 3 on the next load-more.
                            if (isSuccess)    //请求成功；去设置数据
                            {
                                JSONArray jsonArray = jsonObject.getJSONArray("content");
                                if (DensityUtil.istrue(jsonArray))
                                {
                                    // Rows are appended after the existing ones without clearing,
                                    // so earlier rows keep the positions the click listener uses.
                                    for (int i = 0; i <jsonArray.length() ; i++)
                                    {
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<LsItem>() {}.getType();
                                        LsItem lsItem = gson.fromJson(jsonArray.getJSONObject(i).toString(), type);
                                        LsItems.add(lsItem);
                                    }
                                    lsAdapter.notifyDataSetChanged();
                                }
                            }
                            else page--;   //这一页下次重新加载
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response)
                    {
                        // On failure the list is left as it is, and the page is asked for again next.
                        super.onError(response);
                        page--;
                    }
                });
    }
}
