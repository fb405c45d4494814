/*
 * Shows CuItem posts in a RecyclerView with the author's nickname, the content, an avatar, a like
 * icon and count, and a formatted time. A tap on a whole row is reported by position through
 * OnItemClickListener. A tap on the like area goes to optpr on either the MyFragment or the
 * CtActivity supplied through the setters, so the host calls one setter before rows are bound.
 * Each bind reads arrayList again, so changes to that list appear once the host notifies the
 * adapter.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Activity.CtActivity;
import com.ellanor.uichat.Fragment.MyFragment;
import com.ellanor.uichat.Item.CuItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.TimUtil;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.ArrayList;

public class CmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context context;
    ArrayList<CuItem> arrayList;
    private OnItemClickListener mItemClickListener;
    /**
     * Set through setmyFragment. When DensityUtil.istrue accepts it, like taps go to this fragment
     * and ctActivity is not used.
     */
    MyFragment myFragment;

    public void setmyFragment(MyFragment myFragment) {
        this.myFragment = myFragment;
    }

    CtActivity ctActivity;

    public void setCtActivity(CtActivity ctActivity) {
        this.ctActivity = ctActivity;
    }

    public CmAdapter(ArrayList<CuItem> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.cm_layout, parent, false);
        view.setOnClickListener(this);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        Holder hd = (Holder) holder;
        // Only the first row hides tview. The else branch is needed because a recycled holder may
        // come from row 0 with tview still hidden.
        if (position == 0) {
            hd.tview.setVisibility(View.GONE);
        } else {
            hd.tview.setVisibility(View.VISIBLE);
        }
        hd.namtxt.setText(arrayList.get(position).getNick());
        hd.desp.setText(arrayList.get(position).getContent());
        GlideEngine.loadCornerImage(hd.hmg, arrayList.get(position).getImg(), null, 10) ;
        // Both icon branches run on each bind, so a recycled holder never keeps the previous row's
        // like state.
        if(arrayList.get(position).isPraise()){
            hd.prmg.setBackgroundResource(R.mipmap.cthmg);
        }else {
            hd.prmg.setBackgroundResource(R.mipmap.thmg);
        }
        System.out.println("----------------->打印显示点赞数量ddd==" + position + "===55==" + arrayList.get(position).getPraiseNumber());
        // A count of zero shows the label "点赞" (like) instead of a number, while a count of 3
        // shows "3".
        if (arrayList.get(position).getPraiseNumber()==0) {
            hd.prnum.setText("点赞");
        }else {
            hd.prnum.setText(""+arrayList.get(position).getPraiseNumber());
        }
        // A new listener replaces the old one on every bind and captures this bind's position,
        // which is the value passed to optpr.
        hd.prlin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DensityUtil.istrue(myFragment)) {
                    myFragment.optpr(position);
                }else {
                    ctActivity.optpr(position);
                }
            }
        });
        hd.tmxt.setText(TimUtil.getstime(arrayList.get(position).getCreateTimeTimeSpan()));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView hmg,prmg;
        TextView namtxt,tmxt,prnum;
        TextView desp;
        View tview;
        LinearLayout prlin;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tview = itemView.findViewById(R.id.tview);
            hmg = itemView.findViewById(R.id.hmg);
            prmg = itemView.findViewById(R.id.prmg);
            namtxt = itemView.findViewById(R.id.namtxt);
            tmxt = itemView.findViewById(R.id.tmxt);
            desp = itemView.findViewById(R.id.desp);
            prnum = itemView.findViewById(R.id.prnum);
            prlin = itemView.findViewById(R.id.prlin);
        }
    }
}
