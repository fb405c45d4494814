/*
 * Fragment with no layout: onCreateView falls back to Fragment's default, which gives no view
 * because no layout id is passed. onClick only passes VIBRATE_TIME (60) to VibrateHelp.vSimple.
 */
package com.ellanor.uichat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ellanor.uichat.Util.VibrateHelp;

public class UFragment extends Fragment implements View.OnClickListener {
    private final int VIBRATE_TIME = 60;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }
    /***********************************************功能区********************************************************/
    public void onClick(View view) {
        VibrateHelp.vSimple(view.getContext(), VIBRATE_TIME);
    }

}
