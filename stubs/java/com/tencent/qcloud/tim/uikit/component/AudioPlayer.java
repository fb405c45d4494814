// Stand-in for TUIKit's AudioPlayer: the chat's voice player. It plays no sound; it keeps the path it plays
// until stopped.
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private String mPlayingPath;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void startPlay(String path) {
        mPlayingPath = path;
    }

    public boolean isPlaying() {
        return mPlayingPath != null;
    }

    public void stopPlay() {
        mPlayingPath = null;
    }
}
