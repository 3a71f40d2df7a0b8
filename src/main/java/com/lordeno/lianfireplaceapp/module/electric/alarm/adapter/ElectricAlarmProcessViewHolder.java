/*
 * Holds the views of one alarm-processing row in a RecyclerView list and reports a tap on the row
 * to a shared listener with the row's position. The constructor looks up each child view once, so
 * binding code can fill the public fields directly.
 */
package com.lordeno.lianfireplaceapp.module.electric.alarm.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;

public class ElectricAlarmProcessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private ListOnItemClickListener mListener;
    public TextView  deviceName;
    public TextView  deviceId;
    public TextView  operatorUser;
    public TextView  processStatus;
    public TextView  localRemark;
    public TextView  processClass;
    public TextView  processLocation;
    public TextView  alarmTime;
    public GridView imgGrid;

    public ElectricAlarmProcessViewHolder(View itemView, ListOnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        // Clicks on the row root come back to onClick here, so one listener instance serves every
        // row.
        itemView.setOnClickListener(this);

        deviceName=( TextView ) itemView.findViewById(R.id.v_deviceName);
        operatorUser=(TextView)itemView.findViewById(R.id.v_operatorUser);
        processStatus=(TextView)itemView.findViewById(R.id.v_alm_cleartype);
        processClass=(TextView)itemView.findViewById(R.id.v_processclass);
        processLocation=(TextView)itemView.findViewById(R.id.v_pros_location);
        alarmTime=(TextView)itemView.findViewById(R.id.v_alarmtime);
        localRemark=(TextView)itemView.findViewById(R.id.v_alm_clearremark);
        imgGrid = itemView.findViewById(R.id.alm_pros_pic_grid);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item was removed or the
        // layout is pending; the value is passed on unchecked.
        mListener.onItemClick(v, getAdapterPosition());
    }
}
