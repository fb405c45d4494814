/*
 * Pages through a list of image URLs in a ViewPager, building one ImageView per page and loading
 * it with Glide, with the app logo as both placeholder and error image. Tapping a page opens
 * ImgLook with the full URL list and the tapped index. Pages are added in instantiateItem and
 * removed in destroyItem, and the returned view itself serves as the page key.
 */
package com.ellanor.uichat.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ellanor.uichat.Activity.ImgLook;
import com.ellanor.uichat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class DvAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> arrayList;

    public DvAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself, so each page matches only its own view.
        return view == object;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView;
        imageView = new ImageView(container.getContext());
        String url = arrayList.get(position);
        // Integer.MIN_VALUE keeps the image at its original size
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE).error(R.mipmap.logo);
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImgLook.class);
                // The whole list goes under "infolist" and the tapped position under "state", so
                // ImgLook receives both the images and the starting index.
                intent.putStringArrayListExtra("infolist", arrayList);
                intent.putExtra("state", position);
                context.startActivity(intent);
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Reverses the addView in instantiateItem. Without it, the views of pages that have
        // scrolled away would stay in the container.
        container.removeView((View) object);
    }
}
