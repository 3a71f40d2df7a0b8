/*
 * Adapts a list of CityInfo to RecyclerView rows. Each row inflates item_city and shows the city's
 * name. The holder reports taps through a lambda that passes them to the listener set by
 * setOnItemClickListener. The list is kept by reference, so changes to it appear only after the
 * owner notifies the adapter.
 */
package com.lordeno.lianfireplaceapp.adapter.citylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.domain.CityInfo;

import java.util.List;

/**
 * One row per city showing its name; a tap goes to the CityOnItemClickListener.
 */
public class CityListAdapter extends RecyclerView.Adapter<CityViewHolder> {

    /**
     * Stored as given, not copied; getItemCount and onBindViewHolder read it directly, so it must
     * not be null.
     */
    private final List<CityInfo> cityList;
    private final Context context;
    private CityOnItemClickListener onItemClickListener;

    public CityListAdapter(List<CityInfo> cityList, Context context) {
        this.cityList = cityList;
        this.context = context;
    }

    /**
     * Can be set or replaced after holders exist, because the click lambda reads the field when
     * the tap happens rather than capturing it at creation.
     */
    public void setOnItemClickListener(CityOnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        return new CityViewHolder(view, (v, position) -> {
            // A null listener makes taps do nothing; NO_POSITION is skipped so a row without a
            // current position never reaches the listener.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        holder.cityName.setText(cityList.get(position).getCityName());
    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }
}
