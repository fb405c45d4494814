// Stand-in for TUIKit's PopActionClickListener: a pop-up menu action was chosen for the item at position.
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
