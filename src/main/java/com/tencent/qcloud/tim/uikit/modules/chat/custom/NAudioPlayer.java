package com.tencent.qcloud.tim.uikit.modules.chat.custom;

import android.media.MediaPlayer;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.IOException;

/**
 * The course room's player of lecture voice messages. cpos is the index, in the course chat's
 * message list, of the lecture message reached (-1 for none): Course restores it per course from
 * the store key "datapos" and saves it back, and nMessageListAdapter scrolls to it. A clip that
 * ends is followed by the next voice message of the list, so the lecture goes on.
 */
public class NAudioPlayer {
    private static final NAudioPlayer instance = new NAudioPlayer();
    private int cpos = -1;
    private boolean seekBarChanging;
    private MediaPlayer player;

    public static NAudioPlayer getInstance() {
        return instance;
    }

    public int getCpos() {
        return cpos;
    }

    public void setCpos(int cpos) {
        this.cpos = cpos;
    }

    /** Plays the voice message at index of the adapter's message list; cpos becomes index. */
    public void play(final MessageListAdapter adapter, final int index) {
        release();
        cpos = index;
        seekBarChanging = false;
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
                for (int i = index + 1; i < adapter.getItemCount() - 1; i++) {
                    if (adapter.getItem(i + 1).getMsgType() == MessageInfo.MSG_TYPE_AUDIO) {
                        play(adapter, i);
                        return;
                    }
                }
            }
        });
        try {
            player.setDataSource(adapter.getItem(index + 1).getDataPath());
            player.prepare();
            player.start();
        } catch (IOException e) {
            release();
        }
    }

    /** While true (the seek bar is dragged, or the room is paused) the clip is held; false goes on. */
    public void setSeekBarChanging(boolean seekBarChanging) {
        this.seekBarChanging = seekBarChanging;
        if (player == null) return;
        if (seekBarChanging && player.isPlaying()) {
            player.pause();
        } else if (!seekBarChanging) {
            player.start();
        }
    }

    /** Ends the playing; the position stays, for Course to save. */
    public void stopPlay() {
        seekBarChanging = false;
        release();
    }

    private void release() {
        if (player != null) player.release();
        player = null;
    }
}
