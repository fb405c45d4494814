/*
 * Binds a list of MrItem posts to three RecyclerView row layouts, chosen by each item's type: type
 * 1 shows a thumbnail loaded from the item's video contents, type 2 shows one image, and any other
 * type shows a grid of up to three images. Every row goes through the same binding steps: avatar
 * and nickname, text with an expand/collapse toggle whose state is stored on the item, counters,
 * collect and praise icons, level images, publish time, and a status-driven action button and
 * rejection reason. The action button calls back into the owning MrsActivity, so the adapter must
 * be built with that activity as its context. Image taps open ImgLook with a list of paths and a
 * starting index. Row taps and the video container tap go to optional listeners; the container
 * listener must be registered before rows are created.
 */
package com.ellanor.uichat.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Activity.ImgLook;
import com.ellanor.uichat.Activity.MrsActivity;
import com.ellanor.uichat.Item.MrItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.MyGridView;
import com.ellanor.uichat.Util.OnItemChildClickListener;
import com.ellanor.uichat.zhibo.main.videolist.ui.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videocontroller.component.PrepareView;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener so a single adapter instance is the click handler for the root
 * view of every row.
 */
public class MrsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
  Context context;
  ArrayList<MrItem> arrayList;
  LayoutInflater inflater;
  MrsActivity mrsActivity;
  /**
   * View-type values returned through MrItem.getType(). Only 1 and 2 get their own layouts; any
   * other value, not only 3, falls through to the Holder3 layout.
   */
  public static final int Type1 = 1;
  public static final int Type2 = 2;
  public static final int Type3 = 3;
  /**
   * Read in Holder1's constructor, so it only affects rows created after it is set.
   */
  private OnItemChildClickListener mOnItemChildClickListener;
  //构造函数
  public MrsAdapter(Context c,ArrayList<MrItem> lists){
    // The context must be an MrsActivity, or the cast below throws ClassCastException. The
    // inflater is created once from this context and reused for all three layouts.
    context=c;
    arrayList =lists;
    inflater=LayoutInflater.from(c);
    mrsActivity= (MrsActivity) context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Replaces the stored context with the parent's context, which the later Glide loads and
    // ImgLook intents use.
    context = parent.getContext();
    if (viewType == Type1) {
      View view = inflater.inflate(R.layout.mrs_layout, parent, false);
      // Each row root uses the adapter as its click listener. The adapter's onClick finds the row
      // through the tag set in the holder constructor.
      view.setOnClickListener(this);
      return new Holder1(view);
    }
    if (viewType == Type2) {
      View view = inflater.inflate(R.layout.mrt_layout, parent, false);
      view.setOnClickListener(this);
      return new Holder2(view);
    } else {
      View view = inflater.inflate(R.layout.mrh_layout, parent, false);
      view.setOnClickListener(this);
      return new Holder3(view);
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Dispatches on the holder class, which onCreateViewHolder picked from the item's type.
    if (holder instanceof Holder1) {//类型1
      final Holder1 holder1 = (Holder1) holder;
      // Stored so Holder1's player-container click can report this row's index to the child-click
      // listener.
      holder1.mPosition = position;
      // The toggle flips the item's iselpse flag as well as the views, so a rebound row shows the
      // same state. With the flag true, content is shown with 查看更多 ('view more'). With it false,
      // ctent is shown with 收起 ('collapse').
      holder1.toggleText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (arrayList.get(position).isIselpse()) {
            holder1.content.setVisibility(View.GONE);
            holder1.ctent.setVisibility(View.VISIBLE);
            arrayList.get(position).setIselpse(false);
            holder1.toggleText.setText("收起");
          }else{
            holder1.content.setVisibility(View.VISIBLE);
            holder1.ctent.setVisibility(View.GONE);
            arrayList.get(position).setIselpse(true);
            holder1.toggleText.setText("查看更多");
          }
        }
      });
      // Restores the visible text view and the toggle label from the stored flag, because a
      // previous item may have left this holder in the other state.
      if (arrayList.get(position).isIselpse()) {
        holder1.content.setVisibility(View.VISIBLE);
        holder1.ctent.setVisibility(View.GONE);
        holder1.toggleText.setText("查看更多");
      }else{
        holder1.content.setVisibility(View.GONE);
        holder1.ctent.setVisibility(View.VISIBLE);
        holder1.toggleText.setText("收起");
      }
      // A TextView's line count is only known after layout, so the check is posted to run later.
      // If content has fewer than 3 lines the toggle is hidden; otherwise it is shown.
      holder1.content.post(new Runnable() {
        @Override
        public void run() {
          if (holder1.content.getLineCount() < 3) {
            holder1.toggleText.setVisibility(View.GONE);
          } else {
            holder1.toggleText.setVisibility(View.VISIBLE);
          }
        }
      });
      // The avatar path goes through DensityUtil.getimg before loading. The logo resource shows
      // while loading and on error, and DiskCacheStrategy.ALL caches both the source and the
      // transformed image on disk.
      String avatar = DensityUtil.getimg(arrayList.get(position).getUserAvatar());
      RequestOptions options = new RequestOptions()
              .placeholder(R.mipmap.logo)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .error(R.mipmap.logo);

      Glide.with(context).load(avatar).apply(options).into(holder1.hmg);
      // The nickname is set only when DensityUtil.istrue accepts it; otherwise the TextView is
      // left unchanged.
      if(DensityUtil.istrue(arrayList.get(position).getUserNick())) {
        holder1.uname.setText(arrayList.get(position).getUserNick());
      }
      // Both text views get the same text; only their visibility differs between the expanded and
      // collapsed states.
      holder1.content.setText(arrayList.get(position).getTextContent());
      holder1.ctent.setText(arrayList.get(position).getTextContent());
      // Counter labels come already formatted from the item's string getters.
      holder1.collectText.setText(arrayList.get(position).getcstr());
      holder1.downText.setText(arrayList.get(position).getdnstr());
      holder1.shareText.setText(arrayList.get(position).getshstr());
      holder1.tutxt.setText(arrayList.get(position).getprstr());
      // DensityUtil.setmg fills the two level images from the item's category and course levels.
      DensityUtil.setmg(holder1.camg,holder1.comg,arrayList.get(position).getCategoryLevel(),arrayList.get(position).getCourseLevel());

      // Icons are set as view backgrounds, choosing between two resources by the item's collect
      // flag and praise flag.
      if(arrayList.get(position).isCollect()){
        holder1.collectIcon.setBackgroundResource(R.mipmap.cheart);
      }else{
        holder1.collectIcon.setBackgroundResource(R.mipmap.heart);
      }
      if(arrayList.get(position).isPraise()){
        holder1.praiseIcon.setBackgroundResource(R.mipmap.cthmg);
      }else{
        holder1.praiseIcon.setBackgroundResource(R.mipmap.thmg);
      }

      // The thumbnail view sits inside the PrepareView. Its image is loaded from the item's video
      // contents through the same getimg conversion and is center-cropped.
      String videoUrl = DensityUtil.getimg(arrayList.get(position).getVideoContents());
      RequestOptions options1 = new RequestOptions()
              .placeholder(R.mipmap.logo)
              .centerCrop()
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .error(R.mipmap.logo);

      Glide.with(context).load(videoUrl).apply(options1).into(holder1.mThumb);

      holder1.timxt.setText(arrayList.get(position).getPublishTime());
      // Status "1" hides the cotmg button and any other status shows it. getStatus() must be
      // non-null here, because equals is called on it.
      if(arrayList.get(position).getStatus().equals("1")){
        holder1.cotmg.setVisibility(View.GONE);
      }else{
        holder1.cotmg.setVisibility(View.VISIBLE);
      }
      // A tap passes the item id and the position from this bind to MrsActivity.deac. If
      // DensityUtil.isdouble() returns true, the tap is ignored.
      holder1.cotmg.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (DensityUtil.isdouble()) {
            return;
          }
          mrsActivity.deac(arrayList.get(position).getId(),position);
        }
      });
      // Only status "2" shows the check result description, after the prefix 审核不通过原因 ('reason
      // review failed'); every other status hides it.
      if(arrayList.get(position).getStatus().equals("2")){
        holder1.ertxt.setVisibility(View.VISIBLE);
        holder1.ertxt.setText("审核不通过原因:"+ arrayList.get(position).getCheckResultDesc());
      }else{
        holder1.ertxt.setVisibility(View.GONE);
      }
    }else if (holder instanceof Holder2) {//类型2
      // Same steps as type 1, with these differences: the avatar uses the rlogo placeholder and
      // center-crop, there is no video thumbnail, and a single image view shows the item's image
      // contents.
      final Holder2 holder2 = (Holder2) holder;
      holder2.toggleText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (arrayList.get(position).isIselpse()) {
            holder2.content.setVisibility(View.GONE);
            holder2.ctent.setVisibility(View.VISIBLE);
            arrayList.get(position).setIselpse(false);
            holder2.toggleText.setText("收起");
          }else{
            holder2.content.setVisibility(View.VISIBLE);
            holder2.ctent.setVisibility(View.GONE);
            arrayList.get(position).setIselpse(true);
            holder2.toggleText.setText("查看更多");
          }
        }
      });
      if (arrayList.get(position).isIselpse()) {
        holder2.content.setVisibility(View.VISIBLE);
        holder2.ctent.setVisibility(View.GONE);
        holder2.toggleText.setText("查看更多");
      }else{
        holder2.content.setVisibility(View.GONE);
        holder2.ctent.setVisibility(View.VISIBLE);
        holder2.toggleText.setText("收起");
      }
      holder2.content.post(new Runnable() {
        @Override
        public void run() {
          if (holder2.content.getLineCount() < 3) {
            holder2.toggleText.setVisibility(View.GONE);
          } else {
            holder2.toggleText.setVisibility(View.VISIBLE);
          }
        }
      });
      String avatar = DensityUtil.getimg(arrayList.get(position).getUserAvatar());
      RequestOptions options2 = new RequestOptions()
              .placeholder(R.mipmap.rlogo)
              .centerCrop()
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .error(R.mipmap.rlogo);

      Glide.with(context).load(avatar).apply(options2).into(holder2.hmg);
      if(DensityUtil.istrue(arrayList.get(position).getUserNick())) {
        holder2.uname.setText(arrayList.get(position).getUserNick());
      }
      holder2.content.setText(arrayList.get(position).getTextContent());
      holder2.ctent.setText(arrayList.get(position).getTextContent());

      // The image view is visible only when DensityUtil.istrue accepts the image contents, but the
      // Glide load below runs either way.
      if(DensityUtil.istrue(arrayList.get(position).getImageContents())){
        holder2.onemg.setVisibility(View.VISIBLE);
      }else{
        holder2.onemg.setVisibility(View.GONE);
      }
      // Declared final because the click listener below captures it.
      final String mgpath= DensityUtil.getimg(arrayList.get(position).getImageContents());
      RequestOptions options3 = new RequestOptions()
              .placeholder(R.mipmap.logo)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .centerCrop()
              .error(R.mipmap.logo);

      Glide.with(context).load(mgpath).apply(options3).into(holder2.onemg);

      // Opens ImgLook with a one-element list and a starting index of 0.
      holder2.onemg.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ArrayList<String> list=new ArrayList<>();
          list.add(mgpath);
          Intent intent=new Intent(context, ImgLook.class);
          intent.putStringArrayListExtra("infolist",list);
          intent.putExtra("state",0);
          context.startActivity(intent);
        }
      });


      holder2.collectText.setText(arrayList.get(position).getcstr());
      holder2.downText.setText(arrayList.get(position).getdnstr());
      holder2.shareText.setText(arrayList.get(position).getshstr());
      holder2.tutxt.setText(arrayList.get(position).getprstr());
      DensityUtil.setmg(holder2.camg,holder2.comg,arrayList.get(position).getCategoryLevel(),arrayList.get(position).getCourseLevel());

      if(arrayList.get(position).isCollect()){
        holder2.collectIcon.setBackgroundResource(R.mipmap.cheart);
      }else{
        holder2.collectIcon.setBackgroundResource(R.mipmap.heart);
      }
      if(arrayList.get(position).isPraise()){
        holder2.praiseIcon.setBackgroundResource(R.mipmap.cthmg);
      }else{
        holder2.praiseIcon.setBackgroundResource(R.mipmap.thmg);
      }

      holder2.timxt.setText(arrayList.get(position).getPublishTime());
      if(arrayList.get(position).getStatus().equals("1")){
        holder2.cotmg.setVisibility(View.GONE);
      }else{
        holder2.cotmg.setVisibility(View.VISIBLE);
      }
      holder2.cotmg.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (DensityUtil.isdouble()) {
            return;
          }
          mrsActivity.deac(arrayList.get(position).getId(),position);
        }
      });
      if(arrayList.get(position).getStatus().equals("2")){
        holder2.ertxt.setVisibility(View.VISIBLE);
        holder2.ertxt.setText("审核不通过原因:"+ arrayList.get(position).getCheckResultDesc());
      }else{
        holder2.ertxt.setVisibility(View.GONE);
      }

    } else {//类型三
      // Same steps as type 2, except the image contents fill a grid instead of a single image
      // view.
      final Holder3 holder3 = (Holder3) holder;
      holder3.toggleText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (arrayList.get(position).isIselpse()) {
            holder3.content.setVisibility(View.GONE);
            holder3.ctent.setVisibility(View.VISIBLE);
            arrayList.get(position).setIselpse(false);
            holder3.toggleText.setText("收起");
          }else{
            holder3.content.setVisibility(View.VISIBLE);
            holder3.ctent.setVisibility(View.GONE);
            arrayList.get(position).setIselpse(true);
            holder3.toggleText.setText("查看更多");
          }
        }
      });
      if (arrayList.get(position).isIselpse()) {
        holder3.content.setVisibility(View.VISIBLE);
        holder3.ctent.setVisibility(View.GONE);
        holder3.toggleText.setText("查看更多");
      }else{
        holder3.content.setVisibility(View.GONE);
        holder3.ctent.setVisibility(View.VISIBLE);
        holder3.toggleText.setText("收起");
      }
      holder3.content.post(new Runnable() {
        @Override
        public void run() {
          if (holder3.content.getLineCount() < 3) {
            holder3.toggleText.setVisibility(View.GONE);
          } else {
            holder3.toggleText.setVisibility(View.VISIBLE);
          }
        }
      });
      final String avatar = DensityUtil.getimg(arrayList.get(position).getUserAvatar());
      RequestOptions options3 = new RequestOptions()
              .placeholder(R.mipmap.logo)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .error(R.mipmap.logo);

      Glide.with(context).load(avatar).apply(options3).into(holder3.hmg);
      if(DensityUtil.istrue(arrayList.get(position).getUserNick())) {
        holder3.uname.setText(arrayList.get(position).getUserNick());
      }
      holder3.content.setText(arrayList.get(position).getTextContent());
      holder3.ctent.setText(arrayList.get(position).getTextContent());

      // Image contents are a comma-separated list. Only the first three entries are kept, each
      // converted by getimg: "a,b,c,d" gives len 3 and the list a, b, c, while "a" gives just a.
      // getImageContents() must be non-null for split to run.
      ArrayList<String> strings=new ArrayList<>();
      String[] imgs=arrayList.get(position).getImageContents().split(",");
      int len;
      if(imgs.length>3){
        len=3;
      }else{
        len=imgs.length;
     }
      for(int i=0;i< len;i++){
        strings.add(DensityUtil.getimg(imgs[i]));
      }
      // A new SgAdapter is built on every bind, so the grid always shows this item's list.
      SgAdapter adapter =new SgAdapter(context,strings);
      holder3.grid.setAdapter(adapter);
      // Inside this callback, position is the tapped grid cell and shadows the row position. It is
      // passed as ImgLook's starting index together with the trimmed list.
      holder3.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Intent intent=new Intent(context, ImgLook.class);
          intent.putStringArrayListExtra("infolist",strings);
          intent.putExtra("state",position);
          context.startActivity(intent);
        }
      });
      // Counters, level images and icons follow the same rules as the other two row types.
      holder3.collectText.setText(arrayList.get(position).getcstr());
      holder3.downText.setText(arrayList.get(position).getdnstr());
      holder3.shareText.setText(arrayList.get(position).getshstr());
      holder3.tutxt.setText(arrayList.get(position).getprstr());
      DensityUtil.setmg(holder3.camg,holder3.comg,arrayList.get(position).getCategoryLevel(),arrayList.get(position).getCourseLevel());
      if(arrayList.get(position).isCollect()){
        holder3.collectIcon.setBackgroundResource(R.mipmap.cheart);
      }else{
        holder3.collectIcon.setBackgroundResource(R.mipmap.heart);
      }
      if(arrayList.get(position).isPraise()){
        holder3.praiseIcon.setBackgroundResource(R.mipmap.cthmg);
      }else{
        holder3.praiseIcon.setBackgroundResource(R.mipmap.thmg);
      }


      holder3.timxt.setText(arrayList.get(position).getPublishTime());
      if(arrayList.get(position).getStatus().equals("1")){
        holder3.cotmg.setVisibility(View.GONE);
      }else{
        holder3.cotmg.setVisibility(View.VISIBLE);
      }
      // Same guarded deac call as the other row types, using the row position captured at bind
      // time.
      holder3.cotmg.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (DensityUtil.isdouble()) {
            return;
          }
          mrsActivity.deac(arrayList.get(position).getId(),position);
        }
      });
      // Same rejection-reason rule as the other row types: shown only for status "2".
      if(arrayList.get(position).getStatus().equals("2")){
        holder3.ertxt.setVisibility(View.VISIBLE);
        holder3.ertxt.setText("审核不通过原因:"+ arrayList.get(position).getCheckResultDesc());
      }else{
        holder3.ertxt.setVisibility(View.GONE);
      }
    }

  }

  @Override
  public int getItemViewType(int pos) {
    // Returns the item's type directly. onCreateViewHolder maps 1 and 2 to their own layouts and
    // every other value to Holder3.
    return arrayList.get(pos).getType();
  }
  @Override
  public long getItemId(int position) {
    // Uses the position itself as the id, so an item's id changes when it moves.
    return position;
  }
  @Override
  public int getItemCount() {
    return arrayList.size();
  }

  /**
   * 给RecyclerView的Item的子控件设置点击事件
   */
  public void setOnItemChildClickListener(OnItemChildClickListener itemChildClickListener) {
    // Only read in Holder1's constructor, so it must be set before the first type-1 rows are
    // created.
    mOnItemChildClickListener = itemChildClickListener;
  }

  /**
   * 自定义条目点击事件监听
   */
  public interface OnItemClickListener {
    /**
     * Receives the adapter position of the tapped row.
     */
    void onItemClick(int position);
  }

  /**
   * Checked at tap time, so unlike the child listener it can be set at any point.
   */
  private OnItemClickListener mItemClickListener;

  @Override
  public void onClick(View v) {
    // With no listener registered, row taps do nothing.
    if (mItemClickListener != null) {
      // Each row's tag is its holder (set in the holder's constructor), not a position.
      mItemClickListener.onItemClick(((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition());
    }
  }

  /**
   * 给RecyclerView的Item设置点击事件
   */
  public void setItemClickListener(OnItemClickListener itemClickListener) {
    mItemClickListener = itemClickListener;
  }

  /**
   * Row for type 1. It also handles taps on its player container and forwards mPosition to the
   * child-click listener.
   */
  public class Holder1 extends RecyclerView.ViewHolder implements View.OnClickListener {
    public PrepareView prepare_view;
    public FrameLayout mPlayerContainer;
    public RoundImageView hmg;
    public ImageView mThumb;
    /**
     * Updated on each bind; the player-container click reports this value.
     */
    public int mPosition;
    ImageView collectIcon,praiseIcon,comg,camg,cotmg;
    TextView uname,content,toggleText,tutxt,ctent,collectText, downText, shareText,timxt,ertxt;
    RelativeLayout clre,donre,shre,thmre;
    public Holder1(@NonNull View itemView) {
      super(itemView);
      hmg= itemView.findViewById(R.id.hmg);
      camg= itemView.findViewById(R.id.camg);
      comg=itemView.findViewById(R.id.comg);
      cotmg=itemView.findViewById(R.id.cotmg);
      uname=itemView.findViewById(R.id.uname);
      content=itemView.findViewById(R.id.content);
      ctent=itemView.findViewById(R.id.ctent);
      toggleText=itemView.findViewById(R.id.tntxt);
      timxt=itemView.findViewById(R.id.timxt);
      ertxt=itemView.findViewById(R.id.ertxt);
      prepare_view = itemView.findViewById(R.id.prepare_view);
      // The thumbnail is looked up inside prepare_view, not in the row root.
      mThumb = prepare_view.findViewById(R.id.thumb);
      mPlayerContainer = itemView.findViewById(R.id.player_container);
      collectText = itemView.findViewById(R.id.cltxt);
      downText = itemView.findViewById(R.id.dntxt);
      shareText = itemView.findViewById(R.id.stxt);
      tutxt = itemView.findViewById(R.id.tutxt);
      clre = itemView.findViewById(R.id.clre);
      donre = itemView.findViewById(R.id.donre);
      shre = itemView.findViewById(R.id.shre);
      thmre = itemView.findViewById(R.id.thmre);
      collectIcon = itemView.findViewById(R.id.cmg);
      praiseIcon = itemView.findViewById(R.id.tmg);

      // The container listener is attached only once, at creation, so a child-click listener
      // registered later never reaches holders that already exist.
      if (mOnItemChildClickListener != null) {
        mPlayerContainer.setOnClickListener(this);
      }
      itemView.setTag(this);
    }
    @Override
    public void onClick(View v) {
      // The player container is the only view registered with this listener, and the id check
      // selects it.
      if (v.getId() == R.id.player_container) {
        if (mOnItemChildClickListener != null) {
          mOnItemChildClickListener.onItemChildClick(mPosition);
        }
      }
    }
  }

  /**
   * Row for type 2. It has the onemg single-image view instead of a player.
   */
  public class Holder2 extends RecyclerView.ViewHolder {
    public RoundImageView hmg;
    ImageView onemg,collectIcon,praiseIcon,comg,camg,cotmg;
    TextView uname,content,toggleText,tutxt,ctent,collectText, downText, shareText,timxt,ertxt;
    RelativeLayout clre,donre,shre,thmre;
    public Holder2(@NonNull View itemView) {
      super(itemView);
      hmg= itemView.findViewById(R.id.hmg);
      camg= itemView.findViewById(R.id.camg);
      comg=itemView.findViewById(R.id.comg);
      cotmg=itemView.findViewById(R.id.cotmg);
      uname=itemView.findViewById(R.id.uname);
      content=itemView.findViewById(R.id.content);
      ctent=itemView.findViewById(R.id.ctent);
      toggleText=itemView.findViewById(R.id.tntxt);
      timxt=itemView.findViewById(R.id.timxt);
      ertxt=itemView.findViewById(R.id.ertxt);
      onemg=itemView.findViewById(R.id.onemg);
      collectText = itemView.findViewById(R.id.cltxt);
      downText = itemView.findViewById(R.id.dntxt);
      shareText = itemView.findViewById(R.id.stxt);
      tutxt = itemView.findViewById(R.id.tutxt);
      clre = itemView.findViewById(R.id.clre);
      donre = itemView.findViewById(R.id.donre);
      shre = itemView.findViewById(R.id.shre);
      thmre = itemView.findViewById(R.id.thmre);
      collectIcon = itemView.findViewById(R.id.cmg);
      praiseIcon = itemView.findViewById(R.id.tmg);

      // The adapter's row-click handler reads this tag to get the holder's adapter position.
      itemView.setTag(this);
    }

  }

  /**
   * Row for every type other than 1 and 2. It holds a MyGridView for the image list.
   */
  public class Holder3 extends RecyclerView.ViewHolder {
    public RoundImageView hmg;
    ImageView  collectIcon,praiseIcon,comg,camg,cotmg;
    TextView uname,content,toggleText,tutxt,ctent,collectText, downText, shareText,timxt,ertxt;
    MyGridView grid;
    RelativeLayout clre,donre,shre,thmre;
    public Holder3(@NonNull View itemView) {
      super(itemView);
      hmg= itemView.findViewById(R.id.hmg);
      camg= itemView.findViewById(R.id.camg);
      comg=itemView.findViewById(R.id.comg);
      cotmg=itemView.findViewById(R.id.cotmg);
      uname=itemView.findViewById(R.id.uname);
      content=itemView.findViewById(R.id.content);
      ctent=itemView.findViewById(R.id.ctent);
      toggleText=itemView.findViewById(R.id.tntxt);
      timxt=itemView.findViewById(R.id.timxt);
      ertxt=itemView.findViewById(R.id.ertxt);
      // The grid receives a new SgAdapter and item-click listener on each bind.
      grid=itemView.findViewById(R.id.grid);
      collectText = itemView.findViewById(R.id.cltxt);
      downText = itemView.findViewById(R.id.dntxt);
      shareText = itemView.findViewById(R.id.stxt);
      tutxt = itemView.findViewById(R.id.tutxt);
      clre = itemView.findViewById(R.id.clre);
      donre = itemView.findViewById(R.id.donre);
      shre = itemView.findViewById(R.id.shre);
      thmre = itemView.findViewById(R.id.thmre);
      collectIcon = itemView.findViewById(R.id.cmg);
      praiseIcon = itemView.findViewById(R.id.tmg);


      // Set for the same row-click lookup as in the other holders.
      itemView.setTag(this);

    }

  }
}
