// Stand-in for DKVideoPlayer's control component contract (com.dueeeke.videoplayer.controller): a part of a
// controller's overlay (cover, bars, error and completion screens, danmaku...). The controller attaches it, puts
// its view in the overlay unless it was added as private, and tells it every state change.
package com.dueeeke.videoplayer.controller;

import android.view.View;

public interface IControlComponent {
    void attach(BaseVideoController controller);

    View getView();

    /** The controller's controls were shown (a tap) or hidden (another tap). */
    void onVisibilityChanged(boolean isVisible);

    /** A VideoView.STATE_* value. */
    void onPlayStateChanged(int playState);

    /** VideoView.PLAYER_NORMAL or PLAYER_FULL_SCREEN. */
    void onPlayerStateChanged(int playerState);
}
