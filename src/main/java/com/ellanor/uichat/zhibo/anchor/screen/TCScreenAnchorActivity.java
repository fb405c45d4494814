package com.ellanor.uichat.zhibo.anchor.screen;

import com.ellanor.uichat.zhibo.anchor.TCCameraAnchorActivity;

/**
 * The anchor's live room when the screen is captured instead of the camera: the same room, extras
 * and pusher as TCCameraAnchorActivity, with the screen capture as its source.
 */
public class TCScreenAnchorActivity extends TCCameraAnchorActivity {

    @Override
    protected String previewText() {
        return "屏幕录制中";
    }
}
