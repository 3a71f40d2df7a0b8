/*
 * Shows one page of an image banner: each item is an Integer drawable resource id, displayed in
 * the page view's banner_image ImageView.
 */
package com.lordeno.lianfireplaceapp.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.lordeno.lianfireplaceapp.R;

public class LocalImageHolderView extends Holder<Integer> {

    private ImageView headBannerImage;
    private Context mContext;

    public LocalImageHolderView(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    @Override
    protected void initView(View itemView) {
        headBannerImage = (ImageView) itemView.findViewById(R.id.banner_image);
    }

    @Override
    public void updateUI(Integer data) {
        // data must be a valid drawable resource id, because it is passed straight to
        // setImageResource.
        headBannerImage.setImageResource(data);
    }
}
