/*
 * Shows the conversation list from the chat UI kit's ConversationLayout and turns gestures on it
 * into actions: a tap opens ChatActivity for that conversation, and a long press opens a pop-up
 * menu at the row with pin and delete actions. The menu actions are built once by
 * initPopMenuAction and kept in mConversationPopActions, and showItemPopMenu rewrites the pin
 * label on each show to match the pressed conversation. String events on the default EventBus
 * drive updates: "crefresh" runs refre, which shows emptyView only when the list has no items, and
 * "load" reloads the layout's data. Visibility changes are reported to the application object
 * through setIspop.
 */
package com.ellanor.uichat.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Chat.ChatActivity;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.VibrateHelp;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MsFragment extends Fragment implements View.OnClickListener {
    View mBaseView;
    ImageView addButton;
    ConversationLayout conversationLayout;
    private ListView mConversationPopList;
    private PopDialogAdapter mConversationPopAdapter;
    /**
     * Shared by every menu shown, and its PopMenuAction objects are changed in place by
     * showItemPopMenu, so a label set on one show carries into the next until it is rewritten.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    /**
     * Holds the most recently shown window; the row click and the ten-second timer both dismiss
     * whichever window this field holds when they run, which is the newest one if the menu was
     * opened again meanwhile.
     */
    private PopupWindow mConversationPopWindow;
    MainActivity mainActivity;
    TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from the XML are not applied; the
        // fragment manager attaches the returned view.
        mBaseView = inflater.inflate(R.layout.ms_layout, null, false);
        // The cast ties this fragment to MainActivity; onResume, onHiddenChanged and onClick all
        // go through mainActivity.
        mainActivity=(MainActivity)getActivity();
        // EventBus throws if the same subscriber registers twice, so a second onCreateView on this
        // instance must skip the call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The menu actions' listeners read conversationLayout only when clicked, after inims has
        // set it.
        inims();
        initPopMenuAction();
        return mBaseView;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreateView, so a destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared each time the fragment comes to the foreground; onHiddenChanged sets the same
        // flag to the hidden state when show/hide switches it.
        mainActivity.getMapp().setIspop(false);
    }

    @Subscribe
    public void onEventMainThread(String type){
        if(type.equals("crefresh")){
            refre();
        }else if(type.equals("load")){
            // refre is not called here, so the empty view only updates on a later "crefresh" or a
            // delete.
            conversationLayout.freshdata();
        }
    }
    //隐藏状态变化
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mainActivity.getMapp().setIspop(hidden);
    }

    public void inims(){
        addButton=mBaseView.findViewById(R.id.sadd);
        emptyView=mBaseView.findViewById(R.id.embel);
        // Starts hidden; only refre changes it afterward.
        emptyView.setVisibility(View.GONE);
        addButton.setOnClickListener(this);
        conversationLayout=mBaseView.findViewById(R.id.conversation_layout);
        // The title bar and list are read from inside conversationLayout after this set-up; the
        // kit's own title bar is then hidden.
        conversationLayout.initDefault();
        TitleBarLayout titleBarLayout = conversationLayout.findViewById(R.id.conversation_title);
        titleBarLayout.setVisibility(View.GONE);
        conversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                startChatActivity(conversationInfo);
            }
        });
        conversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo conversationInfo) {
                VibrateHelp.vSimple(view.getContext(), 100);
                startPopShow(view, position, conversationInfo);
            }
        });

    }
    //点击
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.sadd){
            // The activity shows its own pop-up anchored to the add button; this fragment keeps no
            // state for it.
            mainActivity.getpop(addButton);
        }
    }

    /**
     * 根据会话数量显示或隐藏空提示
     */
    public void refre(){
        // Reads the kit adapter's item count at call time, so it must run after the list has
        // changed, as delAction does right after deleteConversation.
        if(conversationLayout.getConversationList().getAdapter().getItemCount()>0){
            emptyView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 聊天基础信息
     * @param info
     */
    private void startChatActivity(ConversationInfo info) {
        // Only type, id and title are copied; no other field of the conversation reaches
        // ChatActivity.
        ChatInfo chatInfo = new ChatInfo();
        // 2 为群聊，1 为单聊
        if(info.isGroup()) {
            chatInfo.setType(2);
        }else{
            chatInfo.setType(1);
        }
        chatInfo.setId(info.getId());
        chatInfo.setChatName(info.getTitle());
        // Started from the application context, which has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK below is needed or Android refuses the start.
        Intent intent = new Intent(MyApplication.instance(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.instance().startActivity(intent);
    }

    /**
     * 菜单列表信息
     */
    private void initPopMenuAction() {
        List<PopMenuAction> conversationPopActions = new ArrayList<>();

        PopMenuAction pinAction = new PopMenuAction();
        pinAction.setActionName(getResources().getString(R.string.chat_top));
        pinAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                // position and data are the conversation's list index and info passed in by
                // showItemPopMenu's click handler, not the menu row; the same action serves pin
                // and unpin, only its label changes.
                conversationLayout.setConversationTop(position, (ConversationInfo) data);
            }
        });
        conversationPopActions.add(pinAction);

        PopMenuAction delAction = new PopMenuAction();
        delAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                conversationLayout.deleteConversation(position, (ConversationInfo) data);
                // Re-checks the count so the empty view appears once the last conversation is
                // removed.
                refre();
            }
        });
        delAction.setActionName(getResources().getString(R.string.chat_delete));
        conversationPopActions.add(delAction);

        // Cleared first so a second call replaces the two actions instead of adding duplicates.
        mConversationPopActions.clear();
        mConversationPopActions.addAll(conversationPopActions);

    }

    /**
     * 聊天右边菜单信息（展示出来）
     * @param view
     * @param position
     * @param conversationInfo
     */
    private void startPopShow(View view, int position, ConversationInfo conversationInfo) {
        float x = view.getX();
        // x is the row's left edge and y its vertical middle, both relative to the row's parent; a
        // row at y=300 with height 120 gives y=360.
        float y = view.getY() + view.getHeight()/2;

        showItemPopMenu(position, conversationInfo, x, y);
    }

    private void showItemPopMenu(final int index, final ConversationInfo conversationInfo, float x, float y) {
        // No menu is shown without actions; the list itself is never null since the field is set
        // at declaration.
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        // A new view, list and adapter are built for each long press, and the click handler
        // captures this press's index and conversation.
        View itemPop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = itemPop.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopMenuAction action = mConversationPopActions.get(position);
                if (action.getActionClickListener() != null) {
                    // Actions get the conversation's list index, not the menu row, so they act on
                    // the pressed conversation.
                    action.getActionClickListener().onActionClick(index, conversationInfo);
                }
                // Dismisses after every row click, whether or not the action had a listener.
                mConversationPopWindow.dismiss();
            }
        });
        for (int i = 0; i < mConversationPopActions.size(); i ++) {
            PopMenuAction action = mConversationPopActions.get(i);
            // Labels are matched by text: a pinned conversation shows the quit label, any other
            // the pin label, and the delete action matches neither and is left alone.
            if (conversationInfo.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }

        }
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        // The adapter gets the shared action list with the labels just rewritten above.
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        mConversationPopWindow = PopWindowUtil.popupWindow(itemPop, mBaseView, (int) x, (int) y);
        //10秒后自动关闭菜单
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConversationPopWindow.dismiss();
            }
        }, 10 * 1000);
    }

}
