/*
 * Feeds a RecyclerView with posts from an ArrayList of SfItem and picks one of three row layouts
 * from each item's getType value: 1 for a video post, 2 for a single image, and any other value
 * for a multi-image grid. onCreateViewHolder inflates the layout and wraps it in Holder1, Holder2
 * or Holder3, and onBindViewHolder fills the row and wires its buttons. Every row follows the same
 * pattern: avatar and nickname, text that folds and unfolds, counters, level icons from
 * DensityUtil.setmg, and collect, download, share, praise and comment buttons. Those buttons pass
 * the position and an operation code to the MyFragment given through setmyFragment, so that call
 * must come before any row action is tapped.
 */
package com.ellanor.uichat.Adapter;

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
import com.ellanor.uichat.Fragment.MyFragment;
import com.ellanor.uichat.Item.SfItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.DonwloadSaveImg;
import com.ellanor.uichat.Util.MyGridView;
import com.ellanor.uichat.Util.OnItemChildClickListener;
import com.ellanor.uichat.zhibo.main.videolist.ui.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videocontroller.component.PrepareView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;

public class SfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept by reference, not copied. The caller's changes and the setIselpse
     * writes made by the fold handlers therefore land in the same objects. The view type, item
     * count and every bound value are read from this list.
     */
    ArrayList<SfItem> arrayList;
    LayoutInflater inflater;
    /**
     * These are the values getItemViewType takes from SfItem.getType. onCreateViewHolder tests
     * only Type1 and Type2, so Type3 and any other number both get the grid layout.
     */
    public static final int Type1 = 1;//文字+视频
    public static final int Type2 = 2;//文字+单图
    public static final int Type3 = 3;//文字+多图


    /**
     * The constructor sets this, and onCreateViewHolder replaces it with the parent's context. It
     * drives the Glide loads and the ImgLook starts, and it is passed to the download and
     * clipboard helpers.
     */
    Context context;
    /**
     * Every row action (clectopt, praopt, getshpop, cmpop, getmypop) goes through this field. It
     * stays null until setmyFragment is called.
     */
    MyFragment myFragment;
    private OnItemClickListener mItemClickListener;//设置Item的点击事件
    /**
     * Holder1 reads this field both in its constructor and in its click handler. Only holders
     * created after setOnItemChildClickListener has run get the player container click attached.
     */
    private OnItemChildClickListener mOnItemChildClickListener;


    public SfAdapter(Context context, ArrayList<SfItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // The inflater is built once from the constructor's context and reused for every row
        // layout.
        inflater = LayoutInflater.from(context);
    }

    public void setmyFragment(MyFragment myFragment) {
        this.myFragment = myFragment;
    }

    //创建View，被LayoutManager所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Swaps the stored context for the RecyclerView's own, which every later Glide load and
        // activity start then uses.
        context = parent.getContext();
        // Example: getType 1 inflates sf_layout into Holder1, 2 inflates omg_layout into Holder2,
        // and 3 or any other value such as 0 inflates mug_layout into Holder3. Inflating with
        // attachToRoot false lets RecyclerView attach the row itself.
        if (viewType == Type1) {
            View view = inflater.inflate(R.layout.sf_layout, parent, false);
            return new Holder1(view);
        } else if (viewType == Type2) {
            View view = inflater.inflate(R.layout.omg_layout, parent, false);
            return new Holder2(view);
        } else {
            View view = inflater.inflate(R.layout.mug_layout, parent, false);
            return new Holder3(view);
        }
    }

    //数据的绑定
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binding runs for fresh and recycled holders alike. That is why each view state below is
        // set on both branches of its condition rather than kept from the previous item. The
        // listeners capture position, and each handler calls arrayList.get(position) when tapped,
        // so it acts on the item's flags as they are at click time.
        if (holder instanceof Holder1) {
            final Holder1 holder1 = (Holder1) holder;
            // Saved so that Holder1.onClick can report which row's player container was tapped.
            holder1.mPosition = position;

            // Flips the item's iselpse flag together with the views. True means the folded
            // contentText is shown with the 查看更多 label; false means the full expandedText is shown
            // with the 收起 label. Keeping the flag on the item preserves the choice when the row
            // scrolls away and is bound again.
            holder1.toggleText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    //根据状态设置文本内容和展开按钮文字
                    if (arrayList.get(position).isIselpse()) {
                        holder1.contentText.setVisibility(View.GONE);
                        holder1.expandedText.setVisibility(View.VISIBLE);//隐藏折叠内容，显示完整内容
                        arrayList.get(position).setIselpse(false);
                        holder1.toggleText.setText("收起");
                    } else {
                        holder1.contentText.setVisibility(View.VISIBLE);
                        holder1.expandedText.setVisibility(View.GONE);//显示折叠内容，隐藏完整内容
                        arrayList.get(position).setIselpse(true);
                        holder1.toggleText.setText("查看更多");
                    }
                }
            });

            // 判断状态并更新
            if (arrayList.get(position).isIselpse()) {
                holder1.contentText.setVisibility(View.VISIBLE);
                holder1.expandedText.setVisibility(View.GONE);//显示折叠内容，隐藏完整内容
                holder1.toggleText.setText("查看更多");
            } else {
                holder1.contentText.setVisibility(View.GONE);
                holder1.expandedText.setVisibility(View.VISIBLE);//隐藏折叠内容，显示完整内容
                holder1.toggleText.setText("收起");
            }

            // 检查文本是否完整显示
            holder1.contentText.post(new Runnable() {
                @Override
                public void run() {
                    if (holder1.contentText.getLineCount() < 3) {
                        holder1.toggleText.setVisibility(View.GONE);
                    } else {
                        holder1.toggleText.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The avatar path is resolved through DensityUtil.getimg before loading. The logo
            // mipmap shows while loading and on failure, and DiskCacheStrategy.ALL keeps both the
            // fetched data and the decoded result in Glide's disk cache.
            String avatar = DensityUtil.getimg(arrayList.get(position).getUserAvatar());
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.logo);
            Glide.with(context).load(avatar).apply(requestOptions).into(holder1.hmg);
            if (DensityUtil.istrue(arrayList.get(position).getUserNick())) {
                holder1.userName.setText(arrayList.get(position).getUserNick());
            } else {
                holder1.userName.setText("");
            }


            // Both views get the same text, so only the visibility set above decides which one the
            // user sees.
            holder1.contentText.setText(arrayList.get(position).getTextContent());
            holder1.expandedText.setText(arrayList.get(position).getTextContent());

            // The counter labels arrive preformatted from getcstr, getdnstr, getshstr, getprstr
            // and getptstr.
            holder1.collectText.setText(arrayList.get(position).getcstr());
            holder1.downloadText.setText(arrayList.get(position).getdnstr());
            holder1.shareText.setText(arrayList.get(position).getshstr());
            holder1.praiseText.setText(arrayList.get(position).getprstr());
            holder1.commentText.setText(arrayList.get(position).getptstr());
            //level查找
            DensityUtil.setmg(holder1.categoryIcon, holder1.courseIcon,arrayList.get(position).getCategoryLevel(), arrayList.get(position).getCourseLevel());

            // Both icons are set on every bind from the item's flags, so a recycled row never
            // keeps the previous post's collected or praised look.
            if (arrayList.get(position).isCollect()) {
                holder1.collectIcon.setBackgroundResource(R.mipmap.sclmg);
            } else {
                holder1.collectIcon.setBackgroundResource(R.mipmap.clmg);
            }
            if (arrayList.get(position).isPraise()) {
                holder1.praiseIcon.setBackgroundResource(R.mipmap.cthmg);
            } else {
                holder1.praiseIcon.setBackgroundResource(R.mipmap.thmg);
            }

            // Collect is a toggle decided at click time. An item already collected sends code 5,
            // otherwise code 1, and this row's collectIcon is passed along with the position.
            holder1.collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (arrayList.get(position).isCollect()) {
                        myFragment.clectopt(position, "5", holder1.collectIcon);
                    } else {
                        myFragment.clectopt(position, "1", holder1.collectIcon);
                    }
                }
            });


            // The layout is disabled and re-enabled inside this same synchronous handler. The
            // video URL is resolved through DensityUtil.getimg and handed to
            // DonwloadSaveImg.pathtfile. praopt with code 2 is sent only while the item's
            // isDownLoad flag is false.
            holder1.downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder1.downloadLayout.setEnabled(false);//设置不可用
                    //文件下载
                    String url = DensityUtil.getimg(arrayList.get(position).getVideoContents());
                    //可以下载视频
                    DonwloadSaveImg.pathtfile(context, url);

                    if (!arrayList.get(position).isDownLoad()) {
                        myFragment.praopt(position, "2");
                    }
                    holder1.downloadLayout.setEnabled(true);
                }
            });
            // Opens the share popup for the item first, then sends code 3 only if isShare is still
            // false.
            holder1.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myFragment.getshpop(arrayList.get(position));
                    if (!arrayList.get(position).isShare()) {
                        myFragment.praopt(position, "3");
                    }
                }
            });
            // Praise toggles the same way as collect: code 6 when the item is already praised,
            // code 4 when it is not.
            holder1.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (arrayList.get(position).isPraise()) {
                        myFragment.praopt(position, "6");
                    } else {
                        myFragment.praopt(position, "4");
                    }
                }
            });
            // The fragment receives only the position for comments; no state is changed here.
            holder1.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myFragment.cmpop(position);
                }
            });

            // The thumbnail comes from handing Glide the resolved video address itself. The result
            // is centre-cropped into mThumb inside the PrepareView, with the logo mipmap as
            // placeholder and error image.
            String url = arrayList.get(position).getVideoContents();
            String videoUrl = DensityUtil.getimg(url);
            //图片处理
            RequestOptions requestOptions1 = new RequestOptions()
                    .placeholder(R.mipmap.logo)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.logo);

            Glide.with(context).load(videoUrl).apply(requestOptions1).into(holder1.mThumb);

            holder1.timeText.setText(arrayList.get(position).getPublishTime());

            // Tapping the avatar passes both the tapped view and the whole item to getmypop.
            holder1.hmg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myFragment.getmypop(view, arrayList.get(position));
                }
            });

            // A long press copies the trimmed folded text through DensityUtil.paste and confirms
            // with a toast. Returning false leaves the long press unconsumed, so the view's other
            // touch handling may still follow.
            holder1.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    String content = holder1.contentText.getText().toString().trim();
                    DensityUtil.paste(context, content);
                    ToastUtil.toastShortMessage("文本已复制");
                    return false;
                }
            });

        } else if (holder instanceof Holder2) {
            // Holder2 repeats the video row's binding, with one image in place of the player. The
            // notes below cover only where it differs.
            final Holder2 holder2 = (Holder2) holder;
            // Same fold toggle as the video row, writing the same iselpse flag on the item.
            holder2.toggleText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    //根据状态设置文本内容和展开按钮文字
                    if (arrayList.get(position).isIselpse()) {
                        holder2.contentText.setVisibility(View.GONE);
                        holder2.expandedText.setVisibility(View.VISIBLE);//隐藏折叠内容，显示完整内容
                        arrayList.get(position).setIselpse(false);
                        holder2.toggleText.setText("收起");
                    } else {
                        holder2.contentText.setVisibility(View.VISIBLE);
                        holder2.expandedText.setVisibility(View.GONE);//显示折叠内容，隐藏完整内容
                        arrayList.get(position).setIselpse(true);
                        holder2.toggleText.setText("查看更多");
                    }
                }
            });

            // 判断状态并更新
            if (arrayList.get(position).isIselpse()) {
                holder2.contentText.setVisibility(View.VISIBLE);
                holder2.expandedText.setVisibility(View.GONE);//显示折叠内容，隐藏完整内容
                holder2.toggleText.setText("查看更多");
            } else {
                holder2.contentText.setVisibility(View.GONE);
                holder2.expandedText.setVisibility(View.VISIBLE);//隐藏折叠内容，显示完整内容
                holder2.toggleText.setText("收起");
            }

            // 检查文本是否完整显示
            holder2.contentText.post(new Runnable() {
                @Override
                public void run() {
                    if (holder2.contentText.getLineCount() < 3) {
                        holder2.toggleText.setVisibility(View.GONE);
                    } else {
                        holder2.toggleText.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Unlike the other two rows, this avatar uses the rlogo mipmap as placeholder and
            // error image and is centre-cropped.
            String avatar = DensityUtil.getimg(arrayList.get(position).getUserAvatar());
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.rlogo)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.rlogo);
            Glide.with(context).load(avatar).apply(requestOptions).into(holder2.hmg);
            if (DensityUtil.istrue(arrayList.get(position).getUserNick())) {
                holder2.userName.setText(arrayList.get(position).getUserNick());
            } else {
                holder2.userName.setText("");
            }

            holder2.contentText.setText(arrayList.get(position).getTextContent());
            holder2.expandedText.setText(arrayList.get(position).getTextContent());

            // Visibility depends on DensityUtil.istrue applied to the raw image field, before the
            // path is resolved.
            if (DensityUtil.istrue(arrayList.get(position).getImageContents())) {
                holder2.singleImage.setVisibility(View.VISIBLE);
            } else {
                holder2.singleImage.setVisibility(View.GONE);
            }
            // path is effectively final, which is what lets the anonymous click handler below
            // capture it.
            String path = DensityUtil.getimg(arrayList.get(position).getImageContents());
            RequestOptions requestOptions1 = new RequestOptions()
                    .placeholder(R.mipmap.logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .error(R.mipmap.logo);
            Glide.with(context).load(path).apply(requestOptions1).into(holder2.singleImage);

            // Inside this handler the local list named arrayList hides the adapter's field.
            // ImgLook receives the single resolved path under infolist and index 0 under state.
            holder2.singleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(path);
                    Intent intent = new Intent(context, ImgLook.class);
                    intent.putStringArrayListExtra("infolist", arrayList);
                    intent.putExtra("state", 0);
                    context.startActivity(intent);
                }
            });
            holder2.collectText.setText(arrayList.get(position).getcstr());
            holder2.downloadText.setText(arrayList.get(position).getdnstr());
            holder2.shareText.setText(arrayList.get(position).getshstr());
            holder2.praiseText.setText(arrayList.get(position).getprstr());
            holder2.commentText.setText(arrayList.get(position).getptstr());

            if (arrayList.get(position).isCollect()) {
                holder2.collectIcon.setBackgroundResource(R.mipmap.sclmg);
            } else {
                holder2.collectIcon.setBackgroundResource(R.mipmap.clmg);
            }
            if (arrayList.get(position).isPraise()) {
                holder2.praiseIcon.setBackgroundResource(R.mipmap.cthmg);
            } else {
                holder2.praiseIcon.setBackgroundResource(R.mipmap.thmg);
            }
            //level查找
            DensityUtil.setmg(holder2.categoryIcon, holder2.courseIcon,arrayList.get(position).getCategoryLevel(), arrayList.get(position).getCourseLevel());


            // Collect sends the same 5 and 1 codes as the video row and passes this row's
            // collectIcon.
            holder2.collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (arrayList.get(position).isCollect()) {
                        myFragment.clectopt(position, "5", holder2.collectIcon);
                    } else {
                        myFragment.clectopt(position, "1", holder2.collectIcon);
                    }
                }
            });
            // Unlike the other rows, download first tests the raw image field with
            // DensityUtil.isfalse and only shows a toast when that returns true. Otherwise the
            // resolved path goes to DonwloadSaveImg.donwloadImg, and code 2 is reported if
            // isDownLoad is false.
            holder2.downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DensityUtil.isfalse(arrayList.get(position).getImageContents())) {
                        ToastUtil.toastLongMessage("下载为空");
                    } else {
                        String mgpath = DensityUtil.getimg(arrayList.get(position).getImageContents());
                        System.out.println("------------>执行下载图片===" + mgpath);
                        //图片下载
                        DonwloadSaveImg.donwloadImg(context, mgpath);
                        if (!arrayList.get(position).isDownLoad()) {
                            myFragment.praopt(position, "2");
                        }
                    }

                }
            });
            // Share, praise, comment and the avatar tap follow the same rules as the video row.
            holder2.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myFragment.getshpop(arrayList.get(position));

                    if (!arrayList.get(position).isShare()) {
                        myFragment.praopt(position, "3");
                    }

                }
            });
            holder2.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (arrayList.get(position).isPraise()) {
                        myFragment.praopt(position, "6");
                    } else {
                        myFragment.praopt(position, "4");
                    }
                }
            });
            holder2.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myFragment.cmpop(position);
                }
            });
            // The publish time is shown exactly as the item supplies it, with no formatting here.
            holder2.timeText.setText(arrayList.get(position).getPublishTime());

            holder2.hmg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myFragment.getmypop(view, arrayList.get(position));
                }
            });

            holder2.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    String content = holder2.contentText.getText().toString().trim();
                    DensityUtil.paste(context, content);
                    ToastUtil.toastShortMessage("文本已复制");
                    return false;
                }
            });

        } else {
            // Holder3 binds the multi-image grid. Its text, counters and buttons follow the same
            // rules as the other rows.
            final Holder3 holder3 = (Holder3) holder;
            holder3.toggleText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    //根据状态设置文本内容和展开按钮文字
                    if (arrayList.get(position).isIselpse()) {
                        holder3.contentText.setVisibility(View.GONE);
                        holder3.expandedText.setVisibility(View.VISIBLE);//隐藏折叠内容，显示完整内容
                        arrayList.get(position).setIselpse(false);
                        holder3.toggleText.setText("收起");
                    } else {
                        holder3.contentText.setVisibility(View.VISIBLE);
                        holder3.expandedText.setVisibility(View.GONE);//显示折叠内容，隐藏完整内容
                        arrayList.get(position).setIselpse(true);
                        holder3.toggleText.setText("查看更多");
                    }
                }
            });

            // 判断状态并更新
            if (arrayList.get(position).isIselpse()) {
                holder3.contentText.setVisibility(View.VISIBLE);
                holder3.expandedText.setVisibility(View.GONE);//显示折叠内容，隐藏完整内容
                holder3.toggleText.setText("查看更多");
            } else {
                holder3.contentText.setVisibility(View.GONE);
                holder3.expandedText.setVisibility(View.VISIBLE);//隐藏折叠内容，显示完整内容
                holder3.toggleText.setText("收起");
            }

            // 检查文本是否完整显示
            holder3.contentText.post(new Runnable() {
                @Override
                public void run() {
                    if (holder3.contentText.getLineCount() < 3) {
                        holder3.toggleText.setVisibility(View.GONE);
                    } else {
                        holder3.toggleText.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The avatar uses the logo mipmap without centre-cropping, as in the video row.
            String avatar = DensityUtil.getimg(arrayList.get(position).getUserAvatar());
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.logo);
            Glide.with(context).load(avatar).apply(requestOptions).into(holder3.hmg);

            // The nickname is set only when it passes istrue. Otherwise the view is emptied, so a
            // reused row shows no earlier post's name.
            if (DensityUtil.istrue(arrayList.get(position).getUserNick())) {
                holder3.userName.setText(arrayList.get(position).getUserNick());
            } else {
                holder3.userName.setText("");
            }

            holder3.contentText.setText(arrayList.get(position).getTextContent());
            holder3.expandedText.setText(arrayList.get(position).getTextContent());

            // Builds the grid list. getImageContents is split on commas, at most the first nine
            // pieces are kept, and each one is resolved through DensityUtil.getimg. Example:
            // twelve comma-separated paths give twelve pieces, s is capped at 9, and strings ends
            // up with the first nine resolved paths. The same list feeds the grid, the viewer and
            // the download, so the indexes agree across all three.
            final ArrayList<String> strings = new ArrayList<>();
            String images = arrayList.get(position).getImageContents();
            String[] imgpath = images.split(",");
            int s = imgpath.length;
            if (s > 9) {
                s = 9;
            }
            for (int i = 0; i < s; i++) {
                String mgpath = DensityUtil.getimg(imgpath[i]);
                strings.add(mgpath);
            }
            // A new SgAdapter is built on every bind, so a recycled grid always shows this item's
            // images.
            SgAdapter adapter = new SgAdapter(context, strings);
            holder3.imageGrid.setAdapter(adapter);
            // The tapped grid index is sent as state along with the full list. Because the grid
            // and the extra share the strings list, index i names the same image in both.
            holder3.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(context, ImgLook.class);
                    intent.putStringArrayListExtra("infolist", strings);
                    intent.putExtra("state", i);
                    context.startActivity(intent);
                }
            });

            holder3.collectText.setText(arrayList.get(position).getcstr());
            holder3.downloadText.setText(arrayList.get(position).getdnstr());
            holder3.shareText.setText(arrayList.get(position).getshstr());
            holder3.praiseText.setText(arrayList.get(position).getprstr());
            holder3.commentText.setText(arrayList.get(position).getptstr());
            //level查找
            DensityUtil.setmg(holder3.categoryIcon, holder3.courseIcon,arrayList.get(position).getCategoryLevel(), arrayList.get(position).getCourseLevel());
            if (arrayList.get(position).isCollect()) {
                holder3.collectIcon.setBackgroundResource(R.mipmap.sclmg);
            } else {
                holder3.collectIcon.setBackgroundResource(R.mipmap.clmg);
            }
            if (arrayList.get(position).isPraise()) {
                holder3.praiseIcon.setBackgroundResource(R.mipmap.cthmg);
            } else {
                holder3.praiseIcon.setBackgroundResource(R.mipmap.thmg);
            }

            // Collect, share, praise and comment send the same codes and calls as the other rows.
            holder3.collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (arrayList.get(position).isCollect()) {
                        myFragment.clectopt(position, "5", holder3.collectIcon);
                    } else {
                        myFragment.clectopt(position, "1", holder3.collectIcon);
                    }
                }
            });
            // Logs each resolved grid path to standard output, then passes the whole list to
            // DonwloadSaveImg.donwmload. Code 2 is reported only if isDownLoad is false.
            holder3.downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < strings.size(); i++) {
                        System.out.println("------------->执行打印图片==" + strings.get(i));
                    }
                    //图片下载
                    DonwloadSaveImg.donwmload(context, strings);
                    if (!arrayList.get(position).isDownLoad()) {
                        myFragment.praopt(position, "2");
                    }
                }
            });
            holder3.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myFragment.getshpop(arrayList.get(position));
                    if (!arrayList.get(position).isShare()) {
                        myFragment.praopt(position, "3");
                    }

                }
            });
            holder3.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (arrayList.get(position).isPraise()) {
                        myFragment.praopt(position, "6");
                    } else {
                        myFragment.praopt(position, "4");
                    }
                }
            });
            holder3.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myFragment.cmpop(position);
                }
            });
            holder3.timeText.setText(arrayList.get(position).getPublishTime());
            holder3.hmg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myFragment.getmypop(view, arrayList.get(position));
                }
            });

            // Copies the folded text on a long press, the same way as the other rows.
            holder3.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    String content = holder3.contentText.getText().toString().trim();
                    DensityUtil.paste(context, content);
                    ToastUtil.toastShortMessage("文本已复制");
                    return false;
                }
            });

        }


    }

    @Override
    public int getItemViewType(int position) {
        // The item's getType value becomes the viewType that onCreateViewHolder receives, so every
        // value other than 1 and 2 gets the grid layout.
        return arrayList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }

    /**
     * Holds the video row's views, including the PrepareView with its thumbnail and the player
     * container. It is the only holder that is also a click listener, and it uses that to report
     * player container taps.
     */
    public class Holder1 extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RoundImageView hmg;
        ImageView categoryIcon;
        ImageView courseIcon;
        TextView userName, contentText, expandedText, toggleText, timeText;
        public ImageView mThumb;
        public PrepareView prepare_view;
        public FrameLayout mPlayerContainer;
        TextView collectText, downloadText, shareText, praiseText, commentText;
        RelativeLayout collectLayout, downloadLayout, shareLayout, praiseLayout, commentLayout;
        ImageView collectIcon, praiseIcon;
        /**
         * Written on every bind, so onClick reports the position most recently bound into this
         * holder.
         */
        public int mPosition;

        public Holder1(@NonNull View itemView) {
            super(itemView);
            hmg = itemView.findViewById(R.id.hmg);
            categoryIcon = itemView.findViewById(R.id.camg);
            courseIcon = itemView.findViewById(R.id.comg);
            userName = itemView.findViewById(R.id.uname);
            contentText = itemView.findViewById(R.id.content);
            expandedText = itemView.findViewById(R.id.ctent);
            toggleText = itemView.findViewById(R.id.tntxt);
            timeText = itemView.findViewById(R.id.timxt);
            prepare_view = itemView.findViewById(R.id.prepare_view);
            // The thumbnail is looked up inside prepare_view rather than in the whole row.
            mThumb = prepare_view.findViewById(R.id.thumb);
            mPlayerContainer = itemView.findViewById(R.id.player_container);
            collectText = itemView.findViewById(R.id.cltxt);
            downloadText = itemView.findViewById(R.id.dntxt);
            shareText = itemView.findViewById(R.id.stxt);
            praiseText = itemView.findViewById(R.id.tutxt);
            commentText = itemView.findViewById(R.id.cnmtxt);
            collectLayout = itemView.findViewById(R.id.clre);
            downloadLayout = itemView.findViewById(R.id.donre);
            shareLayout = itemView.findViewById(R.id.shre);
            praiseLayout = itemView.findViewById(R.id.thmre);
            commentLayout = itemView.findViewById(R.id.cmure);
            collectIcon = itemView.findViewById(R.id.cmg);
            praiseIcon = itemView.findViewById(R.id.tmg);

            // The click is attached only when setOnItemChildClickListener ran before this holder
            // was built. Holders created earlier never forward player container taps.
            if (mOnItemChildClickListener != null) {
                mPlayerContainer.setOnClickListener(this);
            }
            // Storing the holder as the row's tag lets code that has only the row view get the
            // holder back through getTag.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // Only taps on player_container are forwarded, carrying the position saved at bind
            // time. The listener is checked again here because the field can be replaced with null
            // after the holder is built.
            int i = v.getId();
            if (i == R.id.player_container) {
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.onItemChildClick(mPosition);
                }

            } }
    }

    /**
     * Holds the single-image row's views, with singleImage in place of the video row's player
     * views.
     */
    public class Holder2 extends RecyclerView.ViewHolder {

        public RoundImageView hmg;
        ImageView categoryIcon;
        ImageView courseIcon;
        TextView userName, contentText, expandedText, toggleText, timeText;
        ImageView singleImage;
        TextView collectText, downloadText, shareText, praiseText, commentText;

        RelativeLayout collectLayout, downloadLayout, shareLayout, praiseLayout, commentLayout;
        ImageView collectIcon, praiseIcon;

        public Holder2(@NonNull View itemView) {
            super(itemView);
            hmg = itemView.findViewById(R.id.hmg);
            categoryIcon = itemView.findViewById(R.id.camg);
            courseIcon = itemView.findViewById(R.id.comg);
            userName = itemView.findViewById(R.id.uname);
            contentText = itemView.findViewById(R.id.content);
            expandedText = itemView.findViewById(R.id.ctent);
            toggleText = itemView.findViewById(R.id.tntxt);
            timeText = itemView.findViewById(R.id.timxt);
            singleImage = itemView.findViewById(R.id.onemg);
            collectText = itemView.findViewById(R.id.cltxt);
            downloadText = itemView.findViewById(R.id.dntxt);
            shareText = itemView.findViewById(R.id.stxt);
            praiseText = itemView.findViewById(R.id.tutxt);
            commentText = itemView.findViewById(R.id.cnmtxt);
            collectLayout = itemView.findViewById(R.id.clre);
            downloadLayout = itemView.findViewById(R.id.donre);
            shareLayout = itemView.findViewById(R.id.shre);
            praiseLayout = itemView.findViewById(R.id.thmre);
            commentLayout = itemView.findViewById(R.id.cmure);
            collectIcon = itemView.findViewById(R.id.cmg);
            praiseIcon = itemView.findViewById(R.id.tmg);

            itemView.setTag(this);
        }
    }

    /**
     * Holds the multi-image row's views. imageGrid is a MyGridView that gets a fresh SgAdapter on
     * every bind.
     */
    public class Holder3 extends RecyclerView.ViewHolder {

        public RoundImageView hmg;
        ImageView categoryIcon;
        ImageView courseIcon;
        TextView userName, contentText, expandedText, toggleText, timeText;
        MyGridView imageGrid;
        TextView collectText, downloadText, shareText, praiseText, commentText;
        RelativeLayout collectLayout, downloadLayout, shareLayout, praiseLayout, commentLayout;
        ImageView collectIcon, praiseIcon;

        public Holder3(@NonNull View itemView) {
            super(itemView);
            hmg = itemView.findViewById(R.id.hmg);
            categoryIcon = itemView.findViewById(R.id.camg);
            courseIcon = itemView.findViewById(R.id.comg);
            userName = itemView.findViewById(R.id.uname);
            contentText = itemView.findViewById(R.id.content);
            expandedText = itemView.findViewById(R.id.ctent);
            toggleText = itemView.findViewById(R.id.tntxt);
            timeText = itemView.findViewById(R.id.timxt);
            imageGrid = itemView.findViewById(R.id.grid);
            collectText = itemView.findViewById(R.id.cltxt);
            downloadText = itemView.findViewById(R.id.dntxt);
            shareText = itemView.findViewById(R.id.stxt);
            praiseText = itemView.findViewById(R.id.tutxt);
            commentText = itemView.findViewById(R.id.cnmtxt);
            collectLayout = itemView.findViewById(R.id.clre);
            downloadLayout = itemView.findViewById(R.id.donre);
            shareLayout = itemView.findViewById(R.id.shre);
            praiseLayout = itemView.findViewById(R.id.thmre);
            commentLayout = itemView.findViewById(R.id.cmure);
            collectIcon = itemView.findViewById(R.id.cmg);
            praiseIcon = itemView.findViewById(R.id.tmg);

            itemView.setTag(this);
        }
    }

    /**
     * 设置item的监听事件的接口
     */
    public interface OnItemClickListener {

        /**
         * 点击某一项时回调
         *
         * @param position 点击的位置
         */
        public void onItemClick(int position);
    }

    /**
     * 设置子View点击事件的监听
     */
    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        // Holder1 reads this field both when it is built and when it is tapped, so set it before
        // the list first creates its video rows.
        this.mOnItemChildClickListener = onItemChildClickListener;
    }

    /**
     * 设置Item的监听事件的set方法
     */
    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


}
