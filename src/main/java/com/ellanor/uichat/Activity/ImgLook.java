/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the intent under "infolist",
 * opening at the index passed as "state". The inner adapter builds one zoomable PhotoView per page
 * and loads its URL with Glide. A tap on an image closes the screen, and a long press vibrates and
 * opens a save/cancel popup. The page-change listener keeps the "n/total" counter and currentPage
 * in step, and the save action reads currentPage to pick the URL to download. onCreate must fill
 * images and state before initLK runs, because the counter and the adapter read them.
 */
package com.ellanor.uichat.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.DonwloadSaveImg;
import com.ellanor.uichat.Util.POP;
import com.ellanor.uichat.Util.VibrateHelp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;

import java.util.ArrayList;

/*
 * 图片浏览，长按可保存当前图片
 */
public class ImgLook extends BaseActvity {
    /**
     * Start index taken from the intent, used only for the first counter text and the first page;
     * it is not updated on swipes.
     */
    int state;

    ViewPager viewPager;
    TextView numberText;
    ArrayList<String> images;
    /**
     * Index of the page on screen; it starts at the intent index, changes on each page selection
     * and is read by the save action.
     */
    int currentPage = 0;
    MyApplication app;
    LayoutInflater inflater;
    /**
     * Popup helper; intiwv binds it to this activity in onCreate before getpop can show anything.
     */
    POP pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_look);
        app = (MyApplication) getApplication();

        pop = new POP();
        pop.intiwv(ImgLook.this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        images = getIntent().getStringArrayListExtra("infolist");
        // Both fields start at the same index, so a "state" of 2 opens the third image.
        state = currentPage = getIntent().getIntExtra("state", 0);
        inflater = LayoutInflater.from(ImgLook.this);
        app.setIsrefsh(false);
        initLK();

    }

    public void initLK() {

        viewPager = findViewById(R.id.svpg);
        numberText = findViewById(R.id.txtnum);
        // The counter is 1-based: index 0 with 5 images shows "1/5". It is set here because the
        // listener is added after setCurrentItem and does not fire for the first page.
        numberText.setText((state + 1) + "/" + images.size());
        SamplePagerAdapter pagerAdapter = new SamplePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The adapter is set first, so the pager can jump straight to the start page.
        viewPager.setCurrentItem(state);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // For example, selecting position 3 out of 10 images shows "4/10".
                numberText.setText((position + 1) + "/" + images.size());
                currentPage = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }


    class SamplePagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            //得到所有图片的张数
            return images.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            String imageUrl = images.get(position);
            // The logo shows while loading and on failure. SIZE_ORIGINAL loads the full-resolution
            // bitmap so zooming stays sharp, and DiskCacheStrategy.ALL caches both the source and
            // the decoded result.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .error(R.mipmap.logo);

            Glide.with(ImgLook.this)
                    .load(imageUrl)
                    .apply(options)
                    .into(photoView);
            // A single tap anywhere on the image closes the gallery.
            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    VibrateHelp.vSimple(ImgLook.this, 60);
                    getpop();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Inflates a new popup view on every long press and wires its two buttons. The save button
     * resolves the page at click time, not at long-press time.
     */
    public void getpop() {
        View vi = LayoutInflater.from(ImgLook.this).inflate(R.layout.mgk_layout, null, false);

        TextView samg = vi.findViewById(R.id.samg);
        TextView cletxt = vi.findViewById(R.id.cletxt);

        samg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the shown page's URL through DensityUtil.getimg, hands the result to the
                // download helper, then closes the popup.
                String resource = DensityUtil.getimg(images.get(currentPage));
                DonwloadSaveImg.donwloadImg(ImgLook.this, resource);
                pop.dismis();
            }
        });
        cletxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismis();
            }
        });
        pop.show(vi);


    }
}
