/*
 * Shows a list of ElectricMaintain records as RecyclerView rows built from item_maintain. Each row
 * shows text fields, a class label with a background colour and a grid of up to four images.
 * onCreateViewHolder inflates a row and gives its holder the click listener stored at that moment.
 * onBindViewHolder reads the record at the position and fills that holder's views. A listener must
 * therefore be set before rows are created, because existing holders keep the listener they were
 * built with.
 */
package com.lordeno.lianfireplaceapp.module.electric.maintain.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.domain.ElectricMaintain;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.commons.picshow.ImgShowGridViewAdapter;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.util.ArrayList;
import java.util.List;

public class ElectricMaintainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as the same reference the caller passed, so changes the caller makes to it appear at
     * the next bind.
     */
    private List<ElectricMaintain> list;
    private Activity mContext;
    private ListOnItemClickListener itemClickListener;
    /**
     * Replaced on every bind, so it only ever refers to the grid adapter of the most recently
     * bound row.
     */
    private ImgShowGridViewAdapter imgShowGridViewAdapter;

    /**
     * Only stores the listener; holders created earlier keep the one they captured.
     */
    public void setOnItemClickListener(ListOnItemClickListener listener){
        this.itemClickListener = listener;
    }
    public ElectricMaintainListAdapter(Activity ctx, List<ElectricMaintain> list) {
        this.list = list;
        mContext = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so the parent's layout
        // params apply while RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_maintain, parent, false);
        return new ElectricMaintainViewHolder(view,this.itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ElectricMaintain item = list.get(position);
        // The cast holds because onCreateViewHolder creates only ElectricMaintainViewHolder
        // instances.
        final ElectricMaintainViewHolder viewHolder = (ElectricMaintainViewHolder) holder;
        viewHolder.deviceName.setText(item.getDeviceName());
        viewHolder.operatorUser.setText(item.getMaintainUser());
        viewHolder.maintainLocation.setText(item.getMaintainLocation());
        String remark = item.getMaintainRemark();
        // A null or empty remark shows the placeholder "未填写" instead of a blank field.
        if(remark == null || "".equals(remark)){
            viewHolder.maintainRemark.setText("未填写");
        }
        else
        {
            viewHolder.maintainRemark.setText(remark);
        }
        viewHolder.maintainTime.setText(item.getMaintainTime());
        viewHolder.maintainType.setText(UIDataRender.convertMainTypeType(item.getMaintainType()));
        // A record without a class is taken as class "" (label "-").
        String pclass = item.getMaintainClass() == null ? "" : item.getMaintainClass();
        viewHolder.maintainClass.setText(UIDataRender.convertMainClassT(pclass));
        // Only the classes "A", "B" and "C" set a colour here. Any other value, including "", sets
        // none, and the view keeps the background it already has.
        switch (pclass){
            case "A":
                viewHolder.maintainClass.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                break;
            case "B":
                viewHolder.maintainClass.setBackgroundColor(mContext.getResources().getColor(R.color.lian_seled));
                break;
            case "C":
                viewHolder.maintainClass.setBackgroundColor(mContext.getResources().getColor(R.color.blue_normal));
                break;
        }
        // Paths 1 to 4 are checked in order, and null or empty ones are skipped. For example, if
        // only paths 1 and 3 are set, the list holds two full URLs built by
        // CommonConstants.getPicUrl, in that order.
        List<String> imgList = new ArrayList<>();
        if(item.getImgPath1() != null && !"".equals(item.getImgPath1())){
            imgList.add(CommonConstants.getPicUrl(item.getImgPath1()));
        }
        if(item.getImgPath2() != null && !"".equals(item.getImgPath2())){
            imgList.add(CommonConstants.getPicUrl(item.getImgPath2()));
        }
        if(item.getImgPath3() != null && !"".equals(item.getImgPath3())){
            imgList.add(CommonConstants.getPicUrl(item.getImgPath3()));
        }
        if(item.getImgPath4() != null && !"".equals(item.getImgPath4())){
            imgList.add(CommonConstants.getPicUrl(item.getImgPath4()));
        }
        // A new grid adapter is built for each bind, so a recycled row shows only the current
        // record's images.
        imgShowGridViewAdapter = new ImgShowGridViewAdapter(mContext,imgList);
        viewHolder.imgGrid.setAdapter(imgShowGridViewAdapter);
    }



    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, since its size is read without a
        // check.
        return list.size();
    }
}
