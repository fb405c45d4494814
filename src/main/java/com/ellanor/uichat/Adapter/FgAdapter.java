/*
 * Lists the user's IM friend groups by name. Each row's icon opens a popup menu below it with four
 * actions: open MgActivity with the group name, pass the name to FdActivity.getdlg, open
 * SgActivity with the group's friends, or delete the group after a confirm dialog. Deletion is
 * sent to TIMFriendshipManager, and only on success is the group removed from the shared list, the
 * rows refreshed, and FdActivity told whether any groups remain. The context passed in must be an
 * FdActivity, because two of these handlers cast it.
 */
package com.ellanor.uichat.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellanor.uichat.Activity.FdActivity;
import com.ellanor.uichat.Chat.MgActivity;
import com.ellanor.uichat.Chat.SgActivity;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.ViewClickVibrate;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FgAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<TIMFriendGroup> array;

    public FgAdapter(Context context, List<TIMFriendGroup> array) {
        this.context = context;
        this.array = array;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        ImageView remg;
        ImageView elmg;
        TextView name;
        Button cgbtn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder hd;
        if (convertView == null) {
            hd = new Holder();
            convertView = inflater.inflate(R.layout.fd_layout, null, false);
            hd.remg = convertView.findViewById(R.id.remg);
            hd.elmg = convertView.findViewById(R.id.elmg);
            hd.name = convertView.findViewById(R.id.name);
            hd.cgbtn = convertView.findViewById(R.id.cgbtn);
            convertView.setTag(hd);
        } else {
            hd = (Holder) convertView.getTag();
        }
        hd.name.setText(array.get(position).getName());
        // The listener is replaced on each bind, so the popup always acts on the position this
        // view currently shows.
        hd.elmg.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                getpop(view, position);
            }
        });
        return convertView;
    }

    /**
     * Holds the popup built by the latest getpop call. The menu handlers read this field when
     * tapped, so they dismiss that popup.
     */
    PopupWindow popupWindow;

    public void getpop(View v, int pos) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int popwidth = DensityUtil.dp2px(context, 110);
        View pwv = LayoutInflater.from(context).inflate(R.layout.fgp_layout, null, false);
        TextView mgtxt = pwv.findViewById(R.id.mgtxt);
        TextView cgtxt = pwv.findViewById(R.id.cgtxt);
        TextView stxt = pwv.findViewById(R.id.stxt);
        TextView dtxt = pwv.findViewById(R.id.dtxt);
        mgtxt.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                popupWindow.dismiss();
                Intent intent = new Intent(context, MgActivity.class);
                intent.putExtra("gname", array.get(pos).getName());
                context.startActivity(intent);
            }
        });
        cgtxt.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                popupWindow.dismiss();
                FdActivity fdActivity =(FdActivity)context;
                fdActivity.getdlg(array.get(pos).getName());
            }
        });
        stxt.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                popupWindow.dismiss();
                // An empty group shows a notice dialog ("此分组为空", this group is empty) instead of
                // opening an empty list.
                if (array.get(pos).getFriends().size()==0) {
                    DensityUtil.getudg(context,"此分组为空","好的");
                }else{
                    Intent intent = new Intent(context, SgActivity.class);
                    intent.putExtra("fname", array.get(pos).getName());
                    // The cast requires getFriends to return an ArrayList, because
                    // putStringArrayListExtra accepts only that type.
                    intent.putStringArrayListExtra("friends", (ArrayList<String>) array.get(pos).getFriends());
                    context.startActivity(intent);
                }
            }
        });
        dtxt.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                popupWindow.dismiss();
                // DensityUtil.getlo returns the dialog, and only a tap on its osure view starts
                // the deletion.
                Dialog dialog = DensityUtil.getlo(context, "确认删除该分组吗?");
                dialog.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        ArrayList<String> gp = new ArrayList<>();
                        // The group itself is kept, since pos may point elsewhere once an earlier
                        // deletion has changed the list.
                        final TIMFriendGroup group = array.get(pos);
                        gp.add(group.getName());
                        TIMFriendshipManager.getInstance().deleteFriendGroup(gp, new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                // On failure the SDK's message is shown and the local list is left
                                // unchanged.
                                ToastUtil.toastLongMessage(desc);
                            }

                            @Override
                            public void onSuccess() {
                                array.remove(group);
                                notifyDataSetChanged();
                                FdActivity fdActivity =(FdActivity)context;
                                // shord receives true when no group is left and false otherwise,
                                // so the host can switch between its empty and filled states.
                                if(array.size()>0){
                                    fdActivity.shord(false);
                                }else {
                                    fdActivity.shord(true);
                                }
                            }
                        });
                    }
                });
            }
        });
        popupWindow = new PopupWindow(pwv, popwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);// 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // ColorDrawable(0) is fully transparent, so only the inflated menu layout is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置此幕布局可获焦
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // With clipping off, the popup can sit partly beyond the screen bounds instead of being
        // pushed back inside.
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.popwin_popa);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The right edge sits 20 px from the screen edge and the top sits just below the icon. For
        // example, a 1080 px screen and a 330 px popwidth give x = 1080 - 330 - 20 = 730, and an
        // icon at y 400 with height 120 gives y = 520.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, (width - popwidth) - 20, location[1] + v.getHeight());//  显示在，x，y轴
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
}
