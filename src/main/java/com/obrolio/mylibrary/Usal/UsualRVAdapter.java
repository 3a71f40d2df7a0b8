/*
 * RecyclerView counterpart of UsualItemAdapter: each UsualData item is bound into a row inflated
 * from one layout id, with icon resource ids going to up to four image slots and strings to up to
 * six text slots. A row's click handler is set once, when its holder is created, and looks up the
 * item at the holder's current adapter position, so it follows rebinds. Subclasses add per-holder
 * setup by overriding setCallLisent, which the holder constructor calls after setting the click
 * handler.
 */
package com.obrolio.mylibrary.Usal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrolio.mylibrary.R;

import java.util.ArrayList;
import java.util.List;

public class UsualRVAdapter extends RecyclerView.Adapter<UsualRVAdapter.ViewHolder> {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<UsualData> list;
    int id;


    public UsualRVAdapter(Context context, int id, List<UsualData> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.id = id;
    }

    @Override
    public UsualRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout, since viewType is not read.
        View view = inflater.inflate(id, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UsualRVAdapter.ViewHolder viewHolder, int position) {
        if (position < list.size()) {
            UsualData u = list.get(position);
            List<Integer> icons = u.getIcons();
            for (int i = 0; icons != null && i < icons.size(); i++) {
                // Icon i goes to slot i, in the order iv, iv2, iv3, iv4; a slot is null when the
                // layout lacks that id.
                ImageView iv = viewHolder.ivs.get(i);
                if (iv == null) {
                    continue;
                }
                iv.setImageResource(icons.get(i));
            }
            List<String> data = u.getData();
            for (int i = 0; i < data.size(); i++) {
                TextView tv = viewHolder.datas.get(i);
                if (tv == null) {
                    continue;
                }
                tv.setText(data.get(i));
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; this matters only when stable ids are enabled on the
        // adapter.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public List<ImageView> ivs = new ArrayList<>();
        public List<TextView> datas = new ArrayList<>();
        View view;

        public ViewHolder(View view) {
            super(view);
            ivs.add(view.findViewById(R.id.iv));
            ivs.add(view.findViewById(R.id.iv2));
            ivs.add(view.findViewById(R.id.iv3));
            ivs.add(view.findViewById(R.id.iv4));
            datas.add(view.findViewById(R.id.data));
            datas.add(view.findViewById(R.id.data2));
            datas.add(view.findViewById(R.id.data3));
            datas.add(view.findViewById(R.id.data4));
            datas.add(view.findViewById(R.id.data5));
            datas.add(view.findViewById(R.id.data6));
            this.view = view;
            view.setOnClickListener(v -> {
                // The position is read at click time rather than captured, because one holder is
                // bound to different items over its life.
                int position = getAdapterPosition();
                UsualData u = list.get(position);
                if (u.getUsualListener() != null) {
                    u.getUsualListener().Call(position);
                }

            });
            // Called from inside the constructor, so an override runs before the holder is bound
            // to any item.
            setCallLisent(this);
        }

    }

    /**
     * Empty hook for subclasses that receives each new holder once.
     */
    protected void setCallLisent(ViewHolder viewHolder) {

    }
}
