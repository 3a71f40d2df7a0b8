/*
 * Binds a list of current smoke alarms into RecyclerView rows of item_smoke_alarm, one
 * SmokeAlarmViewHolder per row. The adapter fills each row's text fields from a SmokeAlarm and
 * wires four row buttons: alarm detail, video (only a notice dialog), alarm handling, and device
 * detail. Each button opens an Activity through the host Activity held in mContext, and the
 * handling screen is started for a result. The whole-row click goes to the
 * ListOnItemClickListener, which each holder captures when it is created.
 */
package com.lordeno.lianfireplaceapp.module.smoke.alarm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeAlarmDetailActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeAlarmPopUpActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.constants.SmokeAlarmConstants;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.domain.SmokeAlarm;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeDetailActivity;
import com.lordeno.lianfireplaceapp.utils.DiaLogHelper;

import java.util.List;

/**
 * 当前报警Adapter
 */
public class SmokeAlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read only in onCreateViewHolder, so set it before the RecyclerView creates rows; holders
     * made earlier keep the listener they were given.
     */
    private ListOnItemClickListener itemClickListener;
    private List<SmokeAlarm> list;
    /**
     * Typed as Activity rather than Context because startAlarmProcess needs
     * startActivityForResult.
     */
    private Activity mContext;

    public void setOnItemClickListener(ListOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The list is kept by reference, so later changes to it must be followed by a notify call
     * before the RecyclerView sees them.
     */
    public SmokeAlarmListAdapter(Activity ctx, List<SmokeAlarm> list){
        this.list = list;
        this.mContext = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_smoke_alarm, viewGroup, false);
        RecyclerView.ViewHolder vh=new SmokeAlarmViewHolder(v,this.itemClickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SmokeAlarm alarm=list.get(position);
        // The cast holds because onCreateViewHolder only ever builds SmokeAlarmViewHolder.
        SmokeAlarmViewHolder vh=(SmokeAlarmViewHolder)holder;
        vh.deviceId.setText(alarm.getDeviceId());
        vh.deviceName.setText(alarm.getDeviceName());
        vh.alarmTime.setText(alarm.getAlarmTime());
        vh.placeLocation.setText(alarm.getPlaceLocation());
        vh.alarmType.setText(SmokeAlarmConstants.formatHtmlAlarmType(alarm.getAlarmType()));
        // A switch on a String throws NullPointerException when alarmType is null. Fire and fault
        // both show smoke concentration; low power shows battery voltage; any other type clears both.
        switch (alarm.getAlarmType()){
            case "fire":
            case "fault": {
                vh.alarmValue.setText(SmokeAlarmConstants.formatHtmlFireValue(alarm.getSmoke()));
                vh.alarmUnit.setText("烟雾浓度");
                break;
            }
            case "lowPower": {
                vh.alarmValue.setText(SmokeAlarmConstants.formatHtmlLowPowerValue(alarm.getBattery()));
                vh.alarmUnit.setText("电池电压");
                break;
            }
            default:
                vh.alarmValue.setText("");
                vh.alarmUnit.setText("");
                break;
        }
        // Listeners are set again on every bind because holders are recycled; each closure
        // captures this row's alarm, not the holder's earlier one.
        vh.b_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAlarmDetail(alarm.getAlarmId());
            }
        });
        vh.b_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiaLogHelper.showSimple(mContext,"查看视频请用超级管理员登录!");
            }
        });
        vh.b_pros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 startAlarmProcess(alarm);
            }
        });
        vh.b_smoke_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSmokeDetail(alarm.getDeviceId());
            }
        });
    }

    /** 启动报警详情 */
    private void startAlarmDetail(String alarmId) {
        Intent it=new Intent(mContext, SmokeAlarmDetailActivity.class);
        // The key "alarmId" must match the key the detail Activity reads.
        it.putExtra("alarmId",alarmId);
        mContext.startActivity(it);
    }
    /** 启动报警处置 */
    private void startAlarmProcess(SmokeAlarm alarm) {
        Intent it=new Intent(mContext, SmokeAlarmPopUpActivity.class);
        // The whole SmokeAlarm goes into the Intent, so the handling screen needs no second lookup
        // by id.
        it.putExtra("smokeAlarm",alarm);
        // Request code 37 comes back to the host Activity's onActivityResult, which is where a
        // finished handling step can be seen and the list reloaded.
        mContext.startActivityForResult(it, 37);
    }
    /** 启用烟感详情 */
    private void startSmokeDetail(String deviceId) {
        Intent it=new Intent(mContext, SmokeDetailActivity.class);
        it.putExtra("deviceId",deviceId);
        mContext.startActivity(it);
    }

    @Override
    public int getItemCount() {
        // Follows the list's current size, so the count goes wrong if the list changes without a
        // notify call.
        return list.size();
    }
}
