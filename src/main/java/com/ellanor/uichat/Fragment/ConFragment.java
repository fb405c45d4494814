/*
 * Shows the friend list from the Tencent IM friendship manager as an indexed contact list, with
 * three fixed rows on top for new friends, groups and the blacklist. onCreateView binds the views
 * and ties the adapter, the floating section decoration and the side IndexBar to the one shared
 * mData list, then loads it. Resuming or showing the fragment reloads the list. A search action
 * filters the friends in place, and emptying the text field reloads the full list. Taps are routed
 * by position: the three fixed rows open their own screens, and any other row opens a friend page
 * with that item.
 */
package com.ellanor.uichat.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Chat.BlackListActivity;
import com.ellanor.uichat.Chat.FdPActivity;
import com.ellanor.uichat.Chat.GroupListActivity;
import com.ellanor.uichat.Chat.NewFriendActivity;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.ChineseToFirstCharUtil;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.ViewClickVibrate;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget.IndexBar;
import com.tencent.qcloud.tim.uikit.component.indexlib.suspension.SuspensionDecoration;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactAdapter;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import java.util.ArrayList;
import java.util.List;

public class ConFragment extends UFragment{
	ImageView cadd;
	ImageView stmg;
	ImageView cnmg;
	LinearLayout zlin;

	/**
	 * Shared by the adapter, the decoration and the index bar. After any load or any search with
	 * matches, indices 0 to 2 hold the fixed rows. A search overwrites this list in place, so the
	 * full list comes back only when refredata runs again.
	 */
	public List<ContactItemBean> mData = new ArrayList<>();
	/**
	 * Scratch list of search matches. It is cleared at the start of each search that passes the
	 * empty checks.
	 */
	ArrayList<ContactItemBean> tembn = new ArrayList<>();

	EditText ettxt;
	RecyclerView recView;
	private  CustomLinearLayoutManager mManager;
	private ContactAdapter mAdapter;
	private IndexBar mIndexBar;
	private TextView mTvSideBarHint;
	private SuspensionDecoration mDecoration;

