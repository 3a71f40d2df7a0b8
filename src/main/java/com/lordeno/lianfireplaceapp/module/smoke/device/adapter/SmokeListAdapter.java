/*
 * Fills each row of a RecyclerView with one Smoke from the caller's list and wires the row's
 * buttons. onCreateViewHolder inflates the row layout into a SmokeViewHolder. onBindViewHolder
 * copies the item's text fields and picks the status icon and label in _updateDeviceTypeImg. It
 * formats battery and signal through SmokeConstants and attaches per-item click handlers that open
 * the running-status or detail activity or show a message dialog.
 */
package com.lordeno.lianfireplaceapp.module.smoke.device.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeDetailActivity;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeRunningActivity;
import com.lordeno.lianfireplaceapp.module.smoke.device.constants.SmokeConstants;
import com.lordeno.lianfireplaceapp.module.smoke.device.domain.Smoke;
import com.lordeno.lianfireplaceapp.utils.DiaLogHelper;

import java.util.List;

public class SmokeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int DEL_SMOKE_SUCCESS = 1;
    private static final String DEL_SMOKE = "/ifiresmokeservice/api/v1.0.0/smokes/";

    /**
     * Held as an Activity rather than a plain Context because startSmokeRunningStatus needs
     * startActivityForResult.
     */
    private Activity mContext;
    private List<Smoke> list;
    private AppData appData;
    /**
     * Handed to each holder when it is created, so it must be set before the RecyclerView first
     * asks for holders; changing it later does not reach holders that already exist.
     */
    private SmokeOnItemClickListener itemClickListener;

    public void setOnItemClickListener(SmokeOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //构造函数 加载数据
    public SmokeListAdapter(Activity ctx, List<Smoke> list) {
        // Stores the caller's list itself, not a copy, so later edits to it appear only after the
        // caller notifies this adapter.
        this.list = list;
        this.mContext = ctx;
        // Throws ClassCastException unless the application object is an AppData.
        this.appData = (AppData) ctx.getApplicationContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to the RecyclerView.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_smoke, parent, false);
        return new SmokeViewHolder(inflate, itemClickListener);
    }

    /**
     * 绑定 View
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        //显示页面的数据
        final Smoke smoke = list.get(position);
        // Works because onCreateViewHolder returns only SmokeViewHolder instances, whatever the
        // view type.
        SmokeViewHolder holder = (SmokeViewHolder) viewHolder;

        holder.imei.setText(smoke.getImei());//IMEI
        holder.deviceName.setText(smoke.getDeviceName());//设备名称
        holder.placeName.setText(smoke.getPlaceName());//单位名称
        holder.updateTime.setText(smoke.getUpdateTime());//状态时间
        holder.placeLocation.setText(smoke.getPlaceLocation());//位置信息
        _updateDeviceTypeImg(holder.pic_dev_type, holder.deviceStatus, smoke);

        int battery = list.get(position).getBattery();
        int signals = list.get(position).getSignals();
        list.get(position).getdStatus();
        // Only online equal to 1 shows the formatted values; 0 or any other value shows dashes.
        // Both branches write the views because holders are recycled, and skipping one would leave
        // the previous item's readings visible.
        if(smoke.getOnline() == 1) {
            holder.battery.setText(SmokeConstants.formatHtmlBattery(battery));
            holder.signals.setText(SmokeConstants.formatHtmlSignals(signals));
        } else {
            holder.battery.setText("--");
            holder.signals.setText("--");
        }

        // Listeners are reattached on every bind so each captures the Smoke at the current
        // position; otherwise a recycled holder would act on the item it showed before.
        holder.b_running.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看运行状态页面
                startSmokeRunningStatus(smoke);
            }
        });

        holder.b_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The video button opens no screen; it only shows a message dialog.
                DiaLogHelper.showSimple(mContext, "查看视频请用超级管理员登录!");
            }
        });
        //详细数据
        holder.t_smokedetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入详细页
                startSmokeDetail(smoke);
            }
        });
        holder.b_loca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLocation(smoke.getDeviceId(), smoke.getDeviceName(), smoke.getPlacePoint());
            }
        });
    }

    /**
     * Chooses by priority: fire first, then lowPower, then fault, then plain online state. Only
     * the value 1 sets a flag, and only online equal to 0 counts as offline. Alarm branches keep
     * their alarm icon and add an offline suffix rather than switching icons. Example: fire 0,
     * lowPower 1, fault 1, online 0 gives the low-battery icon, the low-power label with the
     * offline suffix, in red.
     */
    private void _updateDeviceTypeImg(ImageView imgView, TextView textView, Smoke item) {
        int online = item.getOnline();
        int fire = item.getFire();
        int fault = item.getFault();
        int lowPower = item.getLowPower();
        if (fire == 1) {
            imgView.setImageResource(R.mipmap.fire);
            if (online == 0) {
                textView.setText("火警(已离线)");
            } else {
                textView.setText("火警");
            }
            textView.setTextColor(Color.rgb(236, 112, 99));
        } else if (lowPower == 1) {
            imgView.setImageResource(R.mipmap.batteryl);
            if (online == 0) {
                textView.setText("低电报警(已离线)");
            } else {
                textView.setText("低电报警");
            }
            textView.setTextColor(Color.rgb(236, 112, 99));
        } else if (fault == 1) {
            imgView.setImageResource(R.mipmap.fault);
            if (online == 0) {
                textView.setText("故障报警(已离线)");
            } else {
                textView.setText("故障报警");
            }
            textView.setTextColor(Color.rgb(236, 112, 99));
        } else {
            if (online == 0) {
                imgView.setImageResource(R.mipmap.smoke_offline);
                textView.setText("离线");
                textView.setTextColor(Color.rgb(144, 148, 151));
            } else { //都没有就跟随在线离线状态不变
                textView.setText("正常");
                textView.setTextColor(Color.rgb(93, 173, 226));
                imgView.setImageResource(R.mipmap.smoke_normal);
            }
        }
    }

    /**
     * 开启运行状态界面
     */
    private void startSmokeRunningStatus(Smoke smoke) {
        Intent intent = new Intent(mContext, SmokeRunningActivity.class);
        // Smoke travels whole as an extra, so it must be Serializable or Parcelable; request code
        // 50 identifies this launch when the result returns to the hosting activity.
        intent.putExtra("key", smoke);
        mContext.startActivityForResult(intent, 50);
    }

    private void startSmokeDetail(Smoke smoke) {
        Intent intent = new Intent(mContext, SmokeDetailActivity.class);
        // Only the device id goes to the detail screen, unlike the running screen, which receives
        // the whole Smoke.
        intent.putExtra("deviceId", smoke.getDeviceId());
        mContext.startActivity(intent);
    }

    private void startLocation(String deviceId, String deviceName, String placePoint) {
        DiaLogHelper.showSimple(mContext, "经纬度为空，无法定位!");
    }

    //size
    @Override
    public int getItemCount() {
        return list.size();
    }

}
