/*
 * Shows a course's clips in a grid and handles the action row under it: a share sheet, a popup
 * with the course's rich text, and a collect toggle sent to the server. The hosting DvActivity
 * supplies the clip list, the current course item and the application object, so onCreateView must
 * cast the activity before initfc fills the grid through setfcdata. Tapping a clip stores its
 * index in cpos and its url in url, marks only that CvItem as chosen, and posts the "dvplayer"
 * event on the default EventBus, where listeners can read the new url through getUrl. The sharing
 * methods build either SDK requests for video or text, or a direct intent carrying image files
 * saved to storage.
 */
package com.ellanor.uichat.Fragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ellanor.uichat.Activity.DvActivity;
import com.ellanor.uichat.Adapter.FcAdapter;
import com.ellanor.uichat.Item.CvItem;
import com.ellanor.uichat.Item.FcItem;
import com.ellanor.uichat.Item.LsItem;
import com.ellanor.uichat.Item.SfItem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.CeItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.DonwloadSaveImg;
import com.ellanor.uichat.Util.Lding;
import com.ellanor.uichat.Util.Loading;
import com.ellanor.uichat.Util.POP;
import com.ellanor.uichat.Util.Tools;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the three action rows, and onClick dispatches on the view id.
 */
public class FcFragment extends Fragment implements View.OnClickListener {
    View zview;
    POP pop;
    MyApplication mapp;
    GridView mcgrid;
    /**
     * One CvItem wraps each FcItem from the activity. This list object is handed to FcAdapter at
     * construction and is only cleared and refilled, never reassigned, before each
     * notifyDataSetChanged.
     */
    ArrayList<CvItem> cvItems = new ArrayList<>();
    FcAdapter fcAdapter;
    DvActivity dvActivity;
    /**
     * Empty until it is set from the constructor or the arguments. addata sends whatever value it
     * holds.
     */
    String courseid = "";
    /**
     * The url of the last tapped clip. It stays empty until the first tap.
     */
    String url = "";
    /**
     * Index of the chosen clip. It starts at 0, which matches the first item that setfcdata marks
     * as chosen, and outside code can move it through setCpos.
     */
    int cpos = 0;
    RelativeLayout shre, tgre, ctre;
    ImageView clgv;
    Dialog lding;
    /**
     * shareImage fills this on a worker thread with the files saved for one share, clearing it at
     * the start of each run.
     */
    ArrayList<java.io.File> files = new ArrayList<>();

    /**
     * courseid is only sent as the course id in the collect request made by addata().
     */
    public FcFragment(String courseid) {
        this.courseid = courseid;
        // Kept in the arguments too, which the system hands back when it recreates the fragment.
        Bundle args = new Bundle();
        // The key is spelled "couseid" here and in onCreateView. Both places must match, or
        // getString returns null and courseid becomes null.
        args.putString("couseid", courseid);
        setArguments(args);
    }

