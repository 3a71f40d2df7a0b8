/*
 * Shows a list of image paths as a grid of thumbnails and opens a full-screen viewer when one is
 * tapped. The constructor keeps the caller's list by reference, or an empty list for null. getView
 * binds each recycled cell to one path through Glide. A tap puts the whole list and the tapped
 * index into an Intent for PictureShowActivity, started for a result on the hosting Activity.
 */
package com.lordeno.lianfireplaceapp.module.commons.picshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordeno.lianfireplaceapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImgShowGridViewAdapter extends BaseAdapter {
    private Activity mContext;
    private List<String> imgList = new ArrayList<>();
    public ImgShowGridViewAdapter(Activity context, List<String> imgList) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if(imgList == null){
            this.imgList = new ArrayList<>();
        }else {
            this.imgList = imgList;
        }
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a cell only when no recycled view is given; otherwise reuses the ViewHolder
        // kept in its tag and skips findViewById.
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_maintainimg_grid, parent, false);
            holder = new ViewHolder();
            holder.itemImg = convertView.findViewById(R.id.maint_img);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set on every bind, not only at inflation, so a recycled cell opens the
        // position it now shows.
        holder.itemImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoShowActivity(position);
            }
        });
        // Memory and disk caching are both off, so every bind loads the image from its path again.
        String imagePath = imgList.get(position);
        //使用Glide框架加载图片
        Glide.with(mContext)
                .load(imagePath)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.itemImg);
        return convertView;
    }
    class ViewHolder{
        ImageView itemImg;
    }

    private void startPhotoShowActivity(int postion){
        Intent intent = new Intent(mContext, PictureShowActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs a Serializable list; the ArrayList used for null input qualifies.
        bundle.putSerializable("piclist",(Serializable)imgList);
        intent.putExtras(bundle);
        intent.putExtra("currentPosition",postion);
        mContext.startActivityForResult(intent, 33);
    }

    public int getItemTotal(){
        return imgList.size();
    }
    public List<String> getItems(){
        return imgList;
    }
}
