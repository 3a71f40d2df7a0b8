// Stand-in for ConvenientBanner's page holder (com.bigkoo.convenientbanner.holder.Holder).
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Unlike ConvenientBanner's Holder, this is not a RecyclerView.ViewHolder.
 */
public abstract class Holder<T> {

    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
