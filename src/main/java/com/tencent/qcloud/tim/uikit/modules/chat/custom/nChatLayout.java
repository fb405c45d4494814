package com.tencent.qcloud.tim.uikit.modules.chat.custom;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.NGroupInfoActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.TrActivity;
import com.tencent.qcloud.tim.uikit.modules.message.GtrItem;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.TAcItem;

import java.util.List;

/**
 * The course room's chat: a ChatLayout whose message list is nMessageListAdapter. The title bar's
 * right button opens the course detail (NGroupInfoActivity) with the course's TAcItem, and the "+"
 * button, which Course shows only to admins and the owner, opens TrActivity to relay the course.
 * Each message the login user sends here also goes to the groups chosen there (store "trgroup").
 */
public class nChatLayout extends ChatLayout {
    TAcItem acItem;

    public nChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initDefault() {
        mAdapter = new nMessageListAdapter();
        super.initDefault();
        mTitleBar.setOnRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NGroupInfoActivity.class);
                intent.putExtra("group_id", mChatInfo.getId());
                intent.putExtra("acItem", acItem);
                getContext().startActivity(intent);
            }
        });
        mInputLayout.getmMoreInputButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TrActivity.class);
                intent.putExtra("Cgid", mChatInfo.getId());
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void sendMessage(MessageInfo msg, boolean retry) {
        super.sendMessage(msg, retry);
        String me = TIMManager.getInstance().getLoginUser();
        String trgs = getContext().getSharedPreferences("store", Context.MODE_PRIVATE).getString("trgroup", "");
        if (me == null || trgs.isEmpty()) return;
        List<GtrItem> gts = new Gson().fromJson(trgs, new TypeToken<List<GtrItem>>() {}.getType());
        for (GtrItem gt : gts) {
            if (!gt.getWwid().equals(me) || !gt.getSelfgid().equals(mChatInfo.getId())) continue;
            for (String gid : gt.getGds()) {
                V2TIMManager.getMessageManager().sendMessage(msg.getTimMessage(), null, gid,
                        V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
            }
        }
    }

    /** The course's access item, handed to NGroupInfoActivity under "acItem". */
    public void setAcItem(TAcItem acItem) {
        this.acItem = acItem;
    }
}
