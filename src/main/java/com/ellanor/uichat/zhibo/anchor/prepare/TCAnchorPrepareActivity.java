/*
 * Shows the screen where a streamer sets up a live session, checks the input, and then starts
 * either the camera or the screen anchor activity with the choices passed as Intent extras. The
 * title comes from the text field or from a grid of suggested titles. Level labels (multi-select)
 * and course-type labels (single-select) are backed by parallel LeItem lists whose chosen flags
 * the label listeners update. A picked cover image is uploaded by taav in two network steps, and
 * the mUploadingCover flag blocks publishing while that runs. The title is saved to shared
 * preferences on publish, on cancel and on Back. Permission results arrive through request codes 1
 * (location), 2 (storage/phone/audio) and 3 (camera).
 */
package com.ellanor.uichat.zhibo.anchor.prepare;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.Adapter.TgAdapter;
import com.ellanor.uichat.Item.LeItem;
import com.ellanor.uichat.Item.UgItem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.BToast;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.Gputil;
import com.ellanor.uichat.Util.LabelsView;
import com.ellanor.uichat.Util.POP;
import com.ellanor.uichat.Util.Upmg;
import com.ellanor.uichat.Util.ViewClickVibrate;
import com.ellanor.uichat.zhibo.anchor.TCCameraAnchorActivity;
import com.ellanor.uichat.zhibo.anchor.screen.TCScreenAnchorActivity;
import com.ellanor.uichat.zhibo.audience.TCCustomSwitch;
import com.ellanor.uichat.zhibo.common.net.TCHTTPMgr;
import com.ellanor.uichat.zhibo.common.utils.TCUtils;
import com.ellanor.uichat.zhibo.login.TCUserMgr;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity of prepare to publish livevideo
 */
