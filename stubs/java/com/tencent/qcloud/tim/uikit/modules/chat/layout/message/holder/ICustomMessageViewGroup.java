// Stand-in for TUIKit's ICustomMessageViewGroup: the row a custom message is drawn into.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {
    /** Puts view in the message's bubble (replacing what was there). */
    void addMessageContentView(View view);
}
