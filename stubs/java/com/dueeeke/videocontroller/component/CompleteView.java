// Stand-in for DKVideoPlayer's CompleteView (com.dueeeke.videocontroller.component): shown when playback has
// completed; a tap plays the video again.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

public class CompleteView extends StateCover {

    public CompleteView(Context context) {
        this(context, null);
    }

    public CompleteView(Context context, AttributeSet attrs) {
        super(context, attrs, "重新播放", VideoView.STATE_PLAYBACK_COMPLETED);
    }
}
