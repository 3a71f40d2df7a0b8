/*
 * Backs a photo grid of up to MAXPICS images plus a trailing add cell. getCount decides whether
 * the add cell exists, and getView binds either that cell or an image loaded with Glide. Tapping
 * the add cell calls PicHelper.doGoPhotoAlbum, and tapping an image opens PictureViewActivity with
 * the whole list. The list is shared with the caller, who must call notifyDataSetChanged after
 * addItem, removeItem or edits made through getItems.
 */
package com.lordeno.lianfireplaceapp.adapter.maintain.imggrid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.electric.maintain.PicHelper;
import com.lordeno.lianfireplaceapp.module.electric.maintain.acti.PictureViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaintainImgGridViewAdapter extends BaseAdapter {

    private Activity mContext;
    private List<Uri> imgList = new ArrayList<>();
    /**
     * Upper bound on images held; it is also passed to PicHelper.doGoPhotoAlbum.
     */
    public final static int MAXPICS = 4;

    public MaintainImgGridViewAdapter(Activity context, List<Uri> imgList) {
        this.mContext = context;
        // A null list becomes an empty one; a given list is shared, not copied.
        if (imgList == null) {
            this.imgList = new ArrayList<>();
        } else {
            this.imgList = imgList;
        }
    }

    @Override
    public int getCount() {
        // Example: 2 images give 3 cells (images at 0 and 1, add cell at 2), while 4 images give 4
        // cells and no add cell.
        if (imgList.size() < MAXPICS) {
            return imgList.size() + 1;
        } else {
            return imgList.size();
        }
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_maintainimg_grid, parent, false);
            holder = new ViewHolder();
            holder.itemImg = (ImageView) convertView.findViewById(R.id.maint_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The add cell is the position just past the last image, which exists only while fewer
        // than MAXPICS images are held.
        if (position == imgList.size()) {
            holder.itemImg.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.addpic));
            holder.itemImg.setBackgroundColor(mContext.getResources().getColor(R.color.lian_txt_gary));
            if (position == MAXPICS) {
                holder.itemImg.setVisibility(View.GONE);
            }
            // Listeners are set on every bind because a recycled view may switch between being the
            // add cell and an image cell.
            holder.itemImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doGoPhotoAlbum();
                }
            });
        } else {
            holder.itemImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    statPhotoViewActivity(position);
                }
            });
            Uri uri = imgList.get(position);
            Glide.with(mContext).load(uri).centerCrop().into(holder.itemImg);

        }

        return convertView;
    }

    private void statPhotoViewActivity(int position) {
        Intent intent = new Intent(mContext, PictureViewActivity.class);
        // Uri is Parcelable, not Serializable: the viewer gets its own copy of the list.
        intent.putParcelableArrayListExtra("piclist", new ArrayList<>(imgList));
        intent.putExtra("currentPosition", position);
        // 33 is the request code the host Activity's onActivityResult receives when the viewer
        // returns.
        mContext.startActivityForResult(intent, 33);

    }

    public void addItem(Uri uri) {
        // New images go to the front, so every existing image shifts up one position.
        imgList.add(0, uri);
    }

    public void removeItem(int position) {
        // Negative positions are ignored, but a position past the end still makes List.remove
        // throw.
        if (position >= 0) {
            imgList.remove(position);
        }
    }

    public int getItemTotal() {
        return imgList.size();
    }

    public List<Uri> getItems() {
        return imgList;
    }

    class ViewHolder {
        ImageView itemImg;
    }

    private void doGoPhotoAlbum() {
        PicHelper.doGoPhotoAlbum(mContext, 30, MAXPICS);
    }

}
