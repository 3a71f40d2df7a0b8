/*
 * Binds a list of Danger objects to item_danger rows for a RecyclerView. onCreateViewHolder
 * inflates a row and gives it the current click listener. onBindViewHolder fills the row's five
 * text views from the Danger at that position. A tap on a row reports the holder's current adapter
 * position back through ListOnItemClickListener.
 */
package com.lordeno.lianfireplaceapp.module.danger.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.danger.domain.Danger;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.util.List;

/**
 * One item_danger row per hazard: title, type, status, place and report time. A row tap goes to
 * the listener set before the rows are created.
 */
public class DangerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private List<Danger> list;
    private ListOnItemClickListener itemClickListener;

    /**
     * The list is held by reference, so the caller's later changes appear after a notify call; a
     * null list gives zero rows.
     */
    public DangerListAdapter(Activity context, List<Danger> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Each holder copies the listener when it is created, so holders built before this call keep
     * the earlier value and ignore taps if that value was null.
     */
    public void setOnItemClickListener(ListOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_danger, parent, false);
        return new DangerViewHolder(v, itemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Danger danger = list.get(position);
        DangerViewHolder vh = (DangerViewHolder) holder;
        vh.title.setText(danger.getDangerTitle());
        // Type and status codes go through UIDataRender to get display text; a null code shows as
        // an empty string and is not passed to the converter.
        vh.type.setText(danger.getDangerType() == null ? "" : UIDataRender.convertDangerType(danger.getDangerType()));
        vh.status.setText(danger.getDangerStatus() == null ? "" : UIDataRender.convertDangerStatus(danger.getDangerStatus()));
        vh.place.setText(danger.getPlaceName());
        vh.time.setText(danger.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class DangerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ListOnItemClickListener mListener;
        TextView title, type, status, place, time;

        DangerViewHolder(View v, ListOnItemClickListener listener) {
            super(v);
            mListener = listener;
            v.setOnClickListener(this);
            title = v.findViewById(R.id.v_danger_title);
            type = v.findViewById(R.id.v_danger_type);
            status = v.findViewById(R.id.v_danger_status);
            place = v.findViewById(R.id.v_danger_place);
            time = v.findViewById(R.id.v_danger_time);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is no longer in the adapter, for example while it is being
            // removed, so such a tap is dropped instead of reporting -1.
            if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
