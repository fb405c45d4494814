// Stand-in for TUIKit's FaceFragment, the emoji panel. The app only uses its static flag iscourse (the chat is a
// course room); the panel itself is an empty fragment.
package com.tencent.qcloud.tim.uikit.component.face;

import androidx.fragment.app.Fragment;

public class FaceFragment extends Fragment {
    public static boolean iscourse = false;
}
