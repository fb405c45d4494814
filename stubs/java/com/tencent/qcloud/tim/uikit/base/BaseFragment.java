// Stand-in for TUIKit's BaseFragment: a framework fragment that can open another one in its place.
package com.tencent.qcloud.tim.uikit.base;

import android.app.Fragment;
import android.app.FragmentTransaction;

public class BaseFragment extends Fragment {

    /** Puts fragment in this fragment's container (hidden: this one stays underneath), back key returns. */
    public void forward(Fragment fragment, boolean hide) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (hide) {
            ft.hide(this).add(getId(), fragment);
        } else {
            ft.replace(getId(), fragment);
        }
        ft.addToBackStack(null).commitAllowingStateLoss();
    }

    /** Back to the fragment underneath. */
    public void backward() {
        getFragmentManager().popBackStack();
    }
}
