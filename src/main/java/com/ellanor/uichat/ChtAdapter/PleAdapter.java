/*
 * Binds a list of V2TIMUserFullInfo users to rows of ple_layout, showing each user's rounded face
 * image, a display name and a button that opens AdActivity with the user ID under the "uid" extra.
 * getView recycles rows through a Holder kept in each row's tag. addFriend is separate from row
 * binding: it sends a friend request for a given ID and maps the SDK's result code to a dialog
 * shown through DensityUtil.getudg, or to a toast for codes it does not list.
 */
package com.ellanor.uichat.ChtAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellanor.uichat.Chat.AdActivity;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.ViewClickVibrate;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

public class PleAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    /**
     * Held by reference, not copied; the count and rows follow later changes to this list only
     * after notifyDataSetChanged.
     */
    List<V2TIMUserFullInfo> array;

    public PleAdapter(Context context, List<V2TIMUserFullInfo> array) {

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final Holder holder;
        // Only a new row inflates the layout and finds its views; a recycled row takes its Holder
        // from the tag.
        if (convertView == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.ple_layout, null, false);
            holder.hmg = view.findViewById(R.id.hmg);
            holder.fname = view.findViewById(R.id.fname);
            holder.adbtn = view.findViewById(R.id.adbtn);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        GlideEngine.loadCornerImage(holder.hmg, array.get(position).getFaceUrl(), null, 10f);
        // The user ID is the fallback name; it is replaced by the nickname only when
        // DensityUtil.istrue accepts the nickname, so a user with ID "u1" and an accepted nickname
        // "Ann" shows "Ann".
        String displayName = this.array.get(position).getUserID();
        if (DensityUtil.istrue(this.array.get(position).getNickName())) {
            displayName = array.get(position).getNickName();
        }
        holder.fname.setText(displayName);

        // Reset on each bind so a recycled row's button opens the user at its current position.
        holder.adbtn.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Intent intent = new Intent(context, AdActivity.class);
                intent.putExtra("uid", array.get(position).getUserID());
                context.startActivity(intent);
            }
        });
        return view;
    }

    //添加好友
    public void addFriend(String id) {
        // A null or empty ID returns without sending any request.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // Each request carries the same greeting wording and the source tag "android".
        TIMFriendRequest request = new TIMFriendRequest(id);
        request.setAddWording("你好!");
        request.setAddSource("android");

        TIMFriendshipManager.getInstance().addFriend(request, new TIMValueCallBack<TIMFriendResult>() {

            @Override
            public void onError(int code, String desc) {
                // Failures of the call itself show a short toast with the code and description and
                // also print them to standard output.
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
                System.out.println("------------->" + "添加好友" + "===" + code + "======desc==" + desc);

            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                // A completed call can still mean the friend was not added, so the result code
                // picks the message: 0 shows success, 30539 waiting for approval, and the codes
                // below each show a fixed blacklist or limit text.
                switch (result.getResultCode()) {
                    case 0:
                        DensityUtil.getudg(context, "成功", "好的");
                        break;
                    case 30539:
                        DensityUtil.getudg(context, "等待好友审核同意", "好的");
                        break;
                    case 30525:
                        DensityUtil.getudg(context, "您已被被对方设置为黑名单", "好的");
                        break;

                    case 30515:
                        DensityUtil.getudg(context, "被加好友在自己的黑名单中", "好的");
                        break;
                    case 30516:
                        DensityUtil.getudg(context, "对方已禁止加好友", "好的");
                        break;
                    case 30014:
                        DensityUtil.getudg(context, "对方的好友数已达系统上限", "好的");
                        break;
                    // Code 30001 carries two meanings: if the result info is exactly
                    // Err_SNS_FriendAdd_Friend_Exist the user is told they are already friends,
                    // otherwise the own-friend-limit text is shown, the same as for 30010.
                    case 30001:
                        if (TextUtils.equals(result.getResultInfo(), "Err_SNS_FriendAdd_Friend_Exist")) {
                            DensityUtil.getudg(context, "对方已是您的好友", "好的");
                        } else {
                            DensityUtil.getudg(context, "您的好友数已达系统上限", "好的");
                        }
                        break;
                    case 30010:
                        DensityUtil.getudg(context, "您的好友数已达系统上限", "好的");
                        break;
                    default:
                        // Any unlisted code is shown raw, for example "30999 someInfo", in a long
                        // toast instead of a dialog.
                        ToastUtil.toastLongMessage(result.getResultCode() + " " + result.getResultInfo());
                        break;
                }

            }
        });

    }

    public class Holder {
        ImageView hmg;
        TextView fname;
        Button adbtn;

    }
}
