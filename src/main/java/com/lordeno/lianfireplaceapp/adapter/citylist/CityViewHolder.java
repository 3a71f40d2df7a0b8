/*
 * Holds one city row's name label and forwards a tap anywhere on the row to the listener given at
 * construction.
 */
package com.lordeno.lianfireplaceapp.adapter.citylist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;

public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private CityOnItemClickListener mListener;
    public TextView cityName;

    public CityViewHolder(View itemView,CityOnItemClickListener mListener) {
        super(itemView);
        this.mListener = mListener;
        itemView.setOnClickListener(this);
        cityName = (TextView) itemView.findViewById(R.id.cityName);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being removed,
        // so listeners must check it before indexing.
        mListener.onItemClick(v,getAdapterPosition());
    }
}
