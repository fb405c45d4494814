/*
 * Shows the login user's joined IM groups as a selectable list, leaving out groups whose name
 * contains "course_" and the group passed in as Cgid. Earlier choices are restored from the
 * "trgroup" key of the "store" preferences, which holds a JSON array of GtrItem entries keyed by
 * login user and Cgid. Tapping a row posts that group's ID to the server, and the reply decides
 * whether its chosen flag flips. Leaving by the trkmg image or the back key calls savedata before
 * finishing. gItems is shared by the adapter, the click handler, both network callbacks and
 * savedata.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;
import com.tencent.qcloud.tim.uikit.config.TUri;
import com.tencent.qcloud.tim.uikit.modules.group.apply.TrAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.GItem;
import com.tencent.qcloud.tim.uikit.modules.message.GtrItem;
import com.tencent.qcloud.tim.uikit.modules.message.PrItem;
import com.tencent.qcloud.tim.uikit.utils.Dentytil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrActivity extends BaseActvity {

	ArrayList<GItem> gItems = new ArrayList<>();
	TrAdapter trAdapter;
	ListView glist;
	ImageView trkmg;
	/**
	 * If the intent has no "Cgid" extra, getStringExtra returns null and overwrites this empty
	 * default.
	 */
	String Cgid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tr);

		if (getIntent() != null) {
			Cgid = getIntent().getStringExtra("Cgid");
		}
		initr();
	}

	public void initr() {
		trkmg = findViewById(R.id.trkmg);
		glist = findViewById(R.id.glist);
		// Clicks go to onClick below, which saves the choices and then finishes.
		trkmg.setOnClickListener(this);
		trAdapter = new TrAdapter(this, gItems);
		glist.setAdapter(trAdapter);
		// Runs after the adapter is attached, so notifyDataSetChanged in the async callback
		// refreshes this list.
		getsave();

		glist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (Dentytil.isdouble()) {
					return;
				}
				// The footer added below sits at position gItems.size(), so this check ignores it;
				// with 3 groups, a tap at position 3 posts nothing.
				if (position < gItems.size()) {
					trpost(position);
				}
			}
		});

		View footer = LayoutInflater.from(this).inflate(R.layout.ftvw, null,
				false);
		glist.addFooterView(footer);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.trkmg) {
			savedata();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true to consume the key, so the default back handling does not run a second time
		// after the save and finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			savedata();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Loads joined groups and marks those saved as selected for this user and group
	public void getsave() {
		SharedPreferences sp = getSharedPreferences("store", Context.MODE_PRIVATE);
		String trgs = sp.getString("trgroup", "");
		if (Dentytil.istrue(trgs)) {
			try {
				JSONArray ja = new JSONArray(trgs);
				ArrayList<String> savedGids=new ArrayList<>();
				for (int j = 0; j < ja.length(); j++) {
					Gson gson = new Gson();
					Type gsonType = new TypeToken<GtrItem>() {
					}.getType();
					GtrItem gt = gson.fromJson(ja.getString(j), gsonType);
					// An entry counts only when both the login user and Cgid match; IDs from
					// several matching entries are all added.
					if(gt.getWwid().equals(TIMManager.getInstance().getLoginUser())&&gt.getSelfgid().equals(Cgid)){
						savedGids.addAll(gt.getGds());
					}
				}

				// The list fills only when this callback succeeds; onError leaves gItems as it
				// was.
				V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
					@Override
					public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {

						gItems.clear();
						for (V2TIMGroupInfo ti : v2TIMGroupInfos) {
							// Both branches filter the same way, and only this one restores chosen
							// flags.
							if (!ti.getGroupName().contains("course_")) {
								if(!ti.getGroupID().equals(Cgid)) {
									GItem gi = new GItem();
									gi.setGid(ti.getGroupID());
									gi.setGname(ti.getGroupName());
									gi.setIschose(false);
									// Saved IDs for groups no longer joined match nothing here,
									// and savedata rebuilds from gItems, so they are dropped on the
									// next save.
									for (int j = 0; j < savedGids.size(); j++) {
										if (gi.getGid().equals(savedGids.get(j))) {
											gi.setIschose(true);
										}
									}
									gItems.add(gi);
								}
							}
						}
						trAdapter.notifyDataSetChanged();
					}
					@Override
					public void onError(int i, String s) {

					}
				});
			} catch (JSONException e) {
				// Stored JSON that fails to parse lands here, so no group list is requested and
				// the list stays empty.
				e.printStackTrace();
			}
		}else{
			// With nothing stored, every listed group starts unchosen.
			V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
				@Override
				public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
					gItems.clear();
					for (V2TIMGroupInfo ti : v2TIMGroupInfos) {
						if (!ti.getGroupName().contains("course_")) {
							if(!ti.getGroupID().equals(Cgid)) {
								GItem gi = new GItem();
								gi.setGid(ti.getGroupID());
								gi.setGname(ti.getGroupName());
								gi.setIschose(false);
								gItems.add(gi);
							}
						}
					}
					trAdapter.notifyDataSetChanged();
				}
				@Override
				public void onError(int i, String s) {

				}
			});
		}

	}

	// Stores the selected groups, replacing any earlier entry for this user and group
	public void savedata() {
		if(Dentytil.istrue(TIMManager.getInstance().getLoginUser())){
			String loginid=TIMManager.getInstance().getLoginUser();
			GtrItem gt=new GtrItem();
			gt.setWwid(loginid);
			gt.setSelfgid(Cgid);
			// Collects the IDs of every row whose flag is currently set.
			for (int i = 0; i < gItems.size(); i++) {
				if(gItems.get(i).isIschose()){
					System.out.println("---------------->打印要保存的数据00==="+i+"==="+"chose==="+gItems.get(i).isIschose());
					gt.getGds().add(gItems.get(i).getGid());
				}
			}
			SharedPreferences sp = getSharedPreferences("store", Context.MODE_PRIVATE);
			String trgs = sp.getString("trgroup", "");
			if(Dentytil.istrue(trgs)){
				try {
					JSONArray ja=new JSONArray(trgs);
					ArrayList<GtrItem> gts=new ArrayList<>();
					for (int j = 0; j < ja.length(); j++) {
						Gson gson = new Gson();
						Type gsonType = new TypeToken<GtrItem>() {}.getType();
						GtrItem entry = gson.fromJson(ja.getString(j), gsonType);
						// Keeps entries for other users or other source groups and drops the old
						// entry for this pair.
						if(!(entry.getWwid().equals(loginid)&&entry.getSelfgid().equals(Cgid))){
							gts.add(entry);
						}
					}
					// With nothing chosen no new entry is added, so this pair's entry disappears
					// from the stored array.
					if(gt.getGds().size()>0){
						gts.add(gt);
					}
					String json=Dentytil.pgstr(gts);
					SharedPreferences.Editor ed = sp.edit();
					ed.putString("trgroup", json);
					// commit writes synchronously, so the data is stored before finish runs.
					ed.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// With no stored value and nothing chosen, nothing is written.
				if(gt.getGds().size()>0){
					ArrayList<GtrItem> gts=new ArrayList<>();
					gts.add(gt);
					String json=Dentytil.pgstr(gts);
					SharedPreferences.Editor ed = sp.edit();
					ed.putString("trgroup", json);
					ed.commit();
				}
			}
		}
	}

	public void trpost(int index) {
		PrItem prItem = new PrItem();
		prItem.setGroupId(gItems.get(index).getGid());
		String json = Dentytil.pgstr(prItem);
		// Sends the tapped group's ID as a JSON body to TUri.agbr.
		Dentytil.postpr(this, TUri.agbr).upJson(json).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				Dentytil.isout(response,TrActivity.this);
				String body = response.body();
				System.out.println("--------------->执行转发=="+body);
				try {
					JSONObject jo=new JSONObject(body);
					// With isSuccess true and content true, a short toast appears and the flag is
					// left alone. With content false the flag flips. With isSuccess false, the
					// content string is shown as a long toast.
					if (jo.getBoolean("isSuccess")) {
						if(jo.getBoolean("content")){
							ToastUtil.toastShortMessage("该群不能转发");
						}else{
							// A flip only changes memory; it is stored only when savedata runs.
							if(gItems.get(index).isIschose()){
								gItems.get(index).setIschose(false);
							}else{
								gItems.get(index).setIschose(true);
							}
							trAdapter.notifyDataSetChanged();
						}
					} else {
						System.out.println("--------------->执行弹窗==");
						ToastUtil.toastLongMessage(jo.getString("content"));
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
