// Stand-in for TUIKit's SelectionActivity: a text entry screen built in code. startTextSelection opens it with
// the bundle's "title", "init_content" and "limit" (max length); the title bar's "确定" hands the text to the
// listener and closes it.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.base.BaseActvity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public class SelectionActivity extends BaseActvity {
    private static OnResultReturnListener sListener;
    private EditText mInput;

    public interface OnResultReturnListener {
        void onReturn(Object res);
    }

    public static void startTextSelection(Context context, Bundle bundle, OnResultReturnListener listener) {
        sListener = listener;
        Intent intent = new Intent(context, SelectionActivity.class);
        intent.putExtra("content", bundle);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getBundleExtra("content");
        if (b == null) b = new Bundle();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this);
        titleBar.setTitle(b.getString("title", ""), ITitleBarLayout.POSITION.MIDDLE);
        titleBar.setTitle("确定", ITitleBarLayout.POSITION.RIGHT);
        titleBar.getRightIcon().setVisibility(View.GONE);
        root.addView(titleBar);
        mInput = new EditText(this);
        mInput.setText(b.getString("init_content", ""));
        int limit = b.getInt("limit", 0);
        if (limit > 0) mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        root.addView(mInput);
        setContentView(root);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnResultReturnListener l = sListener;
                sListener = null;
                if (l != null) l.onReturn(mInput.getText().toString());
                finish();
            }
        });
    }

    /** The text field (tests type into it). */
    public EditText getInput() {
        return mInput;
    }
}
