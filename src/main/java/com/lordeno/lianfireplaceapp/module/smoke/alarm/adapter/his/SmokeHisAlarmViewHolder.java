/*
 * Holds the views of one past-alarm row, including clear time and clear type, and sends whole-row
 * clicks to a shared listener. The constructor finds each TextView once by id for reuse across
 * recycled rows. The layout's detail button id is t_smoke_alm_detail, not the b_smoke_alm_detail
 * id of the current-alarm row.
 */
package com.lordeno.lianfireplaceapp.module.smoke.alarm.adapter.his;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;

/**
 * 烟雾报警
 */
public class SmokeHisAlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Called in onClick with no null check, so it must be supplied when the holder is built.
     */
    private ListOnItemClickListener mListener;

    public TextView deviceId;
    public TextView deviceName;
    public TextView alarmType;
    public TextView alarmClearType;
    public TextView alarmTime;
    public TextView alarmClearTime;

    public TextView alarmValue;
    public TextView b_detail;
    public TextView placeLocation;

    public SmokeHisAlarmViewHolder(View v, ListOnItemClickListener listener) {
        super(v);
        this.mListener = listener;
        // Only the root view is hooked here; the detail button gets its own listener in the
        // adapter.
        v.setOnClickListener(this);

        deviceId =(TextView) v.findViewById(R.id.v_smoke_alm_devid);
        deviceName =(TextView) v.findViewById(R.id.v_smoke_devicename);
        placeLocation=(TextView) v.findViewById(R.id.v_smoke_alm_devloca);
        alarmType =(TextView) v.findViewById(R.id.v_smoke_alm_type);
        alarmClearType =(TextView) v.findViewById(R.id.t_almClearType);

        alarmTime =(TextView) v.findViewById(R.id.v_smoke_alm_time);
        alarmClearTime =(TextView) v.findViewById(R.id.v_smoke_almclear_time);
        alarmValue =(TextView) v.findViewById(R.id.v_smoke_alm_value);
        b_detail = (TextView) v.findViewById(R.id.t_smoke_alm_detail);
    }

    @Override
    public void onClick(View v) {
        // The position may be RecyclerView.NO_POSITION (-1) during a removal or rebind, so the
        // receiver should check it before using it as an index.
        mListener.onItemClick(v,getAdapterPosition());
    }
}
