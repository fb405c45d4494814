/*
 * Shows the held media list as grid cells, where positions 0 to size-1 are media and position size
 * is the add cell. The add cell only exists while the list is shorter than selectMax. Deleting
 * with a cell's badge edits the held list directly. After setList that is the caller's own list,
 * so the caller sees the removal too. Clicks go to one of two callbacks: the add listener given to
 * the constructor, or the optional item listener.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellanor.uichat.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked media (gim_layout cells) followed by an "add" cell while fewer than selectMax
 * are held. The add cell calls onAddPicClick; a media cell reports its position to the item click
 * listener. A cell's delete badge removes it and posts the EventBus String "camlear", so the
 * screen can re-check its send button. Serves the community, course-material and complaint
 * screens alike.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.Holder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    Context context;
    LayoutInflater inflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Nine is the default cap. It decides whether getItemCount adds the add cell.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        this.context = context;
        this.mOnAddPicClickListener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // The list is kept by reference and nothing is refreshed here, so the caller must notify
        // after setting it.
        this.list = list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    /**
     * An out-of-range position is ignored. Unlike the delete badge, this neither notifies nor
     * posts "camlear".
     */
    public void remove(int position) {
        if (position >= 0 && position < list.size()) {
            list.remove(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three items give 4 cells (the last is the add cell), while nine items
        // give 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.gim_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // This position only exists when size is below selectMax, because only then does
        // getItemCount count the extra cell.
        if (position == list.size()) {
            // Clearing the Glide target cancels an image load still pending on a recycled media
            // cell, which could otherwise replace the add icon.
            Glide.with(context).clear(holder.gimg);
            holder.gimg.setImageResource(android.R.drawable.ic_input_add);
            holder.gdel.setVisibility(View.GONE);
            holder.gdur.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            return;
        }
        LocalMedia media = list.get(position);
        // Uses the compressed file if there is one, otherwise the cropped file, otherwise the
        // original path.
        String path = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath();
        Glide.with(context).load(path).centerCrop().placeholder(R.drawable.picture_image_placeholder)
                .error(R.drawable.picture_image_placeholder).into(holder.gimg);
        boolean video = PictureMimeType.getMimeType(media.getMimeType()) == PictureConfig.TYPE_VIDEO;
        holder.gdur.setVisibility(video ? View.VISIBLE : View.GONE);
        // The duration is in milliseconds and formatElapsedTime takes seconds: 75000 ms becomes 75
        // s and shows as "01:15". The text is set even when the label is hidden for a non-video.
        holder.gdur.setText(DateUtils.formatElapsedTime(media.getDuration() / 1000));
        holder.gdel.setVisibility(View.VISIBLE);
        holder.gdel.setOnClickListener(v -> {
            // The position is read when the tap happens, not when the cell was bound, because
            // earlier deletions shift later cells. The size check skips NO_POSITION and any index
            // beyond the media entries.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                // Refreshes the whole set, because a removal can also bring back the add cell once
                // the count falls below selectMax.
                notifyDataSetChanged();
                EventBus.getDefault().post("camlear");
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView gimg, gdel;
        TextView gdur;

        public Holder(@NonNull View itemView) {
            super(itemView);
            gimg = itemView.findViewById(R.id.gimg);
            gdel = itemView.findViewById(R.id.gdel);
            gdur = itemView.findViewById(R.id.gdur);
        }
    }
}
