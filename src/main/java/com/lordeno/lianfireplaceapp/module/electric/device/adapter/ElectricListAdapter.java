/*
 * Binds a list of Electric devices into RecyclerView rows of R.layout.item_electric, filling each
 * row's text fields and status icons and wiring four row buttons. The detail button opens
 * ElectricDetailActivity for a result that goes back to the hosting Activity. The chart button
 * opens ElectricSingleStatChartActivity for the device, and the location button checks the
 * device's coordinates first. Whole-row clicks are not handled here: the listener is handed to
 * each ElectricViewHolder, which reports the clicked position.
 */
package com.lordeno.lianfireplaceapp.module.electric.device.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.domain.Electric;
import com.lordeno.lianfireplaceapp.module.electric.activities.ElectricSingleStatChartActivity;
import com.lordeno.lianfireplaceapp.module.electric.device.ElectricDetailActivity;
import com.lordeno.lianfireplaceapp.utils.DiaLogHelper;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.util.List;

public class ElectricListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Activity mContext;
	private List<Electric> list;
	private ElectricOnItemClickListener itemClickListener;

	/**
	 * Only view holders created after this call receive the listener, because onCreateViewHolder
	 * passes the current value into each holder, so set it before the list is attached.
	 */
	public void setOnItemClickListener(ElectricOnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public ElectricListAdapter(Activity ctx, List<Electric> list) {
		this.list = list;
		this.mContext = ctx;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_electric, parent, false);
		return new ElectricViewHolder(inflate, itemClickListener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Holders are recycled, so every view and click listener is reset on each bind, and the
		// lambdas below capture this position's Electric.
		Electric electric = list.get(position);
		ElectricViewHolder holder = ((ElectricViewHolder) viewHolder);
		holder.deviceId.setText(electric.getDeviceId());
		holder.deviceName.setText(electric.getDeviceName());
		holder.placeName.setText(electric.getPlaceName());
		holder.updateTime.setText(electric.getUpdateTime());
		holder.placeLocation.setText(electric.getPlaceLocation());
		//  设备状态处理
		int mute = list.get(position).getMute();
		int signals = list.get(position).getSignals();
		int online = list.get(position).getOnline();
		int alarm = list.get(position).getIsAlarm();
		holder.mute.setImageResource(UIDataRender.formatMuteRes(mContext, mute));
		holder.signals.setImageResource(UIDataRender.formatSignalRes(mContext, signals));
		holder.online.setImageResource(UIDataRender.formatOnlineRes(mContext, online));
		// The alarm icon shows only when isAlarm is exactly 1; any other value hides it and frees
		// its space.
		if (alarm == 1) {
			holder.alarm.setImageResource(R.mipmap.alarm_s);
			holder.alarm.setVisibility(View.VISIBLE);
		} else {
			holder.alarm.setVisibility(View.GONE);
		}
		UIDataRender.formatTextViewStyle(holder.deviceStatus, online, alarm);

		holder.b_detail.setOnClickListener((v) -> startElectricDetail(electric));
		holder.b_video.setOnClickListener((v) -> DiaLogHelper.showSimple(mContext, "查看视频请用超级管理员登录!"));
		holder.b_chart.setOnClickListener((v) -> startDeviceChart(electric.getDeviceId(), "PSTaB"));
		holder.b_loca.setOnClickListener((v) -> startLocation(electric.getDeviceId(), electric.getDeviceName(), electric.getPlacePoint()));
	}

	private void startElectricDetail(Electric electric) {
		Intent intent = new Intent(mContext, ElectricDetailActivity.class);
		intent.putExtra("electric", electric);
		// The result comes back, under request code 38, to the Activity passed to the constructor,
		// not to this adapter.
		mContext.startActivityForResult(intent, 38);
	}

	// 打开单台设备的统计图表
	private void startDeviceChart(String deviceId, String electricType) {
		Intent intent = new Intent(mContext, ElectricSingleStatChartActivity.class);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("electricType", electricType);
		mContext.startActivity(intent);
	}

	private void startLocation(String deviceId, String deviceName, String placePoint) {
		// Both a null and an empty coordinate string show a short toast and stop here.
		if (placePoint == null || "".equals(placePoint)) {
			Toast.makeText(mContext, "经纬度为空，无法定位", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
}
