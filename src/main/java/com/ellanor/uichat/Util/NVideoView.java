package com.ellanor.uichat.Util;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * The course player placed in a layout (DvActivity's R.id.nplayer); it plays the course's video
 * and audio files.
 */
public class NVideoView extends VideoView {

    public NVideoView(Context context) {
        super(context);
    }

    public NVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
