// Stand-in for DKVideoPlayer's ErrorView (com.dueeeke.videocontroller.component): shown when the video can't be
// played; a tap tries again.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

public class ErrorView extends StateCover {

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs, "播放失败，点击重试", VideoView.STATE_ERROR);
    }
}
