/*
 * Shows a searchable, paged list of LsItem entries under the title set by settle. getldata resets
 * the page to 1, reads the search box and replaces the whole list from the response, while
 * moredata appends the next page for the remembered keyword. Both send key, index and a limit of
 * 10 through DensityUtil.getpr, require a JSON object whose status is "success", and map each
 * element of its content array to an LsItem with Gson. LsItems is shared with NLsAdapter, so each
 * change to it is followed by notifyDataSetChanged. Pull-to-refresh and the keyboard search key
 * both call getldata, load-more advances the page before calling moredata, and tapping a row hands
 * the item to DensityUtil.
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

import com.ellanor.uichat.Adapter.NLsAdapter;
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

/**
 * 我的课程
 * */

public class MsActivity extends BaseActivity {

    RecyclerView mslist;
    SmartRefreshLayout msfresh;

    /**
     * Passed to NLsAdapter at creation and never reassigned afterwards, only cleared and refilled
     * in place, each time followed by notifyDataSetChanged.
     */
    ArrayList<LsItem> LsItems = new ArrayList<>();
     NLsAdapter lsAdapter;
     protected LinearLayoutManager mLinearLayoutManager;
    /**
     * getldata sets this back to 1, and onLoadMore raises it before each request. moredata lowers
     * it again when a page fails, so if page 2 fails the next pull-up asks for page 2 again.
     */
    int page =1;//默认页码
    String skey="";//上次搜索的关键词

