package com.tencent.qcloud.tim.uikit.modules.chat.custom;

/**
 * The course room's player of lecture voice messages. cpos is the index, in the course chat's
 * message list, of the lecture message reached (-1 for none): Course restores it per course from
 * the store key "datapos" and saves it back, and nMessageListAdapter scrolls to it. A plain player:
 * it sounds nothing and keeps its state.
 */
public class NAudioPlayer {
    private static final NAudioPlayer instance = new NAudioPlayer();
    private int cpos = -1;
    private boolean seekBarChanging;

    public static NAudioPlayer getInstance() {
        return instance;
    }

    public int getCpos() {
        return cpos;
    }

    public void setCpos(int cpos) {
        this.cpos = cpos;
    }

    /** While true (the seek bar is dragged, or the room is paused) the progress is left alone. */
    public void setSeekBarChanging(boolean seekBarChanging) {
        this.seekBarChanging = seekBarChanging;
    }

    /** Ends the playing; the position stays, for Course to save. */
    public void stopPlay() {
        seekBarChanging = false;
    }
}
