/*
 * Holds the views of one electric alarm row in a RecyclerView list, including four text views used
 * as action labels, and reports a tap on the row to a shared listener with the row's position. The
 * views are looked up once in the constructor and exposed as public fields for the adapter to
 * fill.
 */
package com.lordeno.lianfireplaceapp.module.electric.alarm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;

public class ElectricAlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private ListOnItemClickListener mListener;
    public TextView deviceName;
    public TextView alarmId;
    public TextView placeLocation;
    public TextView deviceId;
    public TextView alarmTime;
    public TextView alarmType;
    public TextView alarmValue;
    public TextView alarmUnit;
    public TextView b_detail;
    public TextView b_loca;
    public TextView b_chart;
    public TextView b_video;

    public ElectricAlarmViewHolder(View itemView, ListOnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        // Only the row root gets this holder as click listener; the b_ action views get no
        // listener here.
        itemView.setOnClickListener(this);
        //自定义内容初始化
        deviceId=(TextView)itemView.findViewById(R.id.v_el_alm_devid);
        deviceName=(TextView)itemView.findViewById(R.id.v_el_devicename);
        placeLocation = (TextView)itemView.findViewById(R.id.v_el_alm_devloca);
        alarmType=(TextView)itemView.findViewById(R.id.v_el_alm_type);
        alarmTime=(TextView)itemView.findViewById(R.id.v_el_alm_time);
        alarmValue=(TextView)itemView.findViewById(R.id.v_el_alm_value);
        alarmUnit=(TextView)itemView.findViewById(R.id.v_el_alm_unit);
        b_detail=(TextView)itemView.findViewById(R.id.b_el_alm_detail);
        b_loca=(TextView)itemView.findViewById(R.id.t_el_alm_loca);
        b_chart=(TextView)itemView.findViewById(R.id.t_el_alm_chart);
        b_video = itemView.findViewById(R.id.t_el_alm_video);
    }

    @Override
    public void onClick(View v) {
        // The position may be RecyclerView.NO_POSITION (-1) while the item is being removed; the
        // listener receives it as is.
        mListener.onItemClick(v, getAdapterPosition());
    }
}