public class TCAnchorPrepareActivity extends BaseActivity implements View.OnClickListener, TCLocationHelper.OnLocationListener {
    private static final String TAG = TCAnchorPrepareActivity.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult: takePhoto uses CAPTURE_IMAGE_CAMERA, the
     * gallery branch of getPicFrom uses IMAGE_STORE, and cropPhoto uses CROP_CHOOSE.
     */
    private static final int CAPTURE_IMAGE_CAMERA  = 100;
    private static final int IMAGE_STORE = 200;
    private static final int CROP_CHOOSE = 10;
    private EditText mTvTitle;
    private ImageView mIvPublish;
    private TextView mTvReturn,mTvPicTip,mTvLocation;
    private ImageView mIvCover;
    private TCCustomSwitch mSwitchLocate;
    /**
     * Only compared with 992 in startPublish: 992 starts TCScreenAnchorActivity, and any other
     * value, including the initial 991, starts TCCameraAnchorActivity.
     */
    private int mRecordType    = 991;//所选择的录制模式
    private boolean mUploadingCover = false;//是否正在上传封面，避免发布视频时封面没有上传完成
    /**
     * Starts as the result of checkPublishPermission and turns true later in
     * onRequestPermissionsResult under code 2; getPicFrom refuses to open the camera or gallery
     * while it is false.
     */
    private boolean mPermission = false;//是否获取权限成功
    private View mPicChsDialog;//图片选择对话框
    /**
     * Both are set from createCoverUri, so either can hold null when external storage is
     * unavailable or the write permission is still missing.
     */
    private Uri mSourceFileUri, mCropFileUri;
    /**
     * One popup host shared by the photo-choice buttons and by chspop; every option inside those
     * popups closes it with pop.dismis().
     */
    POP pop;
    MyApplication mapp;
    private ImageView setmg;
    ImageView chmg;
    GridView tgrid;
    LabelsView labels,csbels;
    /**
     * Pool of suggested titles; onCreate shows the first four, and the chmg button swaps in four
     * entries picked by index from this array.
     */
    String[]stles={"一键get秋季最潮单品?", "能穿的护肤品，你心动吗？", "最新潮流单品", "带货达人带你买买买", "你的内衣真的都穿对了吗",
            "一条裤子，百搭各种风格。", "七色，带你玩转一周。", "秋季养膘？让你不知不觉瘦瘦瘦。","做健身房那个香汗淋漓的女人。","双杯设计，陪伴你的任何时刻.","潮流机车裤，让你的这个秋天酷起来。","吉普森印花，低调的潮酷。"};
    TgAdapter tgAdapter;
    /**
     * The list instance handed to tgAdapter; it is cleared and refilled in place and then
     * notifyDataSetChanged is called, so reassigning the field would detach it from the grid.
     */
    ArrayList<String> tles =new ArrayList<>();
    /**
     * strs and ids are parallel: the label at index i carries id ids[i], so both arrays must keep
     * the same length and order.
     */
    String[] strs = {"销售总监", "销售经理", "销售主任", "vip会员", "会  员", "顾  客", "游客"};
    Integer[] ids = {4, 6, 8, 10, 11, 12, -1};
    /**
     * hots, leItems, chots and cltes are filled in the same order as their label views, because
     * the select listeners use the label position directly as an index into leItems or cltes.
     */
    ArrayList<String> hots = new ArrayList<>();//级别名称集合
    ArrayList<LeItem> leItems = new ArrayList<>();//用户可选择的级别列表
    ArrayList<LeItem> cltes = new ArrayList<>();//课程类型集合
    String[] csts = {"公开直播", "团队直播"};
    ArrayList<String> chots = new ArrayList<>();//课程类型集合
    /**
     * cds runs parallel to csts, giving the id for each course-type label built in permission mode
     * 3.
     */
    Integer[] cds = {1, 2};
    TextView cstype;
    LinearLayout elin;
    /**
     * tpstog controls whether a password is attached; notg sets showct, which is passed on as the
     * "ntshow" extra.
     */
    ToggleButton tpstog,notg;
    boolean showct=false;
    List<LocalMedia> selectList;
    /**
     * An empty string means no password; it is set only when a password of at least six characters
     * is confirmed in the getlo dialog.
     */
    String password = "";
    /**
     * Binds the views and click handlers, requests publish permissions, loads the saved cover and
     * title, fills the suggestion grid, and builds the label groups.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_prepare);
        mapp = (MyApplication) getApplication();
        Gputil.changStatusIconCollor(this,true);
        // Makes the status bar translucent so the layout can draw behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        elin = findViewById(R.id.elin);
        mTvTitle = findViewById(R.id.anchor_tv_title);
        DensityUtil.setetsp(mTvTitle,elin,"请输入直播标题");
        mTvReturn = findViewById(R.id.anchor_btn_cancel);
        setmg = findViewById(R.id.setmg);
        mTvPicTip = findViewById(R.id.anchor_pic_tips);
        mIvPublish = findViewById(R.id.anchor_btn_publish);
        mIvCover = findViewById(R.id.anchor_btn_cover);
        mTvLocation = findViewById(R.id.anchor_tv_location);
        mSwitchLocate = findViewById(R.id.anchor_btn_location);
        mIvCover.setOnClickListener(this);
        mTvReturn.setOnClickListener(this);
        setmg.setOnClickListener(this);
        mIvPublish.setOnClickListener(this);
        mSwitchLocate.setOnClickListener(this);

        // If any permission is missing, a request goes out with code 2 and the flag stays false
        // until the grant arrives in onRequestPermissionsResult.
        mPermission = checkPublishPermission();

        // The popup is created here, and initCover runs after elin, mTvTitle and mapp are
        // assigned, because it reads the preferences and may hide elin and set the title.
        pop = new POP();
        pop.intiwv(this);
        initPhotoDialog();//初始化图片选择对话框
        initCover();//初始化封面

        tgrid = findViewById(R.id.tgrid);
        chmg = findViewById(R.id.chmg);

        // Keeps indices 0 to 3, so the grid opens with the first four suggested titles, in order.
        for(int i=0;i<stles.length;i++){
            if(i<=3){
                tles.add(stles[i]);
            }
        }
        tgAdapter = new TgAdapter(this,tles);
        tgrid.setAdapter(tgAdapter);

        chmg.setOnClickListener(this);
        tgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a suggestion hides elin, fills the title, and puts the cursor after the
                // last character.
                if(elin.getVisibility()==View.VISIBLE){
                    elin.setVisibility(View.GONE);
                }
               mTvTitle.setText(tles.get(i));
               mTvTitle.setSelection(tles.get(i).length());
            }
        });
        // Runs last because it reads mapp.getLivePermission(), and mapp is assigned at the top of
        // onCreate.
        leveldat();
    }

    /**
     * Fills the level labels from strs/ids and the course-type labels according to the app's live
     * permission mode, then wires the password and show toggles.
     */
    public void leveldat(){
        labels = findViewById(R.id.labels);
        cstype = findViewById(R.id.cstype);
        csbels = findViewById(R.id.csbels);
      // Builds each level label and its LeItem in the same pass so that position i in the label
      // view matches leItems.get(i).
      for (int i = 0; i < strs.length; i++) {
            hots.add(strs[i]);
            LeItem lvitem = new LeItem();
            lvitem.setId(ids[i]);
            lvitem.setGrade(strs[i]);
            leItems.add(lvitem);
        }

        labels.setLabels(hots);

        labels.setSelectType(LabelsView.SelectType.MULTI);
        labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Keeps each LeItem's chosen flag in step with its label; startPublish later reads
                // these flags to build lvstr.
                leItems.get(position).setIschose(isSelect);
            }
        });
        // The course-type lists are emptied before the permission switch refills them.
        chots.clear();
        cltes.clear();
      // Mode 0 hides the course-type views and leaves cltes empty. Mode 1 offers only id 1, mode 2
      // only id 2, and mode 3 both. Any other value leaves the lists empty with the views still
      // visible.
      int pmode=mapp.getLivePermission();
      switch (pmode){
          case 0:
              cstype.setVisibility(View.GONE);
              csbels.setVisibility(View.GONE);
              break;
          case 1:
              chots.add("公开直播");
              LeItem pubitem = new LeItem();
              pubitem.setId(1);
              pubitem.setGrade("公开直播");
              cltes.add(pubitem);
              break;
          case 2:
              chots.add("团队直播");
              LeItem teamitem = new LeItem();
              teamitem.setId(2);
              teamitem.setGrade("团队直播");
              cltes.add(teamitem);
              break;
          case 3:
              for (int i = 0; i < csts.length; i++) {
                  chots.add(csts[i]);
                  LeItem typeitem = new LeItem();
                  typeitem.setId(cds[i]);
                  typeitem.setGrade(csts[i]);
                  cltes.add(typeitem);
              }
              break;
      }
        csbels.setLabels(chots);
        csbels.setSelectType(LabelsView.SelectType.SINGLE);
        csbels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                cltes.get(position).setIschose(isSelect);
            }
        });
        // Preselects the first course type; startPublish still falls back to "1" when no
        // course-type entry is marked chosen.
        csbels.setSelects(0);

        tpstog = findViewById(R.id.tpstog);
        notg = findViewById(R.id.notg);

        tpstog.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Turning the toggle on opens the password dialog; a password is kept only after
                // it is confirmed there. Turning it off drops the password.
                if(on){
                    getlo(TCAnchorPrepareActivity.this);
                }else{
                    password = "";
                }
            }
        });
        notg.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The toggle state is stored as is and sent as the "ntshow" extra when the stream
                // starts.
                showct = on;
            }
        });


    }


    /**
     * Builds and shows the password dialog. Its width is the screen width minus 100dp; for
     * example, a 1080 px screen at density 3 gives 1080 − 300 = 780 px. The returned Dialog is
     * already showing.
     */
    public Dialog getlo(Context context) {
        // 取得屏幕宽度
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int margin = DensityUtil.dp2px(context, 100);

        // 填充对话框的布局
        View view = LayoutInflater.from(context).inflate(R.layout.ad_layout, null);
        TextView dgtxt = view.findViewById(R.id.dgtxt);

        dgtxt.setText("设置密码");

        EditText etps = view.findViewById(R.id.etps);

        LinearLayout digLayout = view.findViewById(R.id.dig_layout);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();

        // The content is the inner dig_layout view, not the inflated root; its buttons are still
        // found through the root view below.
        dialog.setContentView(digLayout, new LinearLayout.LayoutParams(screenWidth - margin,
                LinearLayout.LayoutParams.FILL_PARENT));
        // Touching outside does not close it, so it is left through the cancel or confirm buttons.
        dialog.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.ocancle).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                dialog.dismiss();
                // Cancelling clears any earlier password and switches the toggle off, so the
                // toggle does not stay on without a password.
                password = "";
                tpstog.setToggleOff();
            }
        });

        view.findViewById(R.id.osure).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                String pstx = etps.getText().toString().trim();
                // The trimmed input must have at least six characters. "12345" shows the warning
                // and leaves the dialog open, while "123456" is stored and the dialog closes.
                if(pstx.equals("")||pstx.length()<6){
                    DensityUtil.getudg(context,"您的密码过于简单","好的");
                }else{
                    password = pstx;
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    //初始化封面图和上次保存的标题
    private void initCover() {
        // The cover is chosen in this order: the TCUserMgr cover first, then the "cover" value
        // that taav stored after an upload. A stored value is copied back into TCUserMgr so
        // startPublish's cover_pic extra picks it up.
        String cover = TCUserMgr.getInstance().getCoverPic();
        if (!TextUtils.isEmpty(cover)){
            // Loads the image with rounded corners of radius 10.
            GlideEngine.loadCornerImage(mIvCover, cover, null, 10);
            mTvPicTip.setVisibility(View.GONE);
        }else {
            //读取本地保存的封面
            String stored = mapp.getStore().getString("cover","");
            if (!TextUtils.isEmpty(stored)) {
                TCUserMgr.getInstance().setCoverPic(stored, null);
                GlideEngine.loadCornerImage(mIvCover, stored, null, 10);
                mTvPicTip.setVisibility(View.GONE);
            }
        }
        // Restores the title that savadat saved; when it is accepted, elin is hidden and the
        // title's field gets focus after a 500 ms delay.
        String title = mapp.getSp().getString("title","");
        if(DensityUtil.istrue(title)){
            elin.setVisibility(View.GONE);
            mTvTitle.setText(title); //设置标题
            mTvTitle.setSelection(title.length());

            mTvTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTvTitle.requestFocus();
                }
            }, 500);
        }
    }

    /**
     * 初始化图片选择对话框
     */
    private void initPhotoDialog() {
        // The dialog view is inflated once and kept in mPicChsDialog; all three of its buttons
        // close the shared popup after acting.
        mPicChsDialog = LayoutInflater.from(this).inflate(R.layout.dialog_pic_choose, null, false);
        TextView choosePicCamera = mPicChsDialog.findViewById(R.id.chos_camera);
        TextView choosePicLib = mPicChsDialog.findViewById(R.id.pic_lib);
        TextView cancelBtn = mPicChsDialog.findViewById(R.id.anchor_btn_cancel);

        //相机
        choosePicCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getPicFrom returns at once with a toast when mPermission is false.
                getPicFrom(CAPTURE_IMAGE_CAMERA);
                pop.dismis();
            }
        });

        //相册
        choosePicLib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPicFrom(IMAGE_STORE);
                pop.dismis();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismis();
            }
        });

    }

    /**
     * Handles every click registered in onCreate; the view id selects the action.
     */
    @Override
    public void onClick(View view) {
          // When DensityUtil.isdouble() returns true, the click is dropped for every button
          // handled here.
          if(DensityUtil.isdouble()){
              return;
          }
        switch (view.getId()) {
            case R.id.anchor_btn_publish:
                // Publishing is checked in this order: non-blank title, then title size as counted
                // by TCUtils.getCharacterNum up to 30, then no cover upload running, then a
                // network connection. The first failure shows a toast and stops.
                if (TextUtils.isEmpty(mTvTitle.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入非空直播标题", Toast.LENGTH_SHORT).show();
                    return ;
                }

                if (TCUtils.getCharacterNum(mTvTitle.getText().toString()) > 30){
                    Toast.makeText(getApplicationContext(), "直播标题过长 ,最大长度为15", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mUploadingCover) {
                    Toast.makeText(getApplicationContext(), getString(R.string.publish_wait_uploading), Toast.LENGTH_SHORT).show();
                    return ;
                }
                if(!TCUtils.isNetworkAvailable(this)) {
                    Toast.makeText(getApplicationContext(), "当前网络环境不能发布直播", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The title is saved before startPublish, so it is kept even if startPublish stops
                // because no level is chosen.
                savadat();
                startPublish();
                break;
            case R.id.anchor_btn_cancel:
                // Cancel also saves the title, so it comes back the next time this screen opens.
                savadat();
                finish();
                break;
            case R.id.anchor_btn_cover:
                DensityUtil.getabm(this);
                break;
            case R.id.anchor_btn_location:
                // Flips the location switch. Turning it off only changes the label. Turning it on
                // shows the locating text and starts a lookup if permission is already held; if
                // the lookup cannot start, the switch reverts and the label shows the failure
                // text.
                if (mSwitchLocate.getChecked() == true) {
                    mSwitchLocate.setChecked(false, true);
                    mTvLocation.setText(R.string.text_live_close_lbs);
                } else {
                    mSwitchLocate.setChecked(true, true);
                    mTvLocation.setText(R.string.text_live_location);
                    if (TCLocationHelper.checkLocationPermission(TCAnchorPrepareActivity.this) == true){
                        if (!TCLocationHelper.getMyLocation(TCAnchorPrepareActivity.this, this)){
                            mTvLocation.setText(getString(R.string.text_live_lbs_fail));
                            mSwitchLocate.setChecked(false, false);
                        }
                    }
                }
                break;
            case R.id.chmg:
                // The last valid index; with the 12 titles above, d = 11, and four indices in
                // 0..11 from DensityUtil.randomSet choose the new suggestions.
                int d = stles.length - 1 ; //标题的最大下标
                tles.clear();
                int[] nums = DensityUtil.randomSet(0,d,4);
                for(int i=0;i<nums.length;i++){
                    tles.add(stles[nums[i]]);
                }
                tgAdapter.notifyDataSetChanged();
                break;
            case R.id.setmg:
                chspop();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the trimmed title, even an empty one, under "title" in mapp.getSp(); commit writes
     * synchronously before the caller finishes or moves on.
     */
    public void savadat(){
        String title = mTvTitle.getText().toString().trim();
        SharedPreferences.Editor editor =  mapp.getSp().edit();
        editor.putString("title",title);
        editor.commit();
    }

    /**
     * Collects the chosen levels and the course type, checks them, and starts the anchor activity
     * with all setup values as extras, then closes this screen.
     */
    private void startPublish() {

        // Joins the chosen level ids with commas in label order; choosing the labels with ids 10
        // and 12 gives "10,12", and choosing none leaves "".
        String lvstr="";
        for(int i=0;i<leItems.size();i++){
            if(leItems.get(i).isIschose()){
                if(lvstr.equals("")){
                    lvstr+=leItems.get(i).getId();
                }else{
                    lvstr+=","+leItems.get(i).getId();
                }
            }
        }
        // When DensityUtil.isfalse accepts lvstr, a notice dialog is shown and no activity is
        // started.
        if(DensityUtil.isfalse(lvstr)){
            DensityUtil.getudg(this,"级别未设置","好的");
            return;
        }
        // Starts at "1" and takes the id of the last chosen entry, so with single selection it is
        // the selected course type, or "1" when none is marked.
        String idcs ="1";
        for(int j=0;j<cltes.size();j++){
            if(cltes.get(j).isIschose()){
                idcs = cltes.get(j).getId().toString();
            }
        }
        if(DensityUtil.isfalse(idcs)){
            DensityUtil.getudg(this,"课程类型未设置","好的");
            return;
        }
        Intent intent;
        if (mRecordType == 992) {
            intent = new Intent(this, TCScreenAnchorActivity.class);
        } else {
            intent = new Intent(this, TCCameraAnchorActivity.class);
        }

        // Falls back to the nickname for an empty title, although the publish click already
        // rejects blank titles before this point.
        intent.putExtra("room_title", TextUtils.isEmpty(mTvTitle.getText().toString()) ?
                TCUserMgr.getInstance().getNickname() : mTvTitle.getText().toString());

        intent.putExtra("user_id", TCUserMgr.getInstance().getUserId());
        intent.putExtra("user_nick", TCUserMgr.getInstance().getNickname());
        intent.putExtra("user_headpic", TCUserMgr.getInstance().getAvatar());
        intent.putExtra("cover_pic", TCUserMgr.getInstance().getCoverPic());
        // Sends an empty location when the label shows the failure text or the locating
        // placeholder; any other label text, including the closed-location text, is sent as shown.
        intent.putExtra("user_location",
                mTvLocation.getText().toString().equals(getString(R.string.text_live_lbs_fail)) ||
                mTvLocation.getText().toString().equals(getString(R.string.text_live_location))?
                        "" : mTvLocation.getText().toString());
        intent.putExtra("lvstr",lvstr);
        intent.putExtra("strpe",idcs);
        intent.putExtra("ntshow",showct);
        intent.putExtra("password",password);

        // finish() removes this screen, so Back from the anchor activity does not return here.
        startActivity(intent);
        finish();
    }

    /**
     * Location callback: with the switch on, a zero error shows the address and registers it, and
     * any other error shows the failure text; with the switch off, an empty location is
     * registered.
     */
    @Override
    public void onLocationChanged(int error, double longitude, double latitude, String address) {
        // 开关打开时显示定位地址
        if (mSwitchLocate.getChecked() == true) {
            if (error == 0) {
                mTvLocation.setText(address);

                //注册地址到控制台
                setLocation(address);

            } else {
                mTvLocation.setText(getString(R.string.text_live_lbs_fail));
            }
        } else {
            setLocation("");
        }
    }

    // 向控制台注册地址
    private void setLocation(final String location) {
        // The failure toast goes through runOnUiThread, so it runs on the main thread whichever
        // thread the callback arrives on.
        TCUserMgr.getInstance().setLocation(location, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
            }

            @Override
            public void onFailure(int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "设置位置失败 " +
                                msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }


    /**
     * Handles the picture-selector result: shows the compressed image at once as the cover
     * preview, then starts uploading that file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected item's compressed file is used as the cover.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST){ // 图片选择器的请求码
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null) {
                mTvPicTip.setVisibility(View.GONE);
                String compressPath = selectList.get(0).getCompressPath();
                // The decoded bitmap only fills the preview; the upload reads the file from
                // compressPath itself.
                Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
                mIvCover.setImageBitmap(bitmap);
                taav(compressPath);
            }
        }
    }

    /**
     * Sends the photo to the system crop action, which writes a 750×550 JPEG to mCropFileUri; the
     * result returns under CROP_CHOOSE.
     */
    public void cropPhoto(Uri photoUri) {
        mCropFileUri = createCoverUri("_crop"); //生成封面文件图片的URI（临时）
        /*
         * Android 7.0 起不能直接暴露 file:// URI，
         * 需通过 FileProvider 取得 content:// URI，并授予接收方临时读取权限。
         */
        Intent intent = new Intent("com.android.camera.action.CROP");
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 我们通过检查系统版本，通过FileProvider获取content:// URI。
            photoUri = FileProvider.getUriForFile(this, "com.ellanor.uichat.fileprovider", new File(photoUri.getPath()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop","true");
        //设置指定宽高比
        intent.putExtra("aspectX",750);
        intent.putExtra("aspectY",550);
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 550);

        intent.putExtra("scale",true);
        // No bitmap is returned in the result; the cropped image goes to the EXTRA_OUTPUT Uri
        // instead.
        intent.putExtra("return-data",false); //是否返回bitmap
        intent.putExtra(MediaStore.EXTRA_OUTPUT,mCropFileUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP_CHOOSE);
    }

    /**
     * 封面图片处理
     * 获取 外部文件目录/com/ellanor/uichat/zhibo/userid+type.jpg 的Uri
     */
    private Uri createCoverUri(String type) {
        // The file name is the user id plus the suffix; a user id "u1" with "_crop" gives
        // "u1_crop.jpg" inside <externalFilesDir>/com/ellanor/uichat/zhibo.
        String fileName = TCUserMgr.getInstance().getUserId() + type + ".jpg";
        File out;
        File sdcardDir = this.getExternalFilesDir(null);
        if (sdcardDir == null) {
            Log.e(TAG, "createCoverUri sdcardDir is null");
            return null;
        }
        String cropPath = sdcardDir + "/com/ellanor/uichat/zhibo";
        out = new File(cropPath, fileName);
        // Without write permission, it asks for it under request code 2, the same code
        // checkPublishPermission uses, so a full grant there also sets mPermission, and it returns
        // null for now.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
            return null;
        }
        try{
            File tempFile = new File(cropPath);
            if(!tempFile.exists()){
                tempFile.mkdirs();
            }
            // Any earlier file with this name is deleted so the next capture or crop writes a new
            // file.
            if(out.exists()){
                out.delete();
            }
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "生成封面失败", Toast.LENGTH_SHORT).show();
        }
        return Uri.fromFile(out);
    }

    /**
     * Starts the gallery or camera flow for a cover image, gated on mPermission; the camera path
     * also needs the CAMERA permission.
     */
    private void getPicFrom(int requestCode) {
        if (!mPermission) {
            Toast.makeText(this, getString(R.string.tip_no_permission), Toast.LENGTH_SHORT).show();
            return;
        }

        switch (requestCode) {
            case IMAGE_STORE: // 相册选择图片
                //为了唤起图库而设置的Action
                mSourceFileUri = createCoverUri("_select");//生成封面文件图片的URI（临时）
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                //设置选择类型为图片类型
                intent.setType("image/*");
                //打开图片选择
                startActivityForResult(intent, IMAGE_STORE);
                break;

            case CAPTURE_IMAGE_CAMERA: // 相机拍照并选择图片
                // mSourceFileUri is set before the permission check, so a takePhoto deferred to
                // onRequestPermissionsResult (code 3) writes to this same Uri.
                mSourceFileUri = createCoverUri(""); //生成封面文件图片的URI（临时）
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    //请求权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            3);
                } else {
                    takePhoto();
                }
                break;

        }
    }

    private void takePhoto() { // 利用系统自带的相机应用拍照，照片保存到 mSourceFileUri
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,mSourceFileUri);
        startActivityForResult(intent, CAPTURE_IMAGE_CAMERA);
    }

    // 直播封面上传后台接口
    public void taav(String path){
        // Publishing waits while this is set; every outcome below clears it.
        mUploadingCover = true;
        // The upload has two steps: a request to BaseUrl.aupz returns JSON with isSuccess and
        // content, and content is parsed into a UgItem that Upmg.upsdmg uses to upload the local
        // file. A false isSuccess, a JSONException, a network error or an upload failure each
        // clear mUploadingCover.
        DensityUtil.getpr(mapp, BaseUrl.aupz).params("path_id","5" ).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response,mapp,TCAnchorPrepareActivity.this);
                String ste = response.body();
                try {
                    final JSONObject jsonObject = new JSONObject(ste);
                    // getBoolean throws JSONException when the key is missing or not a boolean,
                    // which lands in the catch below and clears the flag.
                    boolean success = jsonObject.getBoolean("isSuccess");
                    if (success) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<UgItem>() {
                        }.getType();

                        final UgItem ugItem = gson.fromJson(jsonObject.getString("content"), type);
                        Upmg.upsdmg(TCAnchorPrepareActivity.this, path, ugItem, new CosXmlResultListener() {
                            @Override
                            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                                // The returned access URL is combined with the UgItem host through
                                // DensityUtil.ngetimg. The result is saved under "cover" in
                                // mapp.getStore(), where initCover reads it next time, and set in
                                // TCUserMgr for the cover_pic extra.
                                final String picurl = cosXmlResult.accessUrl;
                                mUploadingCover = false;
                                System.out.println("-------------->上传封面获取的图片路径====="+picurl);
                                String cover = DensityUtil.ngetimg(picurl,ugItem.getHost());
                                System.out.println("-------------->上传封面获取的图片路径1111====="+cover);
                                SharedPreferences.Editor editor = mapp.getStore().edit();
                                editor.putString("cover",cover);
                                editor.commit();
                                TCUserMgr.getInstance().setCoverPic(cover,null);
                                System.out.println("-------------->上传封面打印加载图片==" + cover);
                                BToast.showText(TCAnchorPrepareActivity.this, "上传成功", true);
                            }

                            @Override
                            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException e1) {
                                mUploadingCover = false;
                            }
                        });

                    }else{
                        mUploadingCover = false;
                    }
                } catch (JSONException e) {
                    mUploadingCover = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mUploadingCover = false;
            }
        });
    }
    /**
     * Shows a popup of four options plus a close button. The option matching the saved "rep" value
     * is colored red, and tapping an option saves its value and closes the popup.
     */
    public void chspop() {
        View popview = LayoutInflater.from(this).inflate(
                R.layout.rg_pop, null, false);
        TextView stxt = popview
                .findViewById(R.id.stxt);

        TextView htxt = popview
                .findViewById(R.id.htxt);

        TextView sutxt = popview
                .findViewById(R.id.sutxt);

        TextView butxt = popview
                .findViewById(R.id.butxt);

        TextView dstxt = popview
                .findViewById(R.id.dstxt);

        // "rep" defaults to "2"; "1" to "4" map to indices 0 to 3. For example, a stored "3" gives
        // index 2 and colors sutxt red, and any other value leaves no option highlighted.
        String stl = mapp.getSp().getString("rep","2");
        int stlnum = -1;
        switch (stl){
            case "1":
                stlnum = 0;
                break;
            case "2":
                stlnum = 1;
                break;
            case "3":
                stlnum = 2;
                break;
            case "4":
                stlnum = 3;
                break;
        }
        switch (stlnum) {
            case 0:
                stxt.setTextColor(getResources().getColor(R.color.red));
                break;
            case 1:
                htxt.setTextColor(getResources().getColor(R.color.red));
                break;
            case 2:
                sutxt.setTextColor(getResources().getColor(R.color.red));
                break;
            case 3:
                butxt.setTextColor(getResources().getColor(R.color.red));
                break;
        }
        // Each option writes its own value, "1" to "4", under "rep" with a synchronous commit
        // before closing the popup.
        stxt.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                SharedPreferences.Editor editor = mapp.getSp().edit();
                editor.putString("rep","1") ;
                editor.commit();
                pop.dismis();
            }
        });
        htxt.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                SharedPreferences.Editor editor = mapp.getSp().edit();
                editor.putString("rep","2") ;
                editor.commit();
                pop.dismis();
            }
        });
        sutxt.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                SharedPreferences.Editor editor = mapp.getSp().edit();
                editor.putString("rep","3") ;
                editor.commit();
                pop.dismis();
            }
        });
        butxt.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                SharedPreferences.Editor editor = mapp.getSp().edit();
                editor.putString("rep","4") ;
                editor.commit();
                pop.dismis();
            }
        });
        // The dismiss entry closes the popup without changing "rep".
        dstxt.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                pop.dismis();
            }
        });


        pop.show(popview);
    }

    /**
     * Returns true only when storage, phone-state and audio permissions are already granted, or
     * always below Android M, where permissions are granted at install. Otherwise it requests all
     * missing ones together under code 2 and returns false.
     */
    private boolean checkPublishPermission() {
        boolean ret = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.READ_PHONE_STATE);
            }
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.RECORD_AUDIO);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        2);
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Returns true on Lollipop (API 21) and later, false on older versions.
     */
    private boolean checkScrRecordPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        } else {
            return false;
        }
    }





    /**
     * Continues each flow that was waiting on a permission: code 1 starts the location lookup,
     * code 2 enables the image picker, and code 3 opens the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Location was granted: start the lookup; if it cannot start, show the failure text
            // and turn the switch off without notifying listeners.
            case 1:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //定位权限已开启，开始定位
                    if (!TCLocationHelper.getMyLocation(TCAnchorPrepareActivity.this, this)) {
                        mTvLocation.setText(getString(R.string.text_live_lbs_fail));
                        mSwitchLocate.setChecked(false, false);
                    }
                }
                break;

            // Any denied entry returns early and leaves mPermission unchanged, so the check passes
            // only when every entry is granted.
            case 2: //所有权限都允许才算获取权限成功
                for (int ret : grantResults) {
                    if (ret != PackageManager.PERMISSION_GRANTED)return;
                }
                mPermission = true;
                break;
            case 3:
                // Camera granted: takePhoto uses the mSourceFileUri set in getPicFrom before the
                // request.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) takePhoto();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the current title before the default handling closes the activity.
        if(keyCode==KeyEvent.KEYCODE_BACK){
           savadat();
        }
        return super.onKeyDown(keyCode, event);
    }

}
