/*
 * A text view that acts as a drop-down list. A click builds a ListPopupWindow over data and writes
 * the chosen entry back into the view's own text. setData supplies the entries and layoutId picks
 * the row layout.
 */
package com.obrolio.mylibrary.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;

import com.obrolio.mylibrary.R;

import java.util.List;

public class JSpinner extends AppCompatTextView {

    int layoutId;
    private List<String> data;
    private ListPopupWindow mListPop;

    public JSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default row layout. An ArrayAdapter given only a resource id expects that layout's root
        // to be a TextView.
        layoutId = R.layout.testview_item;

        this.setOnClickListener(v -> {
            // data is read when the click happens, so a setData call after construction takes
            // effect on the next click.
            ListPopupWindow pop = getPop(JSpinner.this, data);
            if (pop != null) {
                pop.show();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first entry is shown only if setData ran before the view was attached; a later
        // setData does not change the text.
        if (data != null && data.size() > 0) {
            setText(data.get(0));
        }
    }

    /**
     * Builds a new popup on every call and stores it in mListPop, replacing the previous one. With
     * no list it only shows a toast and returns null.
     */
    protected ListPopupWindow getPop(TextView tv, List<String> lists) {
        mListPop = new ListPopupWindow(getContext());
        if (lists == null) {
            Toast.makeText(getContext(), "数组不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }
        mListPop.setAdapter(new ArrayAdapter<String>(getContext(), layoutId, lists));
        mListPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPop.setAnchorView(tv);
        mListPop.setModal(true);
        mListPop.setOnItemClickListener((parent, view, position, id) -> {
            // lists is the list captured when this popup was built, so position indexes that list
            // even if setData has replaced data since then.
            tv.setText(lists.get(position));
            mListPop.dismiss();
        });
        return mListPop;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public ListPopupWindow getmListPop() {
        return mListPop;
    }

    /**
     * getPop overwrites this field on every click, so a popup set here is replaced at the next
     * click.
     */
    public void setmListPop(ListPopupWindow mListPop) {
        this.mListPop = mListPop;
    }
}
