/*
 * Backs a grid of image Uris that ends with an add cell while fewer than MAXPICS images are held.
 * Tapping the add cell hands off to PicHelper's album picker, and tapping an image opens
 * PictureViewActivity for a result. The list given to the constructor is kept by reference, so
 * getItems, addItem, removeItem and the caller all work on that one list.
 */
package com.lordeno.lianfireplaceapp.module.electric.alarm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.electric.maintain.PicHelper;
import com.lordeno.lianfireplaceapp.module.electric.maintain.acti.PictureViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlarmProcessImgGridViewAdapter extends BaseAdapter {
	public static final int MAXPICS=4;
	private List<Uri> imgList = new ArrayList<>();
	private Activity mContext;

	public AlarmProcessImgGridViewAdapter(Activity context, List<Uri> list){
		this.mContext = context;
		if (list == null) {
			imgList = new ArrayList<>();
		}else{
			imgList = list;
		}
	}
	
	@Override
	public int getCount() {
		// Adds one extra cell for the add button: two images give three cells, while four images
		// give exactly four cells and no add cell.
		if(imgList.size()<MAXPICS){
			return imgList.size()+1;
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_maintainimg_grid, parent, false);
			holder = new ViewHolder();
			holder.itemImg = (ImageView) convertView.findViewById(R.id.maint_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The add cell is the slot just past the last image.
		if(position==imgList.size()){//最后一个填写"+"
			holder.itemImg.setImageResource(R.mipmap.add_img);
			// The add icon gets a fixed 300 by 300 pixel size and is centred horizontally.
			LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(300, 300);
			imgLayoutParams.gravity= Gravity.CENTER_HORIZONTAL;
			holder.itemImg.setLayoutParams(imgLayoutParams);
			if(position==MAXPICS){
				holder.itemImg.setVisibility(View.GONE);//最大数量照片时不能再添加
			}
			holder.itemImg.setOnClickListener(new View.OnClickListener() {//添加点击事件
				@Override
				public void onClick(View v) {
					doGoPhotoAlbum();
				}
			});
		}else{
			holder.itemImg.setOnClickListener(new View.OnClickListener() {//添加点击事件
				@Override
				public void onClick(View v) {
					statPhotoViewActivity(position);
				}
			});
			Uri curImgUri = imgList.get(position);
			RequestBuilder<Drawable> rb = Glide.with(mContext)
					.load(curImgUri)
					.centerCrop();

			rb.into(holder.itemImg);
		}
		
		return convertView;
	}

	private void statPhotoViewActivity(int position){
		Intent intent = new Intent(mContext, PictureViewActivity.class);
		// Uri is Parcelable, not Serializable: the viewer gets its own copy of the list.
		intent.putParcelableArrayListExtra("piclist", new ArrayList<>(imgList));
		intent.putExtra("currentPosition", position);
		// The viewer gets the whole list plus the tapped index; its result comes back with request
		// code 33.
		mContext.startActivityForResult(intent, 33);
	}

	class ViewHolder {
		ImageView itemImg;
	}

	//增加一个新URL
	public void addItem(Uri uri) {
		// New images go to the front, so the newest shows first and the add cell stays last.
		imgList.add(0,uri);
	}

	//删除一个URL
	public void removeItem(int position){
		// Negative positions are ignored, but indexes past the end still throw.
		if(position>=0)imgList.remove(position);
	}

	public int getItemTotal(){
		return imgList.size();
	}

	public List<Uri> getItems(){
		return imgList;
	}



	private void doGoPhotoAlbum(){
		// Passes the MAXPICS cap to PicHelper along with the host activity.
		PicHelper.doGoPhotoAlbum(mContext,30,MAXPICS);
	}
}
