/*
 * Holds the views of one current-alarm row and sends whole-row clicks to a shared listener. The
 * constructor looks up every TextView once by id, so the adapter's bind step can reuse these
 * fields for each recycled row. The row's own click goes to onClick, which passes the view and the
 * adapter position on.
 */
package com.lordeno.lianfireplaceapp.module.smoke.alarm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;

/**
 * 烟雾报警
 */
public class SmokeAlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Used without a null check in onClick, so a listener must be passed in before the row can be
     * tapped.
     */
    private ListOnItemClickListener mListener;

    public TextView alarmId;
    public TextView deviceId;
    public TextView deviceName;
    public TextView alarmType;
    public TextView alarmTime;
    public TextView b_detail;
    public TextView placeLocation;
    public TextView alarmUnit;
    public TextView alarmValue;
    public TextView b_pros;
    public TextView b_video;
    public TextView b_smoke_detail;

    public SmokeAlarmViewHolder(View v, ListOnItemClickListener listener) {
        super(v);
        this.mListener = listener;
        // Only the root view is hooked here; the button fields get their own listeners in the
        // adapter's bind step, so they don't reach this handler.
        v.setOnClickListener(this);

        deviceId =(TextView) v.findViewById(R.id.v_smoke_alm_devid);
        deviceName =(TextView) v.findViewById(R.id.v_smoke_devicename);
        placeLocation=(TextView) v.findViewById(R.id.v_smoke_alm_devloca);
        alarmType =(TextView) v.findViewById(R.id.v_smoke_alm_type);
        alarmTime =(TextView) v.findViewById(R.id.v_smoke_alm_time);
        alarmValue =(TextView) v.findViewById(R.id.v_smoke_alm_value);
        alarmUnit = (TextView) v.findViewById(R.id.v_smoke_alm_unit);
        b_detail = (TextView) v.findViewById(R.id.b_smoke_alm_detail);
        b_pros=(TextView)v.findViewById(R.id.t_smoke_alm_pros);
        b_smoke_detail = (TextView) v.findViewById(R.id.t_smoke_detail);
        b_video=(TextView)v.findViewById(R.id.t_smoke_alm_video);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
        // removed or rebound, so the listener should check for that before indexing the list.
        mListener.onItemClick(v,getAdapterPosition());
    }
}
