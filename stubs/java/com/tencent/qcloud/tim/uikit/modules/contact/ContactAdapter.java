// Stand-in for TUIKit's ContactAdapter: rows (avatar and name) built in code for a RecyclerView. With an
// OnSelectChangedListener set, each row but the fixed top ones carries a check box and a tap toggles it
// (rows not enabled stay as they are); otherwise a tap goes to the OnItemClickListener.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {
    protected List<ContactItemBean> mData;
    private ContactListView.OnItemClickListener mOnClickListener;
    private ContactListView.OnSelectChangedListener mOnSelectChangedListener;

    public ContactAdapter(List<ContactItemBean> data) {
        mData = data;
    }

    public void setDataSource(List<ContactItemBean> datas) {
        mData = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ContactListView.OnItemClickListener listener) {
        mOnClickListener = listener;
    }

    public void setOnSelectChangedListener(ContactListView.OnSelectChangedListener listener) {
        mOnSelectChangedListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ContactItemBean bean = mData.get(position);
        holder.name.setText(bean.getTarget());
        if (TextUtils.isEmpty(bean.getAvatarurl())) {
            holder.avatar.setImageResource(android.R.drawable.sym_def_app_icon);
        } else {
            GlideEngine.loadCornerImage(holder.avatar, bean.getAvatarurl(), null, 10);
        }
        final boolean selectable = mOnSelectChangedListener != null && !bean.isTop();
        holder.check.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.check.setChecked(bean.isSelected());
        holder.check.setEnabled(bean.isEnable());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (selectable) {
                    if (!bean.isEnable()) return;
                    bean.setSelected(!bean.isSelected());
                    holder.check.setChecked(bean.isSelected());
                    mOnSelectChangedListener.onSelectChanged(bean, bean.isSelected());
                } else if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(pos, bean);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final ImageView avatar;
        final TextView name;

        ViewHolder(LinearLayout row) {
            super(row);
            float d = row.getResources().getDisplayMetrics().density;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (12 * d), (int) (8 * d), (int) (12 * d), (int) (8 * d));
            check = new CheckBox(row.getContext());
            check.setClickable(false);
            row.addView(check);
            avatar = new ImageView(row.getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(avatar, new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));
            name = new TextView(row.getContext());
            name.setTextSize(16);
            name.setPadding((int) (12 * d), 0, 0, 0);
            row.addView(name);
        }
    }
}