    /** For the system's recreation; courseid comes back from the arguments. */
    public FcFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overwrites the field with the saved argument. With no arguments at all, as when the
        // no-arg constructor is used directly, courseid keeps its empty default.
        if (getArguments() != null) {
            courseid = getArguments().getString("couseid");
        }
        // Inflated without a parent. zview is kept because initfc and setfcdata look up their
        // views on it.
        zview = inflater.inflate(R.layout.fc_layout, null, false);
        // The cast throws ClassCastException under any other activity, and the rest of the
        // fragment depends on DvActivity's getters.
        dvActivity = (DvActivity) getActivity();
        mapp = dvActivity.getMapp();
        pop = new POP();
        // The POP popup is prepared once here and reused by getshpop and getpop, each of which
        // passes it a freshly inflated view.
        pop.intiwv(getActivity());
        // Must run after dvActivity and mapp are set, because initfc ends in setfcdata, which
        // reads the activity's clip list and course item.
        initfc();
        return zview;
    }

    public void initfc() {
        mcgrid = zview.findViewById(R.id.mcgrid);
        shre = zview.findViewById(R.id.shre);
        tgre = zview.findViewById(R.id.tgre);
        ctre = zview.findViewById(R.id.ctre);
        clgv = zview.findViewById(R.id.clgv);
        shre.setOnClickListener(this);
        tgre.setOnClickListener(this);
        ctre.setOnClickListener(this);

        fcAdapter = new FcAdapter(getActivity(), cvItems);
        mcgrid.setAdapter(fcAdapter);
        mcgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // cpos and url are set before the post, so a listener that reads getUrl or getCpos
                // while handling the event sees this tap.
                cpos = position;
                url = cvItems.get(position).getFcItem().getUrl();
                EventBus.getDefault().post("dvplayer");
                // Every other flag is cleared, so exactly one item is chosen. For example, tapping
                // position 2 of 4 items leaves only index 2 true.
                for (int j = 0; j < cvItems.size(); j++) {
                    if (j == position) {
                        cvItems.get(j).setIschose(true);
                    } else {
                        cvItems.get(j).setIschose(false);
                    }
                }
                fcAdapter.notifyDataSetChanged();
            }
        });
        setfcdata();
    }

    @Override
    public void onClick(View v) {
        // When DensityUtil.isdouble returns true, the click is dropped before any action runs.
        if (DensityUtil.isdouble()) {
            return;
        }
        switch (v.getId()) {
            case R.id.shre:
                // Builds the share sheet for the course item the activity currently holds.
                getshpop(dvActivity.getLstem());
                break;
            case R.id.tgre:
                getpop();
                break;
            case R.id.ctre:
                addata();
                break;
        }
    }

    public void getshpop(LsItem lsItem) {
        // With no network available, the sheet is not shown at all.
        if (!DensityUtil.existAvailableNetwork(getActivity())) {
            ToastUtil.toastLongMessage("网络已经断开");
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sh_pop, null, false);
        LinearLayout sflin = view.findViewById(R.id.sflin);
        LinearLayout sqlin = view.findViewById(R.id.sqlin);
        LinearLayout cancle = view.findViewById(R.id.cancle);
        sflin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismis();
            }
        });
        sqlin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismis();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismis();
            }
        });
        pop.show(view);
    }

    /**
     * isf picks the single-chat scene when true and the timeline scene when false. The message
     * type follows the content: video wins over images, and images win over plain text. If the
     * installed app's supported API level is below TIMELINE_SUPPORTED_SDK_INT, only a toast is
     * shown.
     */
    public void shtwxq(SfItem sfItem, boolean isf) {
        if (!DensityUtil.isWxInstall(getActivity())) {
            Toast.makeText(getActivity(), "未安装此应用", Toast.LENGTH_SHORT).show();
            return;
        }
        lding = Lding.createLoadingDialog(getContext(), "加载中...");
        //开始掉起微信进行分享
        if (mapp.getApi().getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT) {
            //判断是否有视频
            if (DensityUtil.istrue(sfItem.getVideoContents())) {
                WXVideoObject video = new WXVideoObject();
                // The same getimg result serves both as the video address and as the source of the
                // thumbnail frame.
                video.videoUrl = DensityUtil.getimg(sfItem.getVideoContents());
                WXMediaMessage msg = new WXMediaMessage(video);
                if (DensityUtil.istrue(sfItem.getTitle())) {
                    msg.title = sfItem.getTitle();
                } else {
                    msg.title = "示例应用";
                }
                msg.description = sfItem.getTextContent();
                Bitmap frame = DensityUtil.getNetVideoBitmap(DensityUtil.getimg(sfItem.getVideoContents()));//获取第一帧图片
                // The thumbnail is the first frame scaled to 100 by 100 pixels. Only the scaled
                // copy goes into thumbData.
                Bitmap bm = Bitmap.createScaledBitmap(frame, 100, 100, true);
                frame.recycle();
                msg.thumbData = DensityUtil.bmpToByteArray(bm, true);
                //分享消息的类
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                if (isf) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                mapp.getApi().sendReq(req);
                if (DensityUtil.istrue(lding)) {
                    Loading.closeDialog(lding);
                }
            } else if (DensityUtil.istrue(sfItem.getImageContents())) {
                if (DensityUtil.istrue(lding)) {
                    Loading.closeDialog(lding);
                }
                ArrayList<String> arrayList = new ArrayList<>();
                String paths = sfItem.getImageContents();
                // A comma-separated value is split into one address per image. For example,
                // "a.jpg,b.jpg" gives two entries, while a value with no comma gives one.
                if (paths.contains(",")) {
                    String[] arr = paths.split(",");
                    for (int ai = 0; ai < arr.length; ai++) {
                        arrayList.add(DensityUtil.getimg(arr[ai]));
                    }
                } else {
                    arrayList.add(DensityUtil.getimg(paths));
                }
                // Chat shares send every image together in mode 0.
                if (isf) {
                    shareImage(0, arrayList, sfItem.getTextContent());
                } else {
                    // Timeline shares pass only the first image, in mode 1. The remaining
                    // addresses go to DonwloadSaveImg.donwmload, and a toast follows when the
                    // value held more than one image.
                    ArrayList<String> firstList = new ArrayList<>();
                    firstList.add(arrayList.remove(0));
                    DonwloadSaveImg.donwmload(getActivity(), arrayList);
                    if (paths.contains(",")) {
                        ToastUtil.toastLongMessage("图片仅传递一张,其余请自行添加");
                    }
                    shareImage(1, firstList, sfItem.getTextContent());
                }
            } else {
                // With neither video nor images, a text object is sent, using the slogo drawable
                // as its thumbnail.
                WXMediaMessage msg = new WXMediaMessage();
                WXTextObject textObject = new WXTextObject();
                textObject.text = sfItem.getTextContent();
                msg.mediaObject = textObject;
                if (DensityUtil.istrue(sfItem.getTitle())) {
                    msg.title = sfItem.getTitle();
                } else {
                    msg.title = "示例应用";
                }
                msg.description = sfItem.getTextContent();
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.slogo);
                msg.thumbData = DensityUtil.bmpToByteArray(bmp, true);
                //分享消息的类
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                if (isf) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                mapp.getApi().sendReq(req);
                if (DensityUtil.istrue(lding)) {
                    Loading.closeDialog(lding);
                }
            }
        } else {
            ToastUtil.toastLongMessage("微信版本过低不支持");
        }
    }

    /*
     * 微信分享图片的方法
     */
    private void shareImage(final int fll, final ArrayList<String> strings, final String content) {
        // fll 0 targets the multi-image share screen with ACTION_SEND_MULTIPLE and every Uri. Any
        // other value targets the timeline screen with ACTION_VIEW and only the first Uri.
        if (!DensityUtil.isWxInstall(getActivity())) {
            Toast.makeText(getActivity(), "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new thread is used so that Tools.saveImageToSdCard and the Uri building run off the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                files.clear();
                try {
                    for (int i = 0; i < strings.size(); i++) {
                        File file = Tools.saveImageToSdCard(getContext(), strings.get(i));
                        files.add(file);
                    }
                    ArrayList<Uri> imageUris = new ArrayList<>();
                    for (File ft : files) {
                        // Shared through the app's FileProvider: a file:// Uri may not leave the app.
                        imageUris.add(FileProvider.getUriForFile(getContext(), "com.ellanor.uichat.fileprovider", ft));
                    }
                    Intent intent = new Intent();
                    if (fll == 0) {
                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                        // Kdescription carries the text content along with the images.
                        intent.putExtra("Kdescription", content);
                        intent.setComponent(comp);
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("image/*");
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    } else {
                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareScreenToTimeLineUI");
                        intent.putExtra("Kdescription", content);
                        intent.setComponent(comp);
                        intent.setAction(Intent.ACTION_VIEW);
                        // If no file was saved, imageUris.get(0) throws here, and the catch turns
                        // that into the failure toast.
                        intent.setDataAndType(imageUris.get(0), "image/*");
                    }
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Lets the target activity read the FileProvider Uris.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastLongMessage("分享失败");
                }
            }
        }).start();
    }

    /**
     * Shows the course description in a WebView popup. An empty description gives a toast and no
     * popup.
     */
    public void getpop() {
        if (DensityUtil.isfalse(dvActivity.getLstem().getDesc())) {
            ToastUtil.toastLongMessage("图文为空");
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dv_pop, null, false);
        ImageView dsmg = view.findViewById(R.id.dsmg);
        dsmg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismis();
            }
        });
        WebView webView = view.findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        //指定要显示的URL。它可以是一个远程URL,例如“http://www.google.com”，或指向一个本地资源
        if (dvActivity.getLstem().getDesc().contains("https")) {
            webView.loadUrl(dvActivity.getLstem().getDesc());
        } else {
            webView.loadDataWithBaseURL(null, "<html>" + dvActivity.getLstem().getDesc() + "</html>", "text/html", "UTF-8", null);
        }
        webView.canGoForward();
        pop.show(view);
    }

    /**
     * Read after the dvplayer event. It stays empty until a clip has been tapped.
     */
    public String getUrl() {
        return url;
    }

    public ArrayList<CvItem> getCvItems() {
        return cvItems;
    }

    public FcAdapter getFcAdapter() {
        return fcAdapter;
    }

    public int getCpos() {
        return cpos;
    }

    /**
     * Moves the chosen index without touching the ischose flags or url.
     */
    public void setCpos(int cpos) {
        this.cpos = cpos;
    }

    /**
     * Rebuilds cvItems from the activity's current FcItems and sets the collect icon from the
     * course item, so it can be called again to refresh. vsetwd gets false when clips exist and
     * true when the list is empty, with its other arguments unchanged.
     */
    public void setfcdata() {
        ArrayList<FcItem> fcItemArrayList = dvActivity.getFcItems();
        if (fcItemArrayList.size() > 0) {
            dvActivity.vsetwd(0, zview.findViewById(R.id.fcre), false, 0);
        } else {
            dvActivity.vsetwd(0, zview.findViewById(R.id.fcre), true, 0);
        }
        cvItems.clear();
        for (int i = 0; i < fcItemArrayList.size(); i++) {
            FcItem fcItem = fcItemArrayList.get(i);
            CvItem cvItem = new CvItem();
            cvItem.setFcItem(fcItem);
            // Only the first item is chosen. An empty list leaves nothing chosen.
            if (i == 0) {
                cvItem.setIschose(true);
            }
            cvItems.add(cvItem);
        }
        fcAdapter.notifyDataSetChanged();
        if (dvActivity.getLstem().isCollect()) {//isCollect 是否收藏 true收藏 false未收藏
            clgv.setBackgroundResource(R.mipmap.sclmg);
        } else {
            clgv.setBackgroundResource(R.mipmap.clmg);
        }
    }

    /**
     * Toggles the collect state on the server for courseid. When status is "success", content "0"
     * means the item is now collected and any other value means it was cancelled. Any other status
     * has its content shown as a toast. A malformed body is only printed and leaves the icon
     * unchanged.
     */
    public void addata() {
        CeItem ceItem = new CeItem();
        ceItem.setCourseId(courseid);
        // DensityUtil.pgstr turns the CeItem, which holds only the course id, into the JSON body.
        String upstr = DensityUtil.pgstr(ceItem);
        DensityUtil.postpr(mapp, BaseUrl.gcourse).upJson(upstr).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response, mapp, getActivity());
                final String zstr = response.body();
                System.out.println("-------------->打印显示收藏数据===" + zstr);
                try {
                    JSONObject jsonObject = new JSONObject(zstr);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        String content = jsonObject.getString("content");
                        if (content.equals("0")) {//收藏成功
                            clgv.setBackgroundResource(R.mipmap.sclmg);
                            ToastUtil.toastLongMessage("收藏成功");
                        } else {
                            clgv.setBackgroundResource(R.mipmap.clmg);
                            ToastUtil.toastLongMessage("收藏已取消");
                        }
                    } else {
                        ToastUtil.toastLongMessage(jsonObject.getString("content"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On a network error nothing happens beyond the base callback: no toast is shown and
            // the icon stays as it was.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

}
