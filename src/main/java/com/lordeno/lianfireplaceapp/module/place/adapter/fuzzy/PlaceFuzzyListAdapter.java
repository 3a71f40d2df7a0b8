/*
 * Feeds a list of PlaceSel records into a RecyclerView, with one item_place_sel row per record.
 * PlaceFuzzyViewHolder finds the row's text views. Binding fills them with the record's id, its
 * name, a class label from PlaceUIRender.convertPlaceClass and its administrative path. A listener
 * set through setItemClickListener reaches only rows created after that call, because each holder
 * keeps the listener it was handed at creation.
 */
package com.lordeno.lianfireplaceapp.module.place.adapter.fuzzy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.place.adapter.PlaceOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.place.domain.PlaceSel;
import com.lordeno.lianfireplaceapp.module.place.utils.PlaceUIRender;

import java.util.List;

public class PlaceFuzzyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    /**
     * The caller's list is kept by reference, so edits to it appear on screen only after the
     * matching notify call on this adapter.
     */
    private List<PlaceSel> placeList;
    private PlaceOnItemClickListener itemClickListener;
    public PlaceFuzzyListAdapter(Activity context, List<PlaceSel> placeList){
        this.mContext = context;
        this.placeList = placeList;
    }

    public PlaceOnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(PlaceOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View Layout = LayoutInflater.from(this.mContext).inflate(R.layout.item_place_sel, parent, false);
        return new PlaceFuzzyViewHolder(Layout, itemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlaceSel placeFuzzy = placeList.get(position);
        // The cast always holds because onCreateViewHolder builds only PlaceFuzzyViewHolder,
        // whatever the view type.
        PlaceFuzzyViewHolder placeFuzzyViewHolder = (PlaceFuzzyViewHolder)holder;
        placeFuzzyViewHolder.placeId.setText(placeFuzzy.getPlaceId());
        placeFuzzyViewHolder.placeName.setText(placeFuzzy.getPlaceName());
        // A blank class code is shown with the same label as code A, and an unknown code as a
        // single dash.
        placeFuzzyViewHolder.placeClass.setText(PlaceUIRender.convertPlaceClass(placeFuzzy.getPlaceClass()));
        placeFuzzyViewHolder.adminPath.setText(placeFuzzy.getAdminPath());
    }

    @Override
    public int getItemCount() {
        return placeList.size();
    }
}
