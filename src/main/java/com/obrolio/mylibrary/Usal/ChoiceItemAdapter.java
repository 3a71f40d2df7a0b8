/*
 * List adapter that renders rows like UsualItemAdapter and then marks one row as chosen by giving
 * its R.id.ly layout a different background. The chosen position starts at 0 and changes only
 * through setCurrentPosition. setChoiceDrawable supplies both backgrounds; until it is called both
 * are null.
 */
package com.obrolio.mylibrary.Usal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obrolio.mylibrary.R;

import java.util.List;

public class ChoiceItemAdapter extends UsualItemAdapter {
    private int currentPosition = 0;
    Drawable drawable;
    Drawable choiceDrawable;

    public ChoiceItemAdapter(Context context, int id, List<UsualData> list) {
        super(context, id, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = super.getView(position, convertView, parent);
        // The row layout must contain R.id.ly, otherwise findViewById returns null here.
        LinearLayout ly = root.findViewById(R.id.ly);
        if (position == currentPosition) {
            ly.setBackground(choiceDrawable);
        } else {
            ly.setBackground(drawable);
        }

        return root;
    }

    public void setChoiceDrawable(Drawable choiceDrawable, Drawable drawable) {
        this.choiceDrawable = choiceDrawable;
        this.drawable = drawable;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * The list is not refreshed here; visible rows show the new choice only after
     * notifyDataSetChanged.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
