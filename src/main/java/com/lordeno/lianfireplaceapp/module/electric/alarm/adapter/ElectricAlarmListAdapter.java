/*
 * Binds a list of electric alarms into RecyclerView rows. Each row shows device, time, place, type
 * and formatted value text, plus four action buttons. The detail button opens
 * ElectricAlarmDetailActivity for a result, the chart button opens a chart screen for the device,
 * the video button only shows a notice dialog, and the location button checks the alarm's
 * coordinate string. All type, unit and value text goes through UIDataRender.
 */
package com.lordeno.lianfireplaceapp.module.electric.alarm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.domain.electric.ElectricAlarm;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.electric.activities.ElectricSingleStatChartActivity;
import com.lordeno.lianfireplaceapp.module.electric.alarm.ElectricAlarmDetailActivity;
import com.lordeno.lianfireplaceapp.utils.DiaLogHelper;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.util.List;

public class ElectricAlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The list is held by reference, so the caller changes it and must notify the adapter itself.
     */
    private List<ElectricAlarm> list;
    private Activity mContext;
    /**
     * Each holder receives this listener when it is created, so set it before rows are first laid
     * out; holders created earlier keep the old listener.
     */
    private ListOnItemClickListener itemClickListener;
    public void setOnItemClickListener(ListOnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }
    public ElectricAlarmListAdapter(Activity ctx, List<ElectricAlarm> list)
    {
        this.list = list;
        this.mContext = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_electric_alarm, parent, false);
        return new ElectricAlarmViewHolder(view,itemClickListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseHolder, final int position)
    {
        final ElectricAlarm alarm = list.get(position);

        ElectricAlarmViewHolder holder = (ElectricAlarmViewHolder) baseHolder;
        holder.deviceId.setText(alarm.getDeviceId());
        // Appends the channel in brackets: a name "Meter" with channel 3 gives "Meter(3通道)".
        holder.deviceName.setText(alarm.getDeviceName()+"("+alarm.getChannelNo()+"通道)");

        holder.alarmTime.setText(alarm.getAlarmTime());
        holder.placeLocation.setText(alarm.getPlaceLocation());

        // The same alarm type code feeds two converters, one for the unit label and one for the
        // type label.
        holder.alarmUnit.setText(UIDataRender.convertAlarmValueType(alarm.getAlarmType()));
        String alarmTypeString =  UIDataRender.convertAlarmType(alarm.getAlarmType());
        holder.alarmType.setText(alarmTypeString);

        int paramType = alarm.getDeviceParamType();
        double param = alarm.getDeviceParam();
        double paramLimit = alarm.getDeviceParamLimit();
        // formatHtmlAlarmValue combines the parameter type, the measured value and the limit into
        // styled text.
        Spanned alarmValue=UIDataRender.formatHtmlAlarmValue(paramType,param,paramLimit);
        holder.alarmValue.setText(alarmValue);

        // Listeners are set again on every bind because holders are reused across positions; each
        // listener captures this row's alarm.
        holder.b_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAlarmDetail(alarm.getAlarmId());
            }
        });

        holder.b_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiaLogHelper.showSimple(mContext,"查看视频请用超级管理员登录!");
            }
        });

        holder.b_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "PSTaB" is sent as the electricType extra for every alarm.
                startDeviceChart(alarm.getDeviceId(),"PSTaB");
            }
        });

        holder.b_loca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLocation(alarm.getDeviceId(),alarm.getDeviceName(),alarm.getPlacePoint());
            }
        });

    }

    private void startAlarmDetail(String alarmId) {
        Intent intent=new Intent(mContext, ElectricAlarmDetailActivity.class);
        intent.putExtra("alarmId",alarmId);
        // Because startActivityForResult is called on the host Activity, the result arrives in
        // that activity's onActivityResult with request code 37.
        mContext.startActivityForResult(intent,37);
    }

    private void startDeviceChart(String deviceId,String electricType){
        Intent intent=new Intent(mContext, ElectricSingleStatChartActivity.class);
        intent.putExtra("deviceId",deviceId);
        intent.putExtra("electricType",electricType);
        mContext.startActivity(intent);
    }

    private void startLocation(String deviceId,String deviceName,String lalo){
        // A null or empty coordinate string shows a toast and returns early.
        if(lalo==null || "".equals(lalo)){
            Toast.makeText(mContext,"经纬度为空，无法定位",Toast.LENGTH_SHORT).show();
            return;
        }
    }
    @Override
    public int getItemCount()
    {
        return list.size();
    }

}
