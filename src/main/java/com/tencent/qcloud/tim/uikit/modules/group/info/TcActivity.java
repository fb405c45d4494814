/*
 * Lists complaint reasons chosen by the "type" extra: "0" gives the user reasons, any other value
 * the group reasons. Each entry's id is its index as a string. Tapping a reason opens CmpActivity
 * with the target id, the type and the reason text under "tag". Tapping the list footer opens
 * CmActivity, and the back image closes the screen.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;
import com.tencent.qcloud.tim.uikit.modules.group.apply.CTgAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.TgItem;
import com.tencent.qcloud.tim.uikit.utils.Dentytil;

import java.util.ArrayList;

public class TcActivity extends BaseActvity {

    ImageView tcBackView;
    ListView tglist;
    ArrayList<TgItem> tgItems = new ArrayList<TgItem>();
    CTgAdapter tgAdapter;
    String[] userComplaintReasons = new String[]{"发布不适当内容对我造成骚扰", "存在欺诈骗钱行为", "此账号可能被盗用了", "存在侵权行为", "发布仿冒品信息"};
    String[] groupComplaintReasons = new String[]{"群成员存在赌博行为", "群成员存在欺诈骗钱行为", "群成员发布不适当的信息对我造成骚扰", "群成员传播谣言信息", "群成员在发布仿冒品信息"};
    /**
     * Both defaults are overwritten in onCreate by getStringExtra, which yields null for a missing
     * extra; type must end up non-null, since intg calls equals on it.
     */
    String Ctid = "";
    String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc);

        Dentytil.changStatusIconCollor(this, true);
        if (getIntent() != null) {
            Ctid = getIntent().getStringExtra("Ctid");
            type = getIntent().getStringExtra("type");
        }

        intg();
    }

    public void intg() {
        tcBackView = findViewById(R.id.tckmg);
        // This activity is passed as the click listener; onClick below handles the back image.
        tcBackView.setOnClickListener(this);

        tglist = findViewById(R.id.tglist);
        // Cleared so that calling intg again does not duplicate the reasons.
        tgItems.clear();

        // Only the exact value "0" selects user reasons; "2", as sent by NGroupInfoFragment, falls
        // to the group list.
        if (type.equals("0")) {
            for (int i = 0; i < userComplaintReasons.length; i++) {
                TgItem tgItem = new TgItem();
                // The id is the position in the chosen array, so the first reason gets "0".
                tgItem.setTgid(i + "");
                tgItem.setTgname(userComplaintReasons[i]);
                tgItems.add(tgItem);
            }
        } else {
            for (int i = 0; i < groupComplaintReasons.length; i++) {
                TgItem tgItem = new TgItem();
                tgItem.setTgid(i + "");
                tgItem.setTgname(groupComplaintReasons[i]);
                tgItems.add(tgItem);
            }
        }
        tgAdapter = new CTgAdapter(this, tgItems);
        tglist.setAdapter(tgAdapter);

        View footer = LayoutInflater.from(this).inflate(R.layout.cmft_layout, null, false);
        // The footer sits after the five reasons, so its position in the list equals
        // tgItems.size().
        tglist.addFooterView(footer);

        tglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no header, positions 0 to 4 map directly into tgItems; position 5 is the
                // footer.
                if (position < tgItems.size()) {
                    Intent intent = new Intent(TcActivity.this, CmpActivity.class);
                    intent.putExtra("Ctid", Ctid);
                    intent.putExtra("type", type);
                    intent.putExtra("tag", tgItems.get(position).getTgname());
                    startActivity(intent);
                } else {
                    // 点击列表底部的视图
                    Intent intent = new Intent(TcActivity.this, CmActivity.class);
                    startActivity(intent);
                }

            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.tckmg) {
            finish();
        }
    }
}
