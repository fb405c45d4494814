// Stand-in for DKVideoPlayer's StandardVideoController (com.dueeeke.videocontroller): the base controller plus the
// standard set of components (addDefaultControlComponent) and whether the user may seek.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.controller.BaseVideoController;

public class StandardVideoController extends BaseVideoController {

    protected boolean mCanChangePosition = true;

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the cover, completion, error, title and gesture layers, and the seek bar unless the stream is live. */
    public void addDefaultControlComponent(String title, boolean isLive) {
        Context c = getContext();
        addControlComponent(new CompleteView(c), new ErrorView(c), new PrepareView(c));
        TitleView titleView = new TitleView(c);
        titleView.setTitle(title);
        addControlComponent(titleView);
        if (!isLive) addControlComponent(new VodControlView(c));
        addControlComponent(new GestureView(c));
    }

    public void setCanChangePosition(boolean canChangePosition) {
        mCanChangePosition = canChangePosition;
    }

    public boolean isCanChangePosition() {
        return mCanChangePosition;
    }
}
