// Stand-in for TUIKit's IGroupMemberLayout: a group page with a title bar that shows a GroupInfo.
package com.tencent.qcloud.tim.uikit.modules.group.interfaces;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

public interface IGroupMemberLayout {
    void setParentLayout(Object parent);

    void setDataSource(GroupInfo dataSource);

    TitleBarLayout getTitleBar();
}