    EditText mset;//搜索字段

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ms);

        settle("我的课程");
        // Views and listeners have to exist before the first load, because getldata reads mset and
        // its callbacks use lsAdapter and msfresh.
        initms();

        getldata();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public void initms() {

        mset =findViewById(R.id.mset);
        mslist = findViewById(R.id.mslist);
        msfresh = findViewById(R.id.msfresh);

         lsAdapter = new NLsAdapter(LsItems);


        mLinearLayoutManager = new LinearLayoutManager(this);


        mslist.setLayoutManager(mLinearLayoutManager);
        mslist.setAdapter(lsAdapter);

        msfresh.setOnMultiPurposeListener(new ReLister(this));

        //设置监听事件
        msfresh.setOnRefreshListener(new OnRefreshListener() { //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // A pull restarts from page 1 using whatever text is in the search box at that
                // moment.
                getldata();

            }
        });
        msfresh.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // The page is advanced before the request; moredata undoes this with page-- when
                // the request errors or the status is not success.
                page++;
                moredata();
            }
        });
        //默认关闭加载更多
        msfresh.setEnableLoadMore(false);
        //列表项点击
        lsAdapter.setItemClickListener(new NLsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // When DensityUtil.isdouble returns true the tap is dropped before the item is
                // looked up.
                if (DensityUtil.isdouble()) return;

                //如果需要密码则弹出密码窗口
                if (LsItems.get(position).isNeedPassword()){

                    // position indexes LsItems directly. Items that need a password go to getlo,
                    // and the rest go straight to ncheckpass, both with this activity and mapp.
                    DensityUtil.getlo(MsActivity.this,mapp, LsItems.get(position));

                }else {
                    //不需要则直接验证
                    DensityUtil.ncheckpass(MsActivity.this, mapp , LsItems.get(position));
                }

            }
        });


        //回车键键盘监听事件

       mset.setOnEditorActionListener(new TextView.OnEditorActionListener() {
           @Override
           public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

              // Only the IME search action is consumed. Returning false for any other action
              // leaves it to the default handling.
              if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是搜索键

                  //关闭键盘
                  DensityUtil.hideSoftKeyboard(MsActivity.this);
                  //搜索接口

                  getldata();

                  return true;
              }

              return false;
           }
       });

    }

    //接口
    public void getldata() {

        // Each new search or refresh starts again at page 1, so the response replaces the list
        // instead of extending it.
        page=1;
        String u= BaseUrl.gclist;

        // The keyword is trimmed and sent even when empty. Load-more asks for the same one.
        skey = mset.getText().toString().trim();//搜索关键词

        System.out.println("-------------->打印搜索参数=="+skey);

        // Asks for ten items per page; with the page reset, this requests the first ten matches
        // for skey.
        DensityUtil.getpr(mapp,u).params("key",skey).
                params("index",page).params("limit","10").
                execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                DensityUtil.isout(response ,mapp ,MsActivity.this);

                String s= response.body();

                System.out.println("-------------->fafsdfgsdgdg=="+s);

                try {
                    // A body that is not a JSON object, or that has no status, throws
                    // JSONException. That is caught below and leaves the list as it was.
                    JSONObject jsonObject= new JSONObject(s);

                    String status= jsonObject.getString("status");

                    if (status.equals("success")){

                        // getJSONArray also throws if content is missing or is not an array, which
                        // takes the same catch path.
                        JSONArray jsonArray=jsonObject.getJSONArray("content");

                        //判断列表是否有数据
                        if (DensityUtil.istrue(jsonArray)){
                            //有数据后清除list数据
                            LsItems.clear();

                            // Each element is turned back into JSON text and mapped onto LsItem by
                            // Gson, keeping the server's order.
                            for (int i =0 ; i< jsonArray.length(); i++){
                                Gson gson =new Gson();
                                Type entityType =new TypeToken<LsItem>(){}.getType();

                                LsItem lsItem =gson.fromJson(jsonArray.getJSONObject(i).toString(),entityType);
                                LsItems.add(lsItem);
                            }
                            //不少于10条数据，允许加载更多
                            if (LsItems.size() >= 10){
                                // A first page holding ten items turns load-more on, since it
                                // starts disabled in initms. With 7 items this branch is skipped
                                // and the setting is left as it is.
                                msfresh.setEnableLoadMore(true);
                            }
                            lsAdapter.notifyDataSetChanged();
                            // vsetwd gets false here, after rows arrive, and true on each other
                            // path below that clears the list.
                            vsetwd(0,findViewById(R.id.activity_ms),false,0);
                        }
                        //没有数据，清除上次搜索的列表
                        else {
                            LsItems.clear();
                            lsAdapter.notifyDataSetChanged();
                            vsetwd(0,findViewById(R.id.activity_ms),true,0);
                        }
                    }else {
                        // A status other than success is handled like an empty result: the
                        // previous rows are dropped.
                        LsItems.clear();
                        lsAdapter.notifyDataSetChanged();
                        vsetwd(0,findViewById(R.id.activity_ms),true,0);
                    }

                } catch (JSONException e) {
                    // On a parse error the list and the adapter are left untouched.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                // A network or server error also clears the list, then shows the response message
                // in a long toast.
                LsItems.clear();
                lsAdapter.notifyDataSetChanged();

                ToastUtil.toastLongMessage(response.message());

                vsetwd(0,findViewById(R.id.activity_ms),true,0);
            }
        });

    }

    //加载更多
    public void moredata() {

        String u= BaseUrl.gclist;

        // Load-more sends the key of the last search, not text edited but not yet searched.

        DensityUtil.getpr(mapp,u).params("key",skey).
                params("index",page).params("limit","10").
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        DensityUtil.isout(response ,mapp ,MsActivity.this);

                        String s= response.body();

                        System.out.println("-------------->fafsdfgsdgdg=="+s);

                        try {
                            JSONObject jsonObject= new JSONObject(s);

                            String status= jsonObject.getString("status");

                            if (status.equals("success")){

                                JSONArray jsonArray=jsonObject.getJSONArray("content");

                                // New rows are appended after the existing ones, so each
                                // successful load-more adds one page to the end of LsItems.
                                if (DensityUtil.istrue(jsonArray)){

                                    //循环添加数据进实体对象
                                    for (int i =0 ; i< jsonArray.length(); i++){
                                        Gson gson =new Gson();
                                        Type entityType =new TypeToken<LsItem>(){}.getType();

                                        LsItem lsItem =gson.fromJson(jsonArray.getJSONObject(i).toString(),entityType);
                                        LsItems.add(lsItem);
                                    }
                                    lsAdapter.notifyDataSetChanged();

                                }
                            }else {
                                page--;//这一页下次重新加载
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Undoes the increment from onLoadMore: if page 3 fails, page drops back
                        // to 2, and the next pull-up requests 3 again.
                        page--;
                    }
                });

    }

}
