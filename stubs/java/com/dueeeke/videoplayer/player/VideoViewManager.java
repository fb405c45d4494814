// Stand-in for DKVideoPlayer's VideoViewManager (com.dueeeke.videoplayer.player): the process-wide registry of
// players by tag, and the "play on a mobile network" setting (kept; the stand-in plays on any network).
package com.dueeeke.videoplayer.player;

import java.util.HashMap;
import java.util.Map;

public class VideoViewManager {

    private static final VideoViewManager INSTANCE = new VideoViewManager();

    private final Map<String, VideoView> mVideoViews = new HashMap<>();
    private boolean mPlayOnMobileNetwork;

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public void setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
        mPlayOnMobileNetwork = playOnMobileNetwork;
    }

    public boolean playOnMobileNetwork() {
        return mPlayOnMobileNetwork;
    }

    public void add(VideoView videoView, String tag) {
        mVideoViews.put(tag, videoView);
    }

    public VideoView get(String tag) {
        return mVideoViews.get(tag);
    }

    public void remove(String tag) {
        mVideoViews.remove(tag);
    }

    /** Releases the player registered under tag and forgets it. */
    public void releaseByTag(String tag) {
        VideoView v = mVideoViews.remove(tag);
        if (v != null) v.release();
    }
}
