package com.ellanor.uichat.zhibo.common.widget.danmaku;

import android.content.Context;
import android.text.TextUtils;

import com.ellanor.uichat.Danmu.MyDanmakuView;

/**
 * Bullet comments: hands each comment, as "name：text" (just the text without a name), to the
 * player's danmaku view, which flies it across the picture. The avatar is not drawn.
 */
public class TCDanmuMgr {

    private MyDanmakuView mDanmakuView;

    public TCDanmuMgr(Context context) {
    }

    public void setDanmakuView(MyDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
    }

    public void addDanmu(String headUrl, String name, String text) {
        if (mDanmakuView != null) {
            mDanmakuView.addDanmaku(TextUtils.isEmpty(name) ? text : name + "：" + text);
        }
    }
}
