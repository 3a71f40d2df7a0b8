/*
 * Holds the text views and image grid of one maintenance row, and forwards a tap on the row to a
 * ListOnItemClickListener with the row's position. The list adapter writes into the public view
 * fields while binding.
 */
package com.lordeno.lianfireplaceapp.module.electric.maintain.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;

public class ElectricMaintainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView deviceName;
    public TextView deviceId;
    public TextView operatorUser;
    public TextView maintainType;
    public TextView maintainClass;
    public TextView maintainLocation;
    public TextView maintainTime;
    public TextView maintainRemark;
    public GridView imgGrid;
    private ListOnItemClickListener mListener;

    public ElectricMaintainViewHolder(View itemView, ListOnItemClickListener listener) {
        super(itemView);

        mListener =  listener;

        // The listener sits on the whole row view, so a tap anywhere in the row reports the same
        // position.
        itemView.setOnClickListener(this);
        deviceName = (TextView) itemView.findViewById(R.id.v_deviceName);
        operatorUser = (TextView) itemView.findViewById(R.id.v_maintainUser);
        maintainType = (TextView) itemView.findViewById(R.id.v_mainttype);
        maintainClass = (TextView) itemView.findViewById(R.id.v_maintclass);
        maintainLocation = (TextView) itemView.findViewById(R.id.v_maint_location);
        maintainTime = (TextView) itemView.findViewById(R.id.v_mainttime);
        maintainRemark = (TextView) itemView.findViewById(R.id.v_maintremark);
        imgGrid = (GridView) itemView.findViewById(R.id.maint_pic_grid);
    }

    @Override
    public void onClick(View v) {
        // The position is read when the tap happens rather than when the row was bound, so it
        // reflects inserts and removals made since then.
        mListener.onItemClick(v, getAdapterPosition());

    }
}
