/*
 * Turns a text view into a drop-down picker over any list. attachDataSource stores the list and
 * shows item 0. A click goes through performClick to showDropDown, which builds a fresh
 * ListPopupWindow whose ItemAdapter reads the same items and formatter as the text view. Picking a
 * row calls setSelectedIndex, closes the popup, then calls the listener; items, selectedIndex and
 * popupWindow are the state these paths share.
 */
package com.lordeno.lianfireplaceapp.libs.spinner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;

import com.lordeno.lianfireplaceapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner: the text shows the selected item; a click opens the item list in a popup, and
 * picking an item selects it and tells the OnSpinnerItemSelectedListener.
 */
public class NiceSpinner extends AppCompatTextView {

    /**
     * Held by reference, not copied. It starts empty so getSelectedItem and showDropDown work
     * before any data is attached.
     */
    private List<?> items = new ArrayList<>();
    /**
     * Index into items, kept in range by setSelectedIndex's bounds check and by the reset to 0 in
     * attachDataSource.
     */
    private int selectedIndex;
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;
    @SuppressWarnings("unchecked")
    private final SpinnerTextFormatter<Object> formatter = new SimpleSpinnerTextFormatter();
    /**
     * Set while a popup opened by showDropDown is up; dismissDropDown dismisses it and clears this
     * back to null.
     */
    private ListPopupWindow popupWindow;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        // Eight density-independent pixels as raw pixels, truncated by the cast: at density 2.0
        // this is 16, and at 2.625 it is 21.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
    }

    public <T> void attachDataSource(List<T> list) {
        items = list;
        selectedIndex = 0;
        // An empty list leaves the text blank, and index 0 is then not a valid position.
        setText(list.isEmpty() ? "" : formatter.format(list.get(0)));
    }

    public void setSelectedIndex(int position) {
        // Out-of-range positions are ignored silently, leaving both the text and the index
        // unchanged.
        if (position >= 0 && position < items.size()) {
            selectedIndex = position;
            setText(formatter.format(items.get(position)));
        }
    }

    public Object getSelectedItem() {
        // Returns null for an empty list instead of throwing.
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public Object getItemAtPosition(int position) {
        // No bounds check here, so List.get throws IndexOutOfBoundsException for a bad position.
        return items.get(position);
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        onSpinnerItemSelectedListener = listener;
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any OnClickListener and the accessibility handling. The popup
        // opens only if the view is enabled, and true is returned either way.
        super.performClick();
        if (isEnabled()) {
            showDropDown();
        }
        return true;
    }

    public void showDropDown() {
        if (items.isEmpty()) {
            return;
        }
        popupWindow = new ListPopupWindow(getContext());
        popupWindow.setAnchorView(this);
        popupWindow.setModal(true);
        // Before the first layout pass getWidth is 0, so the popup sizes to its content instead of
        // to the anchor's width.
        popupWindow.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAdapter(new ItemAdapter());
        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            // The index and text are updated before the listener runs, so getSelectedItem inside
            // the callback already returns the picked item.
            setSelectedIndex(position);
            dismissDropDown();
            if (onSpinnerItemSelectedListener != null) {
                onSpinnerItemSelectedListener.onItemSelected(this, view, position, id);
            }
        });
        popupWindow.show();
    }

    public void dismissDropDown() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. The root of nice_spinner_item must be a TextView, or this
            // cast fails.
            TextView tv = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.nice_spinner_item, parent, false));
            tv.setText(formatter.format(items.get(position)));
            return tv;
        }
    }
}
