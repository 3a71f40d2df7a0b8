/*
 * Holds the views of one electric device row, each looked up once by id, and forwards clicks on
 * the whole row to the listener supplied at construction.
 */
package com.lordeno.lianfireplaceapp.module.electric.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;

public class ElectricViewHolder  extends  RecyclerView.ViewHolder implements View.OnClickListener{

	private ElectricOnItemClickListener mListener;
	public TextView deviceId,deviceName,deviceStatus,updateTime,placeName,placeLocation;
	public ImageView signals,mute,online,alarm;
	public TextView b_detail,b_loca,b_chart,b_video;

	public ElectricViewHolder(View itemView,ElectricOnItemClickListener listener) {
		super(itemView);
		mListener = listener;
		// The row itself is the click target; the four button TextViews get their own listeners
		// from the adapter on each bind.
		itemView.setOnClickListener(this);
		deviceId = (TextView)itemView.findViewById(R.id.v_el_devid);
		deviceName = (TextView)itemView.findViewById(R.id.v_el_devicename);
		deviceStatus = (TextView)itemView.findViewById(R.id.v_el_status_type);
		updateTime = (TextView)itemView.findViewById(R.id.v_el_update_time);
		placeName = (TextView)itemView.findViewById(R.id.v_placename);
		placeLocation = (TextView)itemView.findViewById(R.id.v_el_placeloca);
		
		signals = (ImageView)itemView.findViewById(R.id.v_signals);
		mute= (ImageView)itemView.findViewById(R.id.v_mute);
		online= (ImageView)itemView.findViewById(R.id.v_online);
		alarm= (ImageView)itemView.findViewById(R.id.v_alarm);
		
		b_detail = (TextView)itemView.findViewById(R.id.b_el_detail);
		b_loca = (TextView)itemView.findViewById(R.id.t_el_loca);
		b_chart = (TextView)itemView.findViewById(R.id.t_el_chart);
		b_video = (TextView)itemView.findViewById(R.id.t_el_video);
		
	}

	@Override
	public void onClick(View v) {
		// The listener must be non-null here, since it is called without a check;
		// getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row is no longer in
		// the adapter.
		mListener.onItemClick(v, getAdapterPosition());
	}
	
}
