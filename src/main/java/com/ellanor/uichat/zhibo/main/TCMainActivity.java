/*
 * Shows the live service's open rooms in a two-line list and opens the tapped one in MyLive.
 * onCreate binds a SimpleAdapter to the shared rooms list. Each onResume calls load(), whose
 * callback rebuilds that list in place, refreshes the adapter and switches the page's empty or
 * offline state. onItemClick reads the same list by position, so the list must always match what
 * is shown.
 */
package com.ellanor.uichat.zhibo.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.Activity.MyLive;
import com.ellanor.uichat.R;
import com.ellanor.uichat.zhibo.common.net.TCHTTPMgr;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线课程: the live rooms open now on the live service, newest first, reloaded whenever the
 * screen shows. A room opens in MyLive, which plays its stream address and shows its title.
 */
public class TCMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Backing data of the adapter, which keeps this reference, so it is changed only by clear and
     * add. Each map holds title, info and url; only title and info are displayed.
     */
    private final List<Map<String, String>> rooms = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_main);
        settle("在线课程");
        ListView lvlist = findViewById(R.id.lvlist);
        adapter = new SimpleAdapter(this, rooms, android.R.layout.simple_list_item_2,
                new String[]{"title", "info"}, new int[]{android.R.id.text1, android.R.id.text2});
        lvlist.setAdapter(adapter);
        lvlist.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, first show included, so the list is refetched each
        // time.
        load();
    }

    /** Empty list: "no data"; a failed request: the offline state, which reloads when tapped. */
    private void load() {
        final View page = findViewById(R.id.activity_tc_main);
        TCHTTPMgr.getInstance().request("/rooms", null, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                rooms.clear();
                // optJSONArray yields null when "rooms" is absent; the loop condition checks it,
                // so a missing key ends as an empty list.
                JSONArray list = data.optJSONArray("rooms");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject room = list.optJSONObject(i);
                    Map<String, String> m = new HashMap<>();
                    m.put("title", room.optString("title"));
                    // optString gives "" for an absent key, so nickname "A" and location "B" give
                    // "A  B", and an absent location gives "A  ".
                    m.put("info", room.optString("nickname") + "  " + room.optString("location"));
                    // Kept for onItemClick only; the adapter's from-keys never show it.
                    m.put("url", room.optString("playUrl"));
                    rooms.add(m);
                }
                // Notified before the page state is switched, so the list matches the state shown.
                adapter.notifyDataSetChanged();
                vsetwd(0, page, rooms.isEmpty(), 0);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Clearing on failure stops old rows from staying visible and clickable while the
                // offline state shows.
                rooms.clear();
                adapter.notifyDataSetChanged();
                vsetwd(0, page, true, 1);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MyLive.class);
        // position indexes rooms directly, which holds because the adapter shows that list with no
        // header.
        intent.putExtra("mlvurl", rooms.get(position).get("url"));
        intent.putExtra("优艾旺旺", rooms.get(position).get("title"));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first; only the ndtlin view triggers a new request.
        if (v.getId() == R.id.ndtlin) load();
    }
}