	View conview;
	MainActivity mainac;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		conview = inflater.inflate(R.layout.con_layout,null , false);
		// Requires the host activity to be MainActivity. Any other host would make this cast
		// throw.
		mainac = (MainActivity)getActivity();
		// Views and the adapter must exist before refredata, because its callback pushes data into
		// mAdapter, mIndexBar and mDecoration.
		inictf(conview);
		refredata();
		return conview;
	}

	public void inictf(View conview){
		cadd = conview.findViewById(R.id.cadd);
		stmg = conview.findViewById(R.id.stmg);
		cnmg = conview.findViewById(R.id.cnmg);
		zlin = conview.findViewById(R.id.zlin);

		ettxt = conview.findViewById(R.id.ettxt);
		recView = conview.findViewById(R.id.recView);
		mIndexBar = conview.findViewById(R.id.dxbar);
		mTvSideBarHint = conview.findViewById(R.id.contact_BarHint);

		//设置RecyclerView管理器
		mManager = new CustomLinearLayoutManager(getContext());
		recView.setLayoutManager(mManager);
		mAdapter = new ContactAdapter(mData);
		recView.setAdapter(mAdapter);

		//添加自定义分割线
		mDecoration = new SuspensionDecoration(getContext(), mData);
		recView.addItemDecoration(mDecoration);

		//使用indexBar
		mIndexBar.setPressedShowTextView(mTvSideBarHint)//设置HintTextView
				.setNeedRealIndex(false)//设置不需要真实的索引
				.setLayoutManager(mManager);//设置RecyclerView的LayoutManager


		cadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainac.getpop(cadd);
			}
		});

		DensityUtil.setet(ettxt,stmg, zlin,"请输入好友名称");
		// Shows the clear icon cnmg while there is text, and reloads the full list when the field
		// becomes empty.
		setone(ettxt, cnmg);


		//Adapter条目监听回调
		mAdapter.setOnItemClickListener(new ContactListView.OnItemClickListener() {
			@Override
			public void onItemClick(int position, ContactItemBean contactItemBean) {
				// Positions 0 to 2 are the fixed rows that refredata and search add; any other
				// position is a friend.
				if (position == 0){
					Intent intent = new Intent(MyApplication.instance(), NewFriendActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyApplication.instance().startActivity(intent);
				}else if (position == 1){
					Intent intent = new Intent(MyApplication.instance(), GroupListActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyApplication.instance().startActivity(intent);
				}else if (position == 2) {
					Intent intent = new Intent(MyApplication.instance(), BlackListActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyApplication.instance().startActivity(intent);
				}else{
					Intent intent = new Intent(MyApplication.instance(), FdPActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("content",contactItemBean);
					MyApplication.instance().startActivity(intent);
				}
			}
		});


		ettxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Only the search key is handled. Returning false for other actions leaves them to
				// the default handling. Blank input shows a dialog and does not search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					if (DensityUtil.isfalse(ettxt.getText().toString())){
						DensityUtil.getudg(getActivity(),"搜索为空！","好的");
						return true;
					}
					DensityUtil.hideSoftKeyboard(getActivity());
					search();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * When mgo clears the field, the text watcher sees length 0. It then hides mgo and calls
	 * refredata, so clearing also undoes any earlier filter.
	 */
	public void setone(EditText et,ImageView mgo){
		mgo.setOnClickListener(new ViewClickVibrate() {
			public void onClick(View v) {
				super.onClick(v);
				et.getText().clear();
			}
		});
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.length() > 0) {
					mgo.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the icon's space in the layout, so the field does not shift
					// when the icon toggles.
					mgo.setVisibility(View.INVISIBLE);
					refredata();
				}
			}
		});
	}



	/**
	 * Filters friends in place by a single label: the remark if set, otherwise the nickname,
	 * otherwise the id. Matching uses case-insensitive substring tests. For example, a remark of
	 * "Alice" and a query of " LI " become "alice" and "li", so the row is kept. A second search
	 * filters the already filtered list, not the full one.
	 */
	public void  search(){
		String str = ettxt.getText().toString().trim().toLowerCase();
		String pstr = "";
		// Numeric queries skip the conversion, so only the raw text is compared.
		if (!DensityUtil.isNumeric(str)) {
			pstr = ChineseToFirstCharUtil.getpells(str).toLowerCase();
		}
		if (mData != null && !mData.isEmpty()) {
			if (TextUtils.isEmpty(str)) {return;}
			tembn.clear();
			// Starts at 3 to skip the fixed top rows, which are never matched.
			for (int i = 3; i < mData.size(); i++) {
				String sh;
				if (!TextUtils.isEmpty(mData.get(i).getRemark())) {
					sh = mData.get(i).getRemark().toLowerCase();
				} else if (!TextUtils.isEmpty(mData.get(i).getNickname())){
					sh = mData.get(i).getNickname().toLowerCase();
				} else {
					// The id fallback is lowercased too, as the typed text is.
					sh = mData.get(i).getId().toLowerCase();
				}
				// When pstr passes DensityUtil.istrue, a row also matches if its label contains
				// the converted query.
				if (DensityUtil.istrue(pstr)) {
					if (sh.contains(str) || sh.contains(pstr)) {
						tembn.add(mData.get(i));
					}
				} else {
					if (sh.contains(str)) {
						tembn.add(mData.get(i));
					}
				}
			}
			// With no matches, mData and every view stay as they were, and the previous list stays
			// shown.
			if (tembn.size() > 0) {
				mData.clear();
				// Rebuilds the same three fixed rows as refredata, so the position-based click
				// routing still maps positions 0 to 2 correctly.
				mData.add((ContactItemBean) new ContactItemBean(getResources().getString(R.string.new_friend)).setTop(true).setBaseIndexTag("↑"));
				mData.add((ContactItemBean) new ContactItemBean(getResources().getString(R.string.group)).setTop(true).setBaseIndexTag("↑"));
				mData.add((ContactItemBean) new ContactItemBean(getResources().getString(R.string.blacklist)).setTop(true).setBaseIndexTag("↑"));
				mData.addAll(tembn);
				// All three consumers must get the new list. Otherwise the index bar and the
				// section headers would disagree with the rows shown.
				mAdapter.setDataSource(mData);
				mIndexBar.setSourceDatas(mData).invalidate();
				mDecoration.setDatas(mData);
			}
		}
	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}



	@Override
	public void onResume() {
		super.onResume();

		// Reloads on every resume, which also drops any active search filter.
		refredata();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Called when the fragment is shown or hidden rather than replaced. The list reloads only
		// when it becomes visible.
		if (!hidden) {
			refredata();
		}
	}

	public void refredata(){

		// The result arrives later in a callback. Each outcome clears mData and rebuilds it from
		// scratch, so repeated calls never duplicate rows.
		V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
			@Override
			public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
				mData.clear();
				mData.add((ContactItemBean) new ContactItemBean(getResources().getString(R.string.new_friend)).setTop(true).setBaseIndexTag("↑"));
				mData.add((ContactItemBean) new ContactItemBean(getResources().getString(R.string.group)).setTop(true).setBaseIndexTag("↑"));
				mData.add((ContactItemBean) new ContactItemBean(getResources().getString(R.string.blacklist)).setTop(true).setBaseIndexTag("↑"));
				// Friends are appended in the order the SDK returns them.
				for (V2TIMFriendInfo friendInfo : v2TIMFriendInfos) {
					ContactItemBean temp = new ContactItemBean();
					temp.covertTIMFriend(friendInfo);
					mData.add(temp);
				}
				mAdapter.setDataSource(mData);
				mIndexBar.setSourceDatas(mData).invalidate();
				mDecoration.setDatas(mData);
			}

			@Override
			public void onError(int i, String s) {
				mData.clear();
				mData.add((ContactItemBean) new ContactItemBean(getResources().getString(R.string.new_friend)).setTop(true).setBaseIndexTag("↑"));
				mData.add((ContactItemBean) new ContactItemBean(getResources().getString(R.string.group)).setTop(true).setBaseIndexTag("↑"));
				mData.add((ContactItemBean) new ContactItemBean(getResources().getString(R.string.blacklist)).setTop(true).setBaseIndexTag("↑"));
				mAdapter.setDataSource(mData);
				mIndexBar.setSourceDatas(mData).invalidate();
				mDecoration.setDatas(mData);
			}
		});

	}


}
