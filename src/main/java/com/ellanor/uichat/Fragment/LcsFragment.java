/*
 * Shows the child categories of one category ID, either as a vertical RecyclerView list (type "2")
 * or as a grid inside a NestedScrollView (type "3"). getcdata fetches the children from the
 * server, parses the "content" array with Gson into clsItems and notifies whichever adapter type
 * selected. It runs on every onResume and when an EventBus Ftem event arrives with this fragment's
 * categoryId and the action "clsfresh". Tapping an item opens SchActivity with that item's id and
 * name. Each response is also reported to MainActivity.vsetwd: false after a success status, true
 * after another status or a request error.
 */
package com.ellanor.uichat.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Activity.SchActivity;
import com.ellanor.uichat.Adapter.ClsAdapter;
import com.ellanor.uichat.Adapter.GsAdapter;
import com.ellanor.uichat.Item.ClsItem;
import com.ellanor.uichat.Item.Ftem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二、三级列表显示Fragment
 */

public class LcsFragment extends Fragment {
    /**
     * Kept so the asynchronous callbacks can still look up lcs_layout after onCreateView has
     * returned.
     */
    View rootView;
    MyApplication app;
    RecyclerView listView;
    GridView gridView;
    ClsAdapter clsAdapter ;
    GsAdapter gsAdapter;
    protected LinearLayoutManager layoutManager;
    MainActivity mainActivity;
    NestedScrollView nestedScrollView;
    /**
     * With the default "1", or any value other than "2" and "3", no adapter is created and the
     * switch blocks in getcdata do nothing.
     */
    String categoryId,type="1";
    /**
     * Shared by both adapters and both click handlers, so a click position indexes straight into
     * this list.
     */
    ArrayList<ClsItem> clsItems = new ArrayList<>();
    public LcsFragment(String categoryId,String type){
       this.categoryId = categoryId;
       this.type = type;
       // Kept in the arguments too, which the system hands back when it recreates the fragment.
       Bundle args = new Bundle();
       args.putString("categoryId", categoryId);
       args.putString("type", type);
       setArguments(args);
    }

    /** For the system's recreation; categoryId and type come back from the arguments. */
    public LcsFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take precedence over the fields, so values restored after recreation replace
        // the no-arg constructor's defaults.
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
            type = getArguments().getString("type");
        }
        rootView =  inflater.inflate(R.layout.lcs_layout,null,false);
        // The host activity must be a MainActivity; the app instance and the vsetwd calls both
        // come from it.
        mainActivity = (MainActivity) getActivity();
        app = mainActivity.getMapp();
        // onCreateView can run again on the same instance while it is still registered, and
        // EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initlcs();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreateView, so a destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(Ftem ftem) {
        // Events for other categories are ignored, so several instances can be registered at once
        // and only the matching one refetches.
        if (ftem.getCid().equals(categoryId)){
            switch (ftem.getAction()){
                case "clsfresh":
                    getcdata();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume reloads the list when the user comes back, for example from
        // SchActivity.
        getcdata();
    }

    public void initlcs(){
        listView = rootView.findViewById(R.id.listvw);
        gridView = rootView.findViewById(R.id.grivw);
        nestedScrollView = rootView.findViewById(R.id.nest);
        // The type picks which view is shown and which adapter is built; the other container is
        // set to GONE.
        switch (type){
            case "2":
                listView.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.GONE);
                clsAdapter = new ClsAdapter(clsItems);
                listView.setAdapter(clsAdapter);
                layoutManager = new LinearLayoutManager(getContext());
                listView.setLayoutManager(layoutManager);
                clsAdapter.setItemClickListener(new ClsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(getActivity(), SchActivity.class);
                        intent.putExtra("id",clsItems.get(position).getId());
                        intent.putExtra("stle",clsItems.get(position).getName());
                        startActivity(intent);
                    }
                });
                break;
            case "3":
                listView.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                gsAdapter = new GsAdapter(getActivity(),clsItems);
                gridView.setAdapter(gsAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), SchActivity.class);
                        intent.putExtra("id",clsItems.get(position).getId());
                        intent.putExtra("stle",clsItems.get(position).getName());
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    public void getcdata(){
        // The category ID is sent as the "ID" parameter.
        DensityUtil.getpr(app,BaseUrl.agq2)
                .params("ID",categoryId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,app,getActivity());
                        String responseStr = response.body();
                        System.out.println("------------->打印课程二级数据==="+type+"===="+responseStr);
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            String stateStr = jsonObject.getString("status");
                            if(stateStr.equals("success")){
                                JSONArray jsonArray = jsonObject.getJSONArray("content");
                                // If the array fails istrue the old items stay on screen, but
                                // vsetwd below is still called with false.
                                if(DensityUtil.istrue(jsonArray)){
                                    clsItems.clear();
                                    for(int i=0;i<jsonArray.length();i++){
                                        // Each array element is turned back into a JSON string and
                                        // parsed into one ClsItem.
                                        Gson gson = new Gson();
                                        // This local type is scoped to the loop body, so the
                                        // switch after the loop reads the String field.
                                        Type type = new TypeToken<ClsItem>() {}.getType();
                                        ClsItem clsItem = gson.fromJson(jsonArray.getJSONObject(i).toString(),type);
                                        clsItems.add(clsItem);
                                    }

                                    switch (type){
                                        case "2":
                                            clsAdapter.notifyDataSetChanged();
                                            break;
                                        case "3":
                                            gsAdapter.notifyDataSetChanged();
                                            break;
                                    }
                                }
                                mainActivity.vsetwd(0,rootView.findViewById(R.id.lcs_layout),false,0);
                            }else{
                                mainActivity.vsetwd(0,rootView.findViewById(R.id.lcs_layout),true,0);
                            }
                        } catch (JSONException e) {
                            // A parse failure changes nothing: the list stays as it was and vsetwd
                            // is not called.
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a request error the list is emptied and the adapter notified, so
                        // stale items are not left shown, and vsetwd then gets true.
                        clsItems.clear();

                        switch (type){
                            case "2":
                                clsAdapter.notifyDataSetChanged();
                                break;
                            case "3":
                                gsAdapter.notifyDataSetChanged();
                                break;
                        }
                        ToastUtil.toastLongMessage(response.message());
                        mainActivity.vsetwd(0,rootView.findViewById(R.id.lcs_layout),true,0);
                    }
                });
    }
}
