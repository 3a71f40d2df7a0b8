/*
 * Drives a picture-picking grid. Cell count and view type both come from list.size(), with the
 * count also checked against selectMax, so the trailing add cell appears or disappears as pictures
 * are removed or the limit changes. The add cell calls onAddPicClickListener, a picture calls
 * OnItemClickListener, and the delete badge removes from the shared list and redraws.
 */
package com.lordeno.lianfireplaceapp.module.commons.picshow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.lordeno.lianfireplaceapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked pictures followed by one "add" cell while fewer than selectMax are picked. The
 * list given to setList is kept by reference, so a delete here also changes the caller's list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private Context context;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * setSelectMax does not notify the RecyclerView, so a new limit shows only after the next
     * notify call.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // A null list is replaced by a fresh empty one so later size() calls never fail. No notify
        // call is made here, so the caller must refresh the grid.
        this.list = list == null ? new ArrayList<LocalMedia>() : list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three pictures give 4 cells, with the add cell at position 3. Nine
        // pictures give exactly 9 cells, so no position equals list.size() and no add cell is
        // drawn.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the cell just past the last picture is the add cell. This relies on getItemCount
        // adding at most one extra cell.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.img.setImageResource(R.mipmap.addpic);
            // Both view types share one holder layout, so the delete badge is hidden here and
            // shown again when a picture is bound.
            holder.del.setVisibility(View.INVISIBLE);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
        Glide.with(context).load(path).centerCrop().into(holder.img);
        holder.del.setVisibility(View.VISIBLE);
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured from position, because earlier deletions
                // shift positions after binding.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    // A full refresh rebinds every cell, which brings back the add cell once the
                    // count drops below selectMax.
                    notifyDataSetChanged();
                }
            }
        });
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read at click time and can be NO_POSITION (-1) while the
                    // item is being removed.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView del;

        ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.grid_img);
            del = view.findViewById(R.id.grid_img_del);
        }
    }
}
