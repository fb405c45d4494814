package com.tencent.qcloud.tim.uikit.modules.chat.custom;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.NGroupInfoActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.TrActivity;
import com.tencent.qcloud.tim.uikit.modules.message.TAcItem;

/**
 * The course room's chat: a ChatLayout whose message list is nMessageListAdapter. The title bar's
 * right button opens the course detail (NGroupInfoActivity) with the course's TAcItem, and the "+"
 * button, which Course shows only to admins and the owner, opens TrActivity to relay the course.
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

    /** The course's access item, handed to NGroupInfoActivity under "acItem". */
    public void setAcItem(TAcItem acItem) {
        this.acItem = acItem;
    }
}
