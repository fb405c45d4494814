/*
 * Shows a group or course ID, taken from the intent, both as text and as a 300 by 300 QR bitmap
 * made by EncodingUtils. A long press on the text copies the ID, and the isclass flag picks
 * between the course and group wording for the title and the toast.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.utils.Dentytil;
import com.tencent.qcloud.tim.uikit.utils.EncodingUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class GdActivity extends AppCompatActivity {

    ImageView backImage;

    TextView titleText;
    TextView groupIdText;

    ImageView qrImage;
    String groupId = "";
    /**
     * Read from the "isclass" extra with a default of false, so callers that omit it get the group
     * wording.
     */
    boolean isclass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gd);

        if (getIntent() != null){
            groupId = getIntent().getStringExtra("gid");
            isclass = getIntent().getBooleanExtra("isclass",false);
        }

        inigd();
    }

    public void inigd(){
        backImage = findViewById(R.id.bkmg);
        qrImage = findViewById(R.id.mg);
        titleText = findViewById(R.id.tltxtt);
        groupIdText = findViewById(R.id.gidtxt);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GdActivity.this.finish();
            }
        });

        // The QR bitmap is built once in setup from the ID passed in the intent; nothing rebuilds
        // it later.
        Bitmap bitmap = EncodingUtils.generateBitmap(groupId, 300, 300);
        qrImage.setImageBitmap(bitmap);
        groupIdText.setText(groupId);

        if (isclass){
            titleText.setText("课程ID二维码");
        }else {
            titleText.setText("群ID二维码");
        }

        groupIdText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //复制
                Dentytil.paste(GdActivity.this,groupId);
                if (isclass){
                    ToastUtil.toastShortMessage("课程ID已复制");
                }else {
                    ToastUtil.toastShortMessage("群ID已复制");
                }

                return false;
            }
        });
    }


}
