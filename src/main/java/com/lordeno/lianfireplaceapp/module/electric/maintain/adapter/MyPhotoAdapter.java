/*
 * Pages through a list of image URIs, each page being a zoomable PhotoView loaded by Glide. A tap
 * on any page toggles the visibility of a header layout supplied by the caller. The hidden or
 * shown state is a single flag shared by all pages, so it carries over as the user swipes. Pages
 * are added to the container in instantiateItem and removed in destroyItem, and the page view
 * itself serves as the key object.
 */
package com.lordeno.lianfireplaceapp.module.electric.maintain.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class MyPhotoAdapter extends PagerAdapter{

    public static final String TAG = MyPhotoAdapter.class.getSimpleName();

    private List<Uri> imageUrls;
    private Activity mContext;

    //添加隐藏布局的功能
    private LinearLayout viewheader;
    /**
     * Starts false, so the first tap on any page hides the header.
     */
    private boolean isHeaderHidden = false;

    public MyPhotoAdapter(List<Uri> urls , Activity context, LinearLayout layout) {
        imageUrls = urls;
        mContext = context;
        viewheader = layout;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Uri url = imageUrls.get(position);
        final PhotoView photoView = new PhotoView(mContext);
        // fitCenter scales the whole image to fit inside the page without cropping.
        Glide.with(mContext).load(url).fitCenter().into(photoView);
        container.addView(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is flipped first and then applied: the first tap sets it to true and
                // hides the header, and the second sets it to false and shows it again.
                isHeaderHidden = !isHeaderHidden;
                if (isHeaderHidden){
                    viewheader.setVisibility(View.GONE);
                }else{
                    viewheader.setVisibility(View.VISIBLE);
                }
            }
        });
        return photoView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than failing.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the PhotoView itself as the key for its page.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;//刷新数据时重建所有页面
    }
}
