/*
 * Holds the text views of one place row, found once when the holder is created. A tap anywhere on
 * the row goes to the listener given to the constructor, with the row's current adapter position.
 */
package com.lordeno.lianfireplaceapp.module.place.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;

public class PlaceViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {
    private PlaceOnItemClickListener mListener;

    public TextView placeName;
    public TextView placeClass;
    public TextView placeSubClass;
    public TextView electricNum;
    public TextView smokeNum;
    public TextView waterNum;
    public TextView gasNum;
    public TextView adminPath;
    public TextView placeLocation;

    public TextView b_pl_detail;
    public TextView b_pl_loca;

    public PlaceViewHolder(View itemView,PlaceOnItemClickListener listener) {
        super(itemView);
        mListener=listener;
        // The whole row, not just its two buttons, is made clickable here.
        itemView.setOnClickListener(this);
        placeName = (TextView)itemView.findViewById(R.id.v_placename);
        placeClass = (TextView)itemView.findViewById(R.id.v_placeclass);
        placeSubClass = (TextView)itemView.findViewById(R.id.v_placesubclass);
        electricNum = (TextView)itemView.findViewById(R.id.v_el_num);
        smokeNum = (TextView)itemView.findViewById(R.id.v_smoke_num);
        waterNum = (TextView)itemView.findViewById(R.id.v_water_num);
        gasNum = (TextView)itemView.findViewById(R.id.v_gas_num);
        adminPath = (TextView)itemView.findViewById(R.id.v_adminpath);
        placeLocation = (TextView)itemView.findViewById(R.id.v_placeLocation);

        b_pl_detail = (TextView)itemView.findViewById(R.id.b_pl_detail);
        b_pl_loca = (TextView)itemView.findViewById(R.id.b_pl_loca);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is removed or a
        // layout is pending, so listeners may receive -1.
        mListener.onItemClick(v,getAdapterPosition());
    }
}
