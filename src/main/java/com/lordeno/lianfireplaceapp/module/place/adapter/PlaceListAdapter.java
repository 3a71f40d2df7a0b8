/*
 * Binds each Place to a row that shows its name, class, subclass, admin path, location and four
 * device counts, and wires two buttons in each row. The detail button opens PlaceDetailActivity
 * with the Place as an extra, and the locate button checks the place's coordinates first. A tap on
 * the whole row goes through the PlaceOnItemClickListener given to each PlaceViewHolder.
 */
package com.lordeno.lianfireplaceapp.module.place.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.place.PlaceDetailActivity;
import com.lordeno.lianfireplaceapp.module.place.domain.Place;
import com.lordeno.lianfireplaceapp.module.place.utils.PlaceUIRender;

import java.util.List;

public class PlaceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Activity mContext;
    private List<Place> placeList;

    private PlaceOnItemClickListener itemClickListener;


    public PlaceListAdapter(Activity mContext, List<Place> placeList) {
        this.mContext = mContext;
        this.placeList = placeList;
    }


    public PlaceOnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Holders take the listener when they are created, so set it before the list is first laid
     * out; holders already built keep the earlier value.
     */
    public void setItemClickListener(PlaceOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_place, parent, false);
        return new PlaceViewHolder(view,itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // place is final so the click listeners below can capture it. They are recreated on every
        // bind, so a recycled holder always acts on its current row.
        final Place place = placeList.get(position);
        PlaceViewHolder itemHolder = (PlaceViewHolder) holder;
        itemHolder.placeName.setText(place.getPlaceName());
        itemHolder.placeClass.setText( PlaceUIRender.convertPlaceClass(place.getPlaceClass()));
        itemHolder.placeSubClass.setText(PlaceUIRender.convertPlaceSubClass(place.getPlaceSubClass()));
        itemHolder.adminPath.setText(place.getAdminPath());
        itemHolder.placeLocation.setText(place.getPlaceLocation());

        // Appending "" turns each count into text, because an int passed to setText would be read
        // as a string resource id.
        itemHolder.electricNum.setText(place.getElectricCount() + "");
        itemHolder.smokeNum.setText(place.getSmokeCount() + "");
        itemHolder.waterNum.setText(place.getWaterCount() + "");
        itemHolder.gasNum.setText(place.getGasCount() + "");

        itemHolder.b_pl_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlaceDetail(place);
            }
        });

        itemHolder.b_pl_loca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation(place.getPlaceId(), place.getPlaceName(), place.getPlacePoint());
            }
        });

    }

    @Override
    public int getItemCount() {
        return placeList.size();
    }


    private void startLocation(String placeId, String placeName, String placePoint) {
        // A null or empty point shows a short toast and returns without locating.
        if (placePoint == null || "".equals(placePoint)) {
            Toast.makeText(mContext,"经纬度为空，无法定位",Toast.LENGTH_SHORT).show();
            return;
        }
    }


    /**
     * 跳转到场所详情页面
     */
    private void startPlaceDetail(Place place) {
        Intent intent = new Intent(mContext, PlaceDetailActivity.class);
        intent.putExtra("place", place);
        mContext.startActivity(intent);
    }




}
