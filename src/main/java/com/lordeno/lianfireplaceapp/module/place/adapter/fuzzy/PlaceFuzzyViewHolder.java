/*
 * Holds the four text views of one item_place_sel row and turns a tap on the row into a call to
 * the item listener with the row's position.
 */
package com.lordeno.lianfireplaceapp.module.place.adapter.fuzzy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.place.adapter.PlaceOnItemClickListener;

public class PlaceFuzzyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView placeId;
    public TextView placeName;
    public TextView placeClass;
    //行政路径
    public TextView adminPath;
    private PlaceOnItemClickListener mListener;

    public PlaceFuzzyViewHolder(@NonNull View itemView, PlaceOnItemClickListener itemClickListener) {
       super(itemView);
       this.mListener = itemClickListener;
       // Registering on the root item view makes the whole row the tap target rather than any
       // single text view.
       itemView.setOnClickListener(this);

       placeId = itemView.findViewById(R.id.v_pid);
       placeName = itemView.findViewById(R.id.v_pname);
       placeClass = itemView.findViewById(R.id.v_pclass);
       adminPath = itemView.findViewById(R.id.v_apath);
    }

    @Override
    public void onClick(View view) {
        // The listener must be non-null by the time a row is tapped. getAdapterPosition can be
        // RecyclerView.NO_POSITION (-1) while the row is being removed or rebound.
        mListener.onItemClick(view, getAdapterPosition());
    }
}
