// Stand-in for DKVideoPlayer's controller base (com.dueeeke.videoplayer.controller.BaseVideoController): the overlay
// a VideoView hosts over its picture. It holds control components, passes each play and player state on to them
// (then to its own onPlayStateChanged/onPlayerStateChanged hooks), and a tap shows or hides the controls.
// Components added as private keep their place in the layout (a list row's cover); they are dropped once they
// have been told the player went idle (released).
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class BaseVideoController extends FrameLayout {

    protected VideoView mPlayer;
    /** Component to "is private". */
    protected final LinkedHashMap<IControlComponent, Boolean> mComponents = new LinkedHashMap<>();
    protected boolean mShowing;
    protected boolean mEnableOrientation = true;
    protected int mPlayState = VideoView.STATE_IDLE;
    protected int mPlayerState = VideoView.PLAYER_NORMAL;

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> toggleShowState());
    }

    /** Called by VideoView.setVideoController. */
    public void setMediaPlayer(VideoView player) {
        mPlayer = player;
    }

    public VideoView getPlayer() {
        return mPlayer;
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent c : components) addControlComponent(c, false);
    }

    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mComponents.put(component, isPrivate);
        View view = component.getView();
        if (!isPrivate && view != null && view.getParent() == null) addView(view);
        component.attach(this);
        component.onPlayerStateChanged(mPlayerState);
        component.onPlayStateChanged(mPlayState);
        component.onVisibilityChanged(mShowing);
    }

    public void removeControlComponent(IControlComponent component) {
        mComponents.remove(component);
        if (component.getView() != null && component.getView().getParent() == this) removeView(component.getView());
    }

    public void setPlayState(int playState) {
        mPlayState = playState;
        for (IControlComponent c : new ArrayList<>(mComponents.keySet())) c.onPlayStateChanged(playState);
        if (playState == VideoView.STATE_IDLE) {
            setShowing(false);
            mComponents.values().removeIf(Boolean::booleanValue);
        }
        onPlayStateChanged(playState);
    }

    public void setPlayerState(int playerState) {
        mPlayerState = playerState;
        for (IControlComponent c : new ArrayList<>(mComponents.keySet())) c.onPlayerStateChanged(playerState);
        onPlayerStateChanged(playerState);
    }

    public int getPlayState() {
        return mPlayState;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    protected void onPlayStateChanged(int playState) {
    }

    protected void onPlayerStateChanged(int playerState) {
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        setShowing(true);
    }

    public void hide() {
        setShowing(false);
    }

    public void toggleShowState() {
        setShowing(!mShowing);
    }

    protected void setShowing(boolean showing) {
        mShowing = showing;
        for (IControlComponent c : new ArrayList<>(mComponents.keySet())) c.onVisibilityChanged(showing);
    }

    /** Whether the screen may turn with the device while playing (kept; the stand-in never turns it). */
    public void setEnableOrientation(boolean enableOrientation) {
        mEnableOrientation = enableOrientation;
    }

    /** Lets a controller take the back press first; the base takes none. */
    public boolean onBackPressed() {
        return false;
    }
}
