/*
 * Backs a ViewPager with one PhotoView per URL. Each page is created on demand, loaded by Glide
 * scaled to fit, and removed again in destroyItem. All pages share one header-visibility flag.
 */
package com.lordeno.lianfireplaceapp.module.commons.picshow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

/**
 * Pager of zoomable PhotoViews over picture URLs. Tapping any page hides or shows the header.
 */
public class MyPhotoShowAdapter extends PagerAdapter {

    private List<String> imageUrls;
    private Activity mContext;
    private LinearLayout viewheader;
    /**
     * One flag for the whole adapter, so the header state carries across pages instead of
     * resetting on each page.
     */
    private boolean isHeaderHidden = false;

    public MyPhotoShowAdapter(List<String> urls, Activity context, LinearLayout layout) {
        imageUrls = urls;
        mContext = context;
        viewheader = layout;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoView photoView = new PhotoView(mContext);
        Glide.with(mContext).load(imageUrls.get(position)).fitCenter().into(photoView);
        container.addView(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHeaderHidden = !isHeaderHidden;
                viewheader.setVisibility(isHeaderHidden ? View.GONE : View.VISIBLE);
            }
        });
        return photoView;
    }

    @Override
    public int getCount() {
        // A null URL list counts as zero pages instead of throwing.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the page key, so an identity comparison
        // matches a page to its view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
