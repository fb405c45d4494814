/*
 * Shows a feed of SfItem posts in a RecyclerView, with one of three row layouts chosen by each
 * item's type: type 1 shows a preview image loaded from the item's video URL, type 2 shows a
 * single image, and any other type shows an image grid. onCreateViewHolder picks the layout and
 * holder. onBindViewHolder fills the text, avatar and counters and wires the row's buttons, which
 * pass the item's position and an action code to the CtActivity given through setCtActivity. Each
 * post's expand/collapse flag is stored on its SfItem, so the state survives row reuse. The
 * context field is captured in onCreateViewHolder and used by every bind and click handler.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Activity.CtActivity;
import com.ellanor.uichat.Activity.ImgLook;
import com.ellanor.uichat.Item.SfItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.DonwloadSaveImg;
import com.ellanor.uichat.Util.OnItemChildClickListener;
import com.ellanor.uichat.zhibo.main.videolist.ui.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videocontroller.component.PrepareView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;

public class CtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Held by reference, not copied. The adapter reads this list and also writes to it, because
     * the expand flag is set on its items, so a caller that changes the list must notify the
     * adapter itself.
     */
    ArrayList<SfItem> arrayList;
    /**
     * Set through setCtActivity. The collect, download, share, praise and comment taps on every
     * row call straight into it, so it must be set before the user can tap any row.
     */
    public CtActivity ctActivity;
    /**
     * Taken from the parent on each onCreateViewHolder call and then used by the Glide loads, the
     * Intents and the download helpers during binding and clicks.
     */
    Context context;
    /**
     * View-type values compared against SfItem.getType(). Type3 is never compared anywhere: any
     * type other than 1 or 2 falls through to the grid layout.
     */
    public static final int Type1 = 1;
    public static final int Type2 = 2;
    public static final int Type3 = 3;
    LayoutInflater inflater;
    
    /**
     * Only stores the list. The activity and the child-click listener are supplied later through
     * their setters.
     */
    public CtAdapter(ArrayList<SfItem> arrayList) {
        this.arrayList = arrayList;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void setCtActivity(CtActivity ctActivity) {
        this.ctActivity = ctActivity;
    }
    
    /**
     * Read in Holder1's constructor and again in its onClick, so when it is set decides which
     * holders react to a player-container tap.
     */
    private OnItemChildClickListener mOnItemChildClickListener;
    
    /**
     * Chooses the layout from viewType. Type 1 inflates sf_layout into Holder1 and type 2 inflates
     * omg_layout into Holder2. Any other value, including 3 or an unexpected number, inflates
     * mug_layout into Holder3.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshed on every call, so context and inflater always belong to the current parent.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        View view;
        
        if (viewType == Type1) {
            View view1= inflater.inflate(R.layout.sf_layout, parent, false);
            return new Holder1(view1);
        } else if (viewType == Type2) {
            view = inflater.inflate(R.layout.omg_layout, parent, false);
            return new Holder2(view);
        }
        view = inflater.inflate(R.layout.mug_layout, parent, false);
        return new Holder3(view);
    }
    
    /**
     * Picks the branch by the holder's class, not by the view type, so the fields touched always
     * exist in the inflated layout. Every listener is installed again on each bind, replacing the
     * one left by the row's previous item, and each listener captures this position. The three
     * branches repeat the same steps, so a change to one usually needs the same change in the
     * other two.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Holder1) {
            Holder1 holder1 = (Holder1) holder;
            // Records the bound position so Holder1.onClick can report which row's player
            // container was tapped.
            holder1.mPosition=position;
           
            // Flips the item's isIselpse flag and swaps which of the two text views is shown. For
            // example, if the flag is true, a tap hides content, shows ctent, stores false and
            // sets the label that the bind code below uses for false. Because the flag is written
            // to the item, the next bind of this position shows the same state.
            holder1.tntxt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (arrayList.get(position).isIselpse()) {
                        holder1.content.setVisibility(View.GONE);
                        holder1.ctent.setVisibility(View.VISIBLE);
                        arrayList.get(position).setIselpse(false);
                        holder1.tntxt.setText("收起");
                    } else {
                        holder1.content.setVisibility(View.VISIBLE);
                        holder1.ctent.setVisibility(View.GONE);
                        arrayList.get(position).setIselpse(true);
                        holder1.tntxt.setText("查看更多");
                    }
                }
            });
            
            // Rebuilds the visible pair and the label from the stored flag on every bind. Without
            // this, a recycled holder would keep showing the previous item's expanded or collapsed
            // state.
            if (arrayList.get(position).isIselpse()) {
                holder1.content.setVisibility(View.VISIBLE);
                holder1.ctent.setVisibility(View.GONE);        
                holder1.tntxt.setText("查看更多");
            } else {
                holder1.content.setVisibility(View.GONE);
                holder1.ctent.setVisibility(View.VISIBLE);
                holder1.tntxt.setText("收起");
            }
            
            // Posted so it runs after the TextView has laid out its text, since getLineCount is 0
            // before layout. For example, text that wraps to 2 lines hides the toggle, and text of
            // 3 or more lines shows it.
            holder1.content.post(new Runnable() {
                public void run() {    
                    if (holder1.content.getLineCount() < 3) {
                        holder1.tntxt.setVisibility(View.GONE);
                    } else {
                        holder1.tntxt.setVisibility(View.VISIBLE);
                    }
                }
            });
          
            // The stored avatar value goes through DensityUtil.getimg before loading. The
            // placeholder and the error image are both rlogo, so a missing avatar looks the same
            // as a failed one. DiskCacheStrategy.ALL makes Glide cache both the source image and
            // the transformed one.
            String avatar = DensityUtil.getimg(arrayList.get(position).getUserAvatar());
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.rlogo) 
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.rlogo);
            Glide.with(context).load(avatar).apply(options).into(holder1.hmg);
           
            // The nickname is set only when istrue accepts it. Otherwise the view is emptied, so a
            // reused row shows no earlier item's name.
            if (DensityUtil.istrue(arrayList.get(position).getUserNick())) {
               
                holder1.uname.setText(arrayList.get(position).getUserNick());
            } else {
                holder1.uname.setText("");
            }
            
            // Both views get the same text and differ only in which one is visible, as set by the
            // flag logic above.
            holder1.content.setText(arrayList.get(position).getTextContent());
            holder1.ctent.setText(arrayList.get(position).getTextContent());
            holder1. cltxt.setText(arrayList.get(position).getcstr());
            holder1.dntxt.setText(arrayList.get(position).getdnstr());
            holder1.stxt.setText(arrayList.get(position).getshstr());
            holder1.tutxt.setText(arrayList.get(position).getprstr());
            holder1.cnmtxt.setText(arrayList.get(position).getptstr());
            
            // DensityUtil.setmg fills the two badge views from the item's category and course
            // levels.
            DensityUtil.setmg(holder1.camg, holder1.comg, arrayList.get(position).getCategoryLevel(), arrayList.get(position).getCourseLevel());
            // cmg is reset to sclmg on every bind, whatever the item's state. tmg is chosen from
            // isPraise, for example true gives cthmg and false gives thmg.
            holder1.cmg.setBackgroundResource(R.mipmap.sclmg);
            if (arrayList.get(position).isPraise()) {
                holder1.tmg.setBackgroundResource(R.mipmap.cthmg);
            } else {
                holder1.tmg.setBackgroundResource(R.mipmap.thmg);
            }
           
            holder1. clre.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  
                    // Passes the position, action code "5" and the cmg view itself to the
                    // activity.
                    ctActivity.clectopt(position, "5",holder1.cmg);
                }
            });
            // Fetches the file at the video URL (after getimg) through DonwloadSaveImg.pathtfile.
            // Code "2" is reported only while isDownLoad is false, so once the item is marked
            // downloaded, further taps still download but send no report.
            holder1.donre.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    holder1.donre.setEnabled(false);
                    String url = DensityUtil.getimg(arrayList.get(position).getVideoContents());
                    
                    DonwloadSaveImg.pathtfile(context, url);
                    if (!arrayList.get(position).isDownLoad()) {
                        ctActivity.praopt(position, "2");         
                        
                    }
                      holder1.donre.setEnabled(true);
                }
            });
            // Opens the share popup for the item, then reports code "3" only if isShare is still
            // false.
            holder1. shre.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ctActivity.getshpop(arrayList.get(position));                 
                    if (!arrayList.get(position).isShare()) {
                        ctActivity.praopt(position, "3");
                    } 
                }
            });
            // The code sent depends on the current isPraise flag: "6" when it is true, "4" when it
            // is false.
            holder1. thmre.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (arrayList.get(position).isPraise()) {
                        ctActivity.praopt(position, "6");
                    } else {
                        ctActivity.praopt(position, "4");
                    }
                }
            });
            holder1.cmure.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Hands only the position to the activity, which opens the comment popup for
                    // that row.
                    ctActivity.cmpop(position);
                }
            });
            // The same getimg-resolved video URL is loaded by Glide as a still image into the
            // thumb view inside prepare_view, center-cropped, with logo as both placeholder and
            // error image.
            String videoUrl = DensityUtil.getimg(arrayList.get(position).getVideoContents());
            RequestOptions options1 = new RequestOptions()
                    .placeholder(R.mipmap.logo)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.logo);
            Glide.with(context).load(videoUrl).apply(options1).into(holder1.mThumb);
            
            holder1.timxt.setText(arrayList.get(position).getPublishTime());
        } else if (holder instanceof Holder2) {
            // Single-image row. It follows the Holder1 steps except that there is no mPosition or
            // video preview: one image view is shown, opened and downloaded instead.
            final Holder2 holder2 = (Holder2) holder;
            holder2.tntxt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (arrayList.get(position).isIselpse()) {
                        holder2.content.setVisibility(View.GONE);
                        holder2.ctent.setVisibility(View.VISIBLE);
                        arrayList.get(position).setIselpse(false);
                        holder2.tntxt.setText("收起");
                    } else {
                        holder2.content.setVisibility(View.VISIBLE);
                        holder2.ctent.setVisibility(View.GONE);
                        arrayList.get(position).setIselpse(true);
                        holder2.tntxt.setText("查看更多");
                    }
                }
            });
            
            if (arrayList.get(position).isIselpse()) {
                holder2.content.setVisibility(View.VISIBLE);
                holder2.ctent.setVisibility(View.GONE);        
                holder2.tntxt.setText("查看更多");
            } else {
                holder2.content.setVisibility(View.GONE);
                holder2.ctent.setVisibility(View.VISIBLE);
                holder2.tntxt.setText("收起");
            }
            
            holder2.content.post(new Runnable() {
                public void run() {
                 
                    if (holder2.content.getLineCount() < 3) {
                        holder2.tntxt.setVisibility(View.GONE);
                    } else {
                        holder2.tntxt.setVisibility(View.VISIBLE);
                    }
                }
            });
            
            String avatar = DensityUtil.getimg(arrayList.get(position).getUserAvatar());
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.rlogo) 
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.rlogo);
            Glide.with(context).load(avatar).apply(options).into(holder2.hmg);
          
            if (DensityUtil.istrue(arrayList.get(position).getUserNick())) {
                
                holder2.uname.setText(arrayList.get(position).getUserNick());
            } else {
                holder2.uname.setText("");
            }
            
            holder2.content.setText(arrayList.get(position).getTextContent());
            holder2.ctent.setText(arrayList.get(position).getTextContent());
            // onemg is shown only when istrue accepts the image field. The load and click listener
            // below are still set when it is hidden.
            if (DensityUtil.istrue(arrayList.get(position).getImageContents())) {
                holder2.onemg.setVisibility(View.VISIBLE);
            } else {
                holder2.onemg.setVisibility(View.GONE);
            }
            // Final so the click handler can capture it. The viewer is given exactly this resolved
            // path.
            final String mgpath = DensityUtil.getimg(arrayList.get(position).getImageContents());
            RequestOptions options1 = new RequestOptions()
                    .placeholder(R.mipmap.rlogo) 
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .error(R.mipmap.rlogo);
            Glide.with(context).load(mgpath).apply(options1).into(holder2.onemg);
            // Opens ImgLook with a one-entry list and state 0. In the grid branch the same extra
            // carries the index of the tapped cell.
            holder2.onemg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(mgpath);
                    Intent intent = new Intent(context, ImgLook.class);
                    intent.putStringArrayListExtra("infolist", list);
                    intent.putExtra("state", 0);
                    context.startActivity(intent);
                }
            });
            
            holder2. cltxt.setText(arrayList.get(position).getcstr());
            holder2.dntxt.setText(arrayList.get(position).getdnstr());
            holder2.stxt.setText(arrayList.get(position).getshstr());
            holder2.tutxt.setText(arrayList.get(position).getprstr());
            holder2.cnmtxt.setText(arrayList.get(position).getptstr());
            
            DensityUtil.setmg(holder2.camg, holder2.comg, arrayList.get(position).getCategoryLevel(), arrayList.get(position).getCourseLevel());
            holder2.cmg.setBackgroundResource(R.mipmap.sclmg);
            if (arrayList.get(position).isPraise()) {
                holder2.tmg.setBackgroundResource(R.mipmap.cthmg);
            } else {
                holder2.tmg.setBackgroundResource(R.mipmap.thmg);
            }
            
            holder2. clre.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                   
                    ctActivity.clectopt(position, "5",holder2.cmg);
                }
            });
            holder2.donre.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // When isfalse accepts the image field, shows a toast and returns before any
                    // download or report, so an empty post never sends code "2".
                    if (DensityUtil.isfalse(arrayList.get(position).getImageContents())) {
                        ToastUtil.toastLongMessage("下载为空");
                        return;
                    }
                    String url = DensityUtil.getimg(arrayList.get(position).getImageContents());
                   
                    // Downloads the single resolved URL, then reports code "2" only if the item is
                    // not yet marked downloaded.
                    DonwloadSaveImg.donwloadImg(context, url);                                        
                    if (!arrayList.get(position).isDownLoad()) {
                        ctActivity.praopt(position, "2");
                    }
                }
            });
            holder2. shre.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ctActivity.getshpop(arrayList.get(position));                
                    if (!arrayList.get(position).isShare()) {
                        ctActivity.praopt(position, "3");
                    } 
                }
            });
            holder2. thmre.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (arrayList.get(position).isPraise()) {
                        ctActivity.praopt(position, "6");
                    } else {
                        ctActivity.praopt(position, "4");
                    }
                }
            });
            holder2. cmure.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ctActivity.cmpop(position);
                }
            });
            holder2.timxt.setText(arrayList.get(position).getPublishTime());
        } else {
            // Grid row for every type other than 1 and 2. It follows the same steps as the other
            // branches, with a list of images built from one comma-separated field.
            final Holder3 holder3 = (Holder3) holder;
            holder3.tntxt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (arrayList.get(position).isIselpse()) {
                        holder3.content.setVisibility(View.GONE);
                        holder3.ctent.setVisibility(View.VISIBLE);
                        arrayList.get(position).setIselpse(false);
                        holder3.tntxt.setText("收起");
                    } else {
                        holder3.content.setVisibility(View.VISIBLE);
                        holder3.ctent.setVisibility(View.GONE);
                        arrayList.get(position).setIselpse(true);
                        holder3.tntxt.setText("查看更多");
                    }
                }
            });
            
            if (arrayList.get(position).isIselpse()) {
                holder3.content.setVisibility(View.VISIBLE);
                holder3.ctent.setVisibility(View.GONE);        
                holder3.tntxt.setText("查看更多");
            } else {
                holder3.content.setVisibility(View.GONE);
                holder3.ctent.setVisibility(View.VISIBLE);
                holder3.tntxt.setText("收起");
            }
           
            holder3.content.post(new Runnable() {
                public void run() {    
                    if (holder3.content.getLineCount() < 3) {
                        holder3.tntxt.setVisibility(View.GONE);
                    } else {
                        holder3.tntxt.setVisibility(View.VISIBLE);
                    }
                }
            });
            
           
            
            String avatar =DensityUtil.getimg(arrayList.get(position).getUserAvatar());
            
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.rlogo) 
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.rlogo);
            Glide.with(context).load(avatar).apply(options).into(holder3.hmg);
           
            if (DensityUtil.istrue(arrayList.get(position).getUserNick())) {               
                holder3.uname.setText(arrayList.get(position).getUserNick());
            } else {
                holder3.uname.setText("");
            }
            
            holder3.content.setText(arrayList.get(position).getTextContent());
            holder3.ctent.setText(arrayList.get(position).getTextContent());
            
            // Final because both the grid click handler and the download handler capture it. For
            // example, "a.jpg,b.jpg" splits into two entries, getimg("a.jpg") and getimg("b.jpg"),
            // kept in the same order as the cells.
            final ArrayList<String> strings = new ArrayList<>();
            String[] imgs = arrayList.get(position).getImageContents().split(",");
            for (int i = 0; i < imgs.length; i++) {
                strings.add(DensityUtil.getimg(imgs[i]));
            }
            
            // A new SgAdapter is built on every bind, so a recycled grid never shows the previous
            // item's images.
            SgAdapter adapter = new SgAdapter(context, strings);
            holder3.grid.setAdapter(adapter);
            // Passes the whole list and the tapped cell's index as state. For example, tapping the
            // third cell sends state 2 with all the entries.
            holder3.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int state, long id) {
                    Intent intent = new Intent(context, ImgLook.class);
                    intent.putStringArrayListExtra("infolist", strings);
                    intent.putExtra("state", state);
                    context.startActivity(intent);
                }
            });                      
            holder3. cltxt.setText(arrayList.get(position).getcstr());
            holder3.dntxt.setText(arrayList.get(position).getdnstr());
            holder3.stxt.setText(arrayList.get(position).getshstr());
            holder3.tutxt.setText(arrayList.get(position).getprstr());
            holder3.cnmtxt.setText(arrayList.get(position).getptstr());
            
            DensityUtil.setmg(holder3.camg, holder3.comg, arrayList.get(position).getCategoryLevel(), arrayList.get(position).getCourseLevel());
            holder3.cmg.setBackgroundResource(R.mipmap.sclmg);
            if (arrayList.get(position).isPraise()) {
                holder3.tmg.setBackgroundResource(R.mipmap.cthmg);
            } else {
                holder3.tmg.setBackgroundResource(R.mipmap.thmg);
            }
            
            holder3. clre.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                
                    ctActivity.clectopt(position, "5",holder3.cmg);
                }
            });
            holder3.donre.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  
             
                    // Downloads every resolved URL in the grid's list, then reports code "2" only
                    // if the item is not yet marked downloaded.
                    DonwloadSaveImg.donwmload(context, strings);
                    if (!arrayList.get(position).isDownLoad()) {
                        ctActivity.praopt(position, "2");
                    }
                }
            });
            holder3. shre.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ctActivity.getshpop(arrayList.get(position));                  
                    if (!arrayList.get(position).isShare()) {
                        ctActivity.praopt(position, "3");
                    } 
                }
            });
            holder3. thmre.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (arrayList.get(position).isPraise()) {
                        ctActivity.praopt(position, "6");
                    } else {
                        ctActivity.praopt(position, "4");
                    }
                }
            });
            holder3. cmure.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ctActivity.cmpop(position);
                }
            });
            holder3.timxt.setText(arrayList.get(position).getPublishTime());
        }
        
        
        
    }
    
    /**
     * Returns the item's stored type unchanged. onCreateViewHolder maps 1 and 2 to their own
     * layouts and sends every other value to the grid layout.
     */
    @Override
    public int getItemViewType(int position) {
        return arrayList.get(position).getType();
    }
    
    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    
    /**
     * Must be called before the holders are created. Holder1 attaches its player-container click
     * only when this listener is already non-null in its constructor, so holders built earlier
     * never report taps even after it is set.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }
    
    /**
     * Holds the views of sf_layout, including the video preview area, and handles the
     * player-container tap itself instead of through onBindViewHolder.
     */
    public class Holder1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Updated on each bind and reported by onClick, so a reused holder reports the row it
         * currently shows.
         */
        public int mPosition;
        public RoundImageView hmg;
        ImageView camg;
        ImageView comg;
        TextView uname;
        TextView content;
        TextView ctent;
        TextView tntxt;
        TextView timxt;
        public PrepareView prepare_view;
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
        TextView cltxt;
        TextView dntxt;
        TextView stxt;
        TextView tutxt;
        TextView cnmtxt;
        RelativeLayout clre;
        RelativeLayout donre;
        RelativeLayout shre;
        RelativeLayout thmre;
        RelativeLayout cmure;
        ImageView cmg;
        ImageView tmg;
        
        public Holder1(View itemView) {
            super(itemView);
            hmg = itemView.findViewById(R.id.hmg);
            camg = itemView.findViewById(R.id.camg);
            comg = itemView.findViewById(R.id.comg);
            uname = itemView.findViewById(R.id.uname);
            content = itemView.findViewById(R.id.content);
            ctent = itemView.findViewById(R.id.ctent);
            tntxt = itemView.findViewById(R.id.tntxt);
            timxt = itemView.findViewById(R.id.timxt);
            prepare_view = itemView.findViewById(R.id.prepare_view);
            // Looked up inside prepare_view rather than itemView, so the thumb view must be a
            // descendant of prepare_view in the layout.
            mThumb = prepare_view.findViewById(R.id.thumb);
            mPlayerContainer = itemView.findViewById(R.id.player_container);
            cltxt = itemView.findViewById(R.id.cltxt);
            dntxt = itemView.findViewById(R.id.dntxt);
            stxt = itemView.findViewById(R.id.stxt);
            tutxt = itemView.findViewById(R.id.tutxt);
            cnmtxt = itemView.findViewById(R.id.cnmtxt);
            clre = itemView.findViewById(R.id.clre);
            donre = itemView.findViewById(R.id.donre);
            shre = itemView.findViewById(R.id.shre);
            thmre = itemView.findViewById(R.id.thmre);
            cmure = itemView.findViewById(R.id.cmure);
            cmg = itemView.findViewById(R.id.cmg);
            tmg = itemView.findViewById(R.id.tmg);
            // Checked once, at construction. This is why setOnItemChildClickListener has to run
            // before rows are created.
            if (mOnItemChildClickListener != null) {
                mPlayerContainer.setOnClickListener(this);
            }
            // Lets code holding only the row view get back this holder through getTag.
            itemView.setTag(this);
        }
        
        @Override
        public void onClick(View v) {
            // Checks the view id and the listener again, then reports the position stored at the
            // last bind rather than one computed at tap time.
            if (v.getId() == R.id.player_container && mOnItemChildClickListener != null) {
                mOnItemChildClickListener.onItemChildClick(mPosition);
            }
        }
    }
    
    /**
     * Holds the views of omg_layout: the shared post fields plus the single image onemg.
     */
    public class Holder2 extends RecyclerView.ViewHolder {
        public RoundImageView hmg;
        ImageView camg;
        ImageView comg;
        TextView uname;
        TextView content;
        TextView ctent;
        TextView tntxt;
        TextView timxt;
        ImageView onemg;
        TextView cltxt;
        TextView dntxt;
        TextView stxt;
        TextView tutxt;
        TextView cnmtxt;
        RelativeLayout clre;
        RelativeLayout donre;
        RelativeLayout shre;
        RelativeLayout thmre;
        RelativeLayout cmure;
        ImageView cmg;
        ImageView tmg;
        public Holder2(View v) {
            super(v);
            hmg = v.findViewById(R.id.hmg);
            camg = v.findViewById(R.id.camg);
            comg = v.findViewById(R.id.comg);
            uname = v.findViewById(R.id.uname);
            content = v.findViewById(R.id.content);
            ctent = v.findViewById(R.id.ctent);
            tntxt = v.findViewById(R.id.tntxt);
            timxt = v.findViewById(R.id.timxt);
            onemg = v.findViewById(R.id.onemg);
            cltxt = v.findViewById(R.id.cltxt);
            dntxt = v.findViewById(R.id.dntxt);
            stxt = v.findViewById(R.id.stxt);
            tutxt = v.findViewById(R.id.tutxt);
            cnmtxt = v.findViewById(R.id.cnmtxt);
            clre = v.findViewById(R.id.clre);
            donre = v.findViewById(R.id.donre);
            shre = v.findViewById(R.id.shre);
            thmre = v.findViewById(R.id.thmre);
            cmure = v.findViewById(R.id.cmure);
            cmg = v.findViewById(R.id.cmg);
            tmg = v.findViewById(R.id.tmg);
            // Same tag convention as Holder1, so the holder can be recovered from its row view.
            v.setTag(this);
        }
    }
    /**
     * Holds the views of mug_layout: the shared post fields plus the GridView that shows the
     * item's image list.
     */
    public class Holder3 extends RecyclerView.ViewHolder {
        public RoundImageView hmg;
        ImageView camg;
        ImageView comg;
        TextView uname;
        TextView content;
        TextView ctent;
        TextView tntxt;
        TextView timxt;
        GridView grid;
        TextView cltxt;
        TextView dntxt;
        TextView stxt;
        TextView tutxt;
        TextView cnmtxt;
        RelativeLayout clre;
        RelativeLayout donre;
        RelativeLayout shre;
        RelativeLayout thmre;
        RelativeLayout cmure;
        ImageView cmg;
        ImageView tmg;
        public Holder3(View v) {
            super(v);
            hmg = v.findViewById(R.id.hmg);
            camg = v.findViewById(R.id.camg);
            comg = v.findViewById(R.id.comg);
            uname = v.findViewById(R.id.uname);
            content = v.findViewById(R.id.content);
            ctent = v.findViewById(R.id.ctent);
            tntxt = v.findViewById(R.id.tntxt);
            timxt = v.findViewById(R.id.timxt);
            grid = v.findViewById(R.id.grid);
            cltxt = v.findViewById(R.id.cltxt);
            dntxt = v.findViewById(R.id.dntxt);
            stxt = v.findViewById(R.id.stxt);
            tutxt = v.findViewById(R.id.tutxt);
            cnmtxt = v.findViewById(R.id.cnmtxt);
            clre = v.findViewById(R.id.clre);
            donre = v.findViewById(R.id.donre);
            shre = v.findViewById(R.id.shre);
            thmre = v.findViewById(R.id.thmre);
            cmure = v.findViewById(R.id.cmure);
            cmg = v.findViewById(R.id.cmg);
            tmg = v.findViewById(R.id.tmg);
            // Same tag convention as the other holders, so the holder can be recovered from its
            // row view.
            v.setTag(this);
        }
    }
}
