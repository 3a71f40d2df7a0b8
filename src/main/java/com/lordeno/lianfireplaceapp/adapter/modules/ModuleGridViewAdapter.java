/*
 * Renders the module grid from ModuleFunctionItem entries and turns a tap into a screen launch.
 * getView binds each item's title and icon and attaches a click handler that passes the item's
 * funcId to startFuncActivity. That method maps the id to an Activity class, or shows a message
 * dialog for ids with no screen. The list passed in is shared with the caller, and a null list is
 * treated as empty.
 */
package com.lordeno.lianfireplaceapp.adapter.modules;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.domain.ModuleFunctionItem;
import com.lordeno.lianfireplaceapp.module.danger.DangerManageActivity;
import com.lordeno.lianfireplaceapp.module.electric.alarm.AlamHisMenuActivity;
import com.lordeno.lianfireplaceapp.module.electric.alarm.ElectricAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.electric.device.ElectricListActivity;
import com.lordeno.lianfireplaceapp.module.electric.maintain.acti.ElectricMaintainListActivity;
import com.lordeno.lianfireplaceapp.module.place.PlaceListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeHisAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeListActivity;
import com.lordeno.lianfireplaceapp.utils.DiaLogHelper;

import java.util.ArrayList;
import java.util.List;

public class ModuleGridViewAdapter extends BaseAdapter {

    private Activity mContext;
    private List<ModuleFunctionItem> funcList = new ArrayList<>();

    public ModuleGridViewAdapter(Activity context, List<ModuleFunctionItem> funcList) {
        this.mContext = context;
        if (funcList == null) {
            this.funcList = new ArrayList<>();
        } else {
            this.funcList = funcList;
        }
    }

    @Override
    public int getCount() {
        return funcList.size();
    }

    @Override
    public Object getItem(int position) {
        return funcList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_module2, parent, false);
            holder = new ViewHolder();
            holder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
            holder.itemDesc = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry returns the row without binding its title, icon or listeners.
        ModuleFunctionItem item = funcList.get(position);
        if (item == null) {
            return convertView;
        }

        int imgSrc = item.getIcon();
        holder.itemTitle.setText(item.getTitle());
        // getDrawable(int, Theme) needs API 21, and an icon value that is not a drawable resource
        // id throws Resources.NotFoundException.
        holder.itemDesc.setImageDrawable(mContext.getResources().getDrawable(imgSrc, null));
        // The lambda captures this item, so the funcId launched is the one bound now, and a later
        // bind of the same recycled view replaces both listeners. Only the title and icon respond
        // to taps, not the rest of the row.
        View.OnClickListener tmpListener = v -> startFuncActivity(item.getFuncId());
        holder.itemTitle.setOnClickListener(tmpListener);
        holder.itemDesc.setOnClickListener(tmpListener);
        return convertView;
    }

    private void startFuncActivity(String funcId) {
        // Missing or empty ids get the dialog before the switch, which would throw on a null
        // String.
        if (funcId == null || "".equals(funcId)) {
            showTxtDialog();
            return;
        }

        // Matching is on string value, so one case serves every group constant that shares it.
        // Base.DANGER also catches Elec.DANGER and Smoke.DANGER, and Elec.MAINT also catches
        // Smoke.MAINT. Case labels must be compile-time constants, which these interface fields
        // are.
        switch (funcId) {
            case ModuleConstants.Base.PLACE:
                startActivity(PlaceListActivity.class);
                break;
            case ModuleConstants.Base.DANGER:
                startActivity(DangerManageActivity.class);
                break;
            case ModuleConstants.Elec.ELEC:
                startActivity(ElectricListActivity.class);              // 电气设备
                break;
            case ModuleConstants.Elec.MAINT:
                startActivity(ElectricMaintainListActivity.class);       //巡检保养
                break;
            case ModuleConstants.Elec.ALARM:
                startActivity(ElectricAlarmListActivity.class);        // 电气火灾预警
                break;
            case ModuleConstants.Elec.HISALARM:
                startActivity(AlamHisMenuActivity.class);        // 电气火灾历史预警
                break;
            case ModuleConstants.Smoke.SMOKE:
                startActivity(SmokeListActivity.class);
                break;
            case ModuleConstants.Smoke.ALARM:
                startActivity(SmokeAlarmListActivity.class);
                break;
            case ModuleConstants.Smoke.HISALARM:
                //烟感预警历史
                startActivity(SmokeHisAlarmListActivity.class);
                break;
            // Ids with no case end here, such as Base.USER, Base.SMS, Base.DALIYREPORT, CHECK,
            // COMMAND and REPAIR.
            default:
                showTxtDialog();                     // 默认通用
        }
    }

    private void startActivity(Class className) {
        // The screen is launched from the hosting Activity, so no new-task flag is needed.
        Intent intent = new Intent(mContext, className);
        mContext.startActivity(intent);
    }

    private void showTxtDialog() {
        DiaLogHelper.showSimple(mContext, "正在开发中...");
    }

    class ViewHolder {
        ImageView itemDesc;
        TextView itemTitle;
    }

}
