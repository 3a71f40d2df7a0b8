/*
 * Holds the views of one smoke list row, looked up once by id so that binding needs no further
 * searches. It also listens for taps on the row itself and reports them, with the current adapter
 * position, to the callback the adapter supplied. The per-button handlers are set by the adapter
 * on each bind.
 */
package com.lordeno.lianfireplaceapp.module.smoke.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;

public class SmokeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private SmokeOnItemClickListener mListener;

    public TextView imei;//IMEI
    public TextView deviceName;//设备名称
    public TextView placeName;//位置名称
    public TextView updateTime;//设备状态时间
    public TextView deviceStatus;//设备状态
    public ImageView pic_dev_type;//设备状态图标
    public TextView signals;//信号强度
    public TextView battery;//电池电量
    public TextView placeLocation;//位置信息
    public TextView b_running;// 运行参数
    public TextView b_video;// 视频
    public TextView b_loca;// 位置
    public TextView t_smokedetail;// 状态详情

    public SmokeViewHolder(View itemView, SmokeOnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        // A tap on a child view that has its own click listener is consumed there and does not
        // reach this row handler.
        itemView.setOnClickListener(this);

        imei = (TextView) itemView.findViewById(R.id.v_imei);
        deviceName = (TextView) itemView.findViewById(R.id.v_devicename);
        deviceStatus = (TextView) itemView.findViewById(R.id.v_status_type);
        updateTime = (TextView) itemView.findViewById(R.id.v_update_time);
        placeName = (TextView) itemView.findViewById(R.id.v_placename);
        placeLocation = (TextView) itemView.findViewById(R.id.v_placeloca);
        pic_dev_type = (ImageView) itemView.findViewById(R.id.pic_dev_type);
        signals = (TextView) itemView.findViewById(R.id.v_signals);
        battery = (TextView) itemView.findViewById(R.id.v_battery);
        b_running = (TextView) itemView.findViewById(R.id.b_running);
        // The location and video fields map to ids t_loca and t_video despite their b_ prefix.
        b_loca = (TextView) itemView.findViewById(R.id.t_loca);
        t_smokedetail = (TextView) itemView.findViewById(R.id.t_smokedetail);
        b_video = (TextView) itemView.findViewById(R.id.t_video);
    }

    /**
     * 这里对所有条目的点击做了总监听，具体哪一个不同按钮的点击就不细究了
     */
    @Override
    public void onClick(View v) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is being
        // removed or before a pending layout, so the callback can receive -1; mListener must be
        // non-null here.
        mListener.onItemClick(v, this.getAdapterPosition());
    }
}
