/*
 * Edits one text value and hands it back to the caller. The "type" extra picks what is edited: a
 * remark, a signature or a nickname. onCreate reads "type" and "name", intcg fills the title, hint
 * and starting text, and a TextWatcher limits input to 24 width units. Pressing save returns the
 * text in the "nname" extra with result code 1 and finishes.
 */
package com.ellanor.uichat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;

public class CgActivity extends BaseActivity {
    EditText namet;
    Button svbtn;
    /**
     * type "0", "1" and "2" select remark, signature and nickname. Any other string keeps the
     * default title and hint.
     */
    String name = "",type = "0";
    TextView tipxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cg);
        if (getIntent()!=null){
            type= getIntent().getStringExtra("type");
            name = getIntent().getStringExtra("name");
        }
        intcg();
        namet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = namet.getText();
                String str = editable.toString().trim();
                int length = 0;
                // The cursor is read before truncating so the caret stays where the user was
                // typing. It is clamped only if it now lies past the end.
                int cursor = Selection.getSelectionEnd(editable);
                for (int i = 0; i < str.length(); i++) {
                    char b = str.charAt(i);
                    if (b >= 0x20 && b <= 0x7a) {
                        length++;
                    } else {
                        length += 2;
                    }
                    System.out.println("--------------->打印显示数据长度=="+i+"==="+length);
                    if (length > 24) {
                        // Drops the current character and everything after it, so pasted text
                        // beyond the limit is lost as a whole tail.
                        String substring = str.substring(0, i);
                        namet.setText(substring);
                        editable = namet.getText();
                        int total = editable.length();
                        if (cursor > total) {
                            cursor = editable.length();
                        }
                        Selection.setSelection(editable, cursor);
                        Toast.makeText(CgActivity.this,"最大长度为24个字符或12个汉字！",Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void intcg(){
        namet = findViewById(R.id.namet);
        svbtn = findViewById(R.id.svbtn);
        tipxt = findViewById(R.id.tipxt);
        svbtn.setOnClickListener(this);
        // The passed name is filled in only when istrue accepts it. setText runs the watcher, so a
        // prefilled name over 24 units is cut at once. The caret moves to the end only for names
        // shorter than 12 characters.
        if (DensityUtil.istrue(name)){
            namet.setText(name);
            if (name.length()<12){
                namet.setSelection(name.length());
            }
        }
        switch (type){
            case "0":
                settle("备注修改");
                namet.setHint("请输入备注");
                tipxt.setVisibility(View.GONE);
                break;
            case "1":
                settle("签名修改");
                namet.setHint("请输入签名");
                tipxt.setVisibility(View.GONE);
                break;
            case "2":
                settle("昵称修改");
                namet.setHint("请输入昵称");
                tipxt.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.svbtn:
                // The text is returned as shown in the field. The watcher trims it only in the
                // call where it truncates.
                String newName = namet.getText().toString();
                Intent intent = new Intent(this, UsActivity.class);
                intent.putExtra("nname",newName);
                // Result code 1 is a custom value, not RESULT_OK (-1), so the caller must check
                // for 1. Only the intent's extras reach the caller.
                CgActivity.this.setResult(1,intent);
                finish();
                break;
        }
    }
}
