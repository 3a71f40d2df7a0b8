/*
 * ListView adapter that binds each UsualData item into a row inflated from one layout id, putting
 * its icon resource ids into up to four image slots and its strings into up to six text slots. Row
 * views are reused through a ViewHolder kept in the view tag, so every bind overwrites or clears
 * what the recycled row showed. After binding, the subclass hook setView and then the optional
 * UsualSetListener receive the row and its position for further setup.
 */
package com.obrolio.mylibrary.Usal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrolio.mylibrary.R;

import java.util.ArrayList;
import java.util.List;

public class UsualItemAdapter extends BaseAdapter {
    int id;
    protected UsualSetListener usualSetListener;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Computed once in the constructor from the initial items; items added to the list later do
     * not change it.
     */
    boolean hasListener = false;// 是否添加了监听
    protected List<UsualData> list;

    /**
     * The list is stored by reference, so later changes to it appear after notifyDataSetChanged.
     */
    public UsualItemAdapter(Context context, int id, List<UsualData> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.id = id;
        for (UsualData u : list) {
            if (u.getUsualListener() != null) {
                hasListener = true;
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = inflater.inflate(id, parent, false);
            viewHolder = new ViewHolder(view, position);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        if (position < list.size()) {
            UsualData u = list.get(position);
            List<Integer> icons = u.getIcons();
            for (int i = 0; icons != null && i < icons.size(); i++) {
                System.out.println("index:" + i + ",icons.size:" + icons.size());
                // Icons past the four slots are skipped, and a slot is null when the layout lacks
                // that id.
                if (i >= viewHolder.ivs.size()) {
                    continue;
                }
                ImageView iv = viewHolder.ivs.get(i);
                if (iv == null) {
                    continue;
                }
                iv.setImageResource(icons.get(i));

            }
            // Slots this item leaves unused are cleared, so a recycled row shows nothing of the
            // item it showed before.
            for (int i = icons == null ? 0 : icons.size(); i < viewHolder.ivs.size(); i++) {
                if (viewHolder.ivs.get(i) != null) {
                    viewHolder.ivs.get(i).setImageDrawable(null);
                }
            }
            List<String> data = u.getData();
            // Strings fill the text slots in order: data.get(0) goes to R.id.data, data.get(1) to
            // R.id.data2, and so on.
            for (int i = 0; i < data.size(); i++) {
                TextView tv = viewHolder.datas.get(i);
                if (tv == null) {
                    continue;
                }
                tv.setText(data.get(i));
            }
            // Text slots past the item's strings are emptied for the same recycling reason as the
            // icons.
            for (int i = data.size(); i < viewHolder.datas.size(); i++) {
                if (viewHolder.datas.get(i) != null) {
                    viewHolder.datas.get(i).setText("");
                }
            }
            // Click handling is set only when some item had a listener at construction; then every
            // row gets one, and rows without their own get an empty listener so a recycled row
            // does not keep the previous item's click action.
            if (hasListener) {
                if (u.getUsualListener() != null) {
                    // The lambda captures the position of this bind and passes it to
                    // UsualListener.Call.
                    view.setOnClickListener(v -> {
                        u.getUsualListener().Call(position);
                    });
                } else {
                    view.setOnClickListener(v -> {
                    });
                }
            }
            // setView runs before usualSetListener, so the listener sees, and can override,
            // whatever a subclass set.
            setView(view, position);
            if (usualSetListener != null) {
                usualSetListener.Call(view, position);
            }
        }

        return view;
    }

    /**
     * Empty hook for subclasses, called on every bind after text, icons and click handling.
     */
    protected void setView(View view,int position) {

    }

    public UsualSetListener getUsualSetListener() {
        return usualSetListener;
    }

    public void setUsualSetListener(UsualSetListener usualSetListener) {
        this.usualSetListener = usualSetListener;
    }

    /**
     * Looks up the fixed slot views once per inflated row, iv to iv4 into ivs and data to data6
     * into datas, so a list index equals the slot number.
     */
    protected class ViewHolder {
        public List<ImageView> ivs = new ArrayList<>();
        public List<TextView> datas = new ArrayList<>();
        View view;

        public ViewHolder(View view, int position) {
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
        }
    }
}
