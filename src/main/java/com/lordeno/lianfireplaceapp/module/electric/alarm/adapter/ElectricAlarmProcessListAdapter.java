/*
 * Binds alarm-processing records into RecyclerView rows. Each row shows device, operator,
 * location, remark, time, status and class, plus a nested grid of up to four photos. Each bind
 * builds the photo URLs from the record's four image paths and gives the row's grid a new
 * ImgShowGridViewAdapter. UIDataRender turns the status and class codes into text.
 */
package com.lordeno.lianfireplaceapp.module.electric.alarm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.domain.electric.ElectricAlarmProcess;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.commons.picshow.ImgShowGridViewAdapter;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ElectricAlarmProcessListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<ElectricAlarmProcess> list;
    private Activity mContext;
    private ListOnItemClickListener itemClickListener;
    /**
     * This field is overwritten on every bind, so it only refers to the adapter of the row bound
     * most recently.
     */
    private ImgShowGridViewAdapter imgShowGridViewAdapter;

    public void setOnItemClickListener(ListOnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }
    public ElectricAlarmProcessListAdapter(Activity ctx, List<ElectricAlarmProcess> list)
    {
        this.list = list;
        this.mContext = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ele_alarm_process, parent, false);
        return new ElectricAlarmProcessViewHolder(view,itemClickListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseHolder, final int position)
    {
        final ElectricAlarmProcess alarm = list.get(position);

        ElectricAlarmProcessViewHolder holder = (ElectricAlarmProcessViewHolder) baseHolder;
        holder.deviceName.setText(alarm.getDeviceName());
        holder.operatorUser.setText(alarm.getOperateUser());
        holder.processLocation.setText(alarm.getProcessLocation());
        String localRemark=alarm.getLocalRemark();
        // StringUtils.isBlank is true for null, empty or whitespace-only text, and such remarks
        // show placeholder text instead.
        if(StringUtils.isBlank(localRemark)){
            holder.localRemark.setText("未填写");
        }else{
            holder.localRemark.setText(localRemark);
        }
        holder.alarmTime.setText(alarm.getAlarmTime());

        holder.processStatus.setText(UIDataRender.convertAlarmClearType(alarm.getProcessStatus()));

        String pclass=alarm.getProcessClass();
        holder.processClass.setText(UIDataRender.convertMainClassT(pclass));
        // pclass must be non-null, because a switch on a null String throws NullPointerException.
        // Classes other than "A" and "B" leave the background colour unchanged.
        switch (pclass){
            case "A":
                holder.processClass.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));break;
            case "B":
                holder.processClass.setBackgroundColor(mContext.getResources().getColor(R.color.lian_seled));break;
        }

        //显示图片
        List<String> showPics=new ArrayList<>();
        // The paths are checked in order and empty ones are skipped, so if only paths 1 and 3 are
        // set, the list has two items in that order. CommonConstants.getPicUrl turns each path
        // into a full address.
        if(alarm.getImgPath1()!=null && !"".equals(alarm.getImgPath1()))showPics.add(CommonConstants.getPicUrl(alarm.getImgPath1()));
        if(alarm.getImgPath2()!=null && !"".equals(alarm.getImgPath2()))showPics.add(CommonConstants.getPicUrl(alarm.getImgPath2()));
        if(alarm.getImgPath3()!=null && !"".equals(alarm.getImgPath3()))showPics.add(CommonConstants.getPicUrl(alarm.getImgPath3()));
        if(alarm.getImgPath4()!=null && !"".equals(alarm.getImgPath4()))showPics.add(CommonConstants.getPicUrl(alarm.getImgPath4()));

        // A new adapter is created on each bind, replacing whatever the reused grid showed before.
        imgShowGridViewAdapter = new ImgShowGridViewAdapter(mContext,showPics);
        holder.imgGrid.setAdapter(imgShowGridViewAdapter);

    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

}
