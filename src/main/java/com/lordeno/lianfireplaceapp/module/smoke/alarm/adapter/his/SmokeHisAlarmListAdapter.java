/*
 * Binds a list of past smoke alarms into RecyclerView rows of item_smoke_hisalarm, one
 * SmokeHisAlarmViewHolder per row. Along with the fields shown for a current alarm, each row shows
 * when the alarm was cleared and how, formatted by SmokeAlarmConstants. The only row button opens
 * the alarm detail screen through the Activity in mContext. The whole-row click goes to the
 * ListOnItemClickListener that each holder captures when it is created.
 */
package com.lordeno.lianfireplaceapp.module.smoke.alarm.adapter.his;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeAlarmDetailActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.constants.SmokeAlarmConstants;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.domain.SmokeAlarm;

import java.util.List;

/**
 * 历史报警Adapter适配器
 */
public class SmokeHisAlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Captured by each holder in onCreateViewHolder, so setOnItemClickListener has to come before
     * rows are created.
     */
    private ListOnItemClickListener itemClickListener;
    private List<SmokeAlarm> list;
    private Activity mContext;

    public void setOnItemClickListener(ListOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the caller's list itself, so adding to it only shows after a notify call.
     */
    public SmokeHisAlarmListAdapter(Activity ctx, List<SmokeAlarm> list){
        this.list = list;
        this.mContext = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_smoke_hisalarm, viewGroup, false);
        RecyclerView.ViewHolder vh=new SmokeHisAlarmViewHolder(v,this.itemClickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SmokeAlarm alarm=list.get(position);
        // Safe only because onCreateViewHolder builds no other holder type.
        SmokeHisAlarmViewHolder vh=(SmokeHisAlarmViewHolder) holder;
        vh.deviceId.setText(alarm.getDeviceId());
        vh.deviceName.setText(alarm.getDeviceName());
        vh.alarmTime.setText(alarm.getAlarmTime());
        vh.alarmClearTime.setText(alarm.getAlarmClearTime());
        vh.placeLocation.setText(alarm.getPlaceLocation());
        vh.alarmType.setText(SmokeAlarmConstants.formatHtmlAlarmType(alarm.getAlarmType()));
        // Unlike the current-alarm row, this row has no unit label; only the value changes with
        // the type, and any other type clears it. A null alarmType throws here.
        switch (alarm.getAlarmType()){
            case "fire":
            case "fault": {
                vh.alarmValue.setText(SmokeAlarmConstants.formatHtmlFireValue(alarm.getSmoke()));
                break;
            }
            case "lowPower": {
                vh.alarmValue.setText(SmokeAlarmConstants.formatHtmlLowPowerValue(alarm.getBattery()));
                break;
            }
            default:
                vh.alarmValue.setText("");
                break;
        }
        // Clear type goes through its own formatter, separate from the alarm type on the row
        // above.
        vh.alarmClearType.setText(SmokeAlarmConstants.formatHtmlAlarmClearType(alarm.getAlarmClearType()));
        // Rebound on every bind so a recycled row opens the alarm it now shows.
        vh.b_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAlarmDetail(alarm.getAlarmId());
            }
        });
    }

    /** 启动报警详情 */
    private void startAlarmDetail(String alarmId) {
       Intent it=new Intent(mContext, SmokeAlarmDetailActivity.class);
       // The extra key must match the one SmokeAlarmDetailActivity reads, the same key the
       // current-alarm list uses.
       it.putExtra("alarmId",alarmId);
       mContext.startActivity(it);
    }

    @Override
    public int getItemCount() {
        // Read straight from the shared list, so the count stays right only when changes are
        // followed by a notify call.
        return list.size();
    }
}
