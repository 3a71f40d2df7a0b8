/*
 * A vertical compound view that inflates a layout into itself and fills its title, text field,
 * star icon and back icon from XML attributes read in the constructor. The layout comes from the
 * layoutId attribute, or from getLyId when that attribute is unset; subclasses can override
 * getLyId to supply their own layout.
 */
package com.obrolio.mylibrary.Widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrolio.mylibrary.R;

public class JCustomWidget extends LinearLayout {
    /**
     * These are public so callers can change the title and the field text after inflation; both
     * are found by id in the inflated layout.
     */
    public TextView tv;
    public TextView et;
    public ImageView back, star;

    public JCustomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JCustomWidget);
        // 0 means the attribute is unset, and it triggers the getLyId fallback below.
        int layoutId = typedArray.getResourceId(R.styleable.JCustomWidget_layoutId, 0);
        String name = typedArray.getString(R.styleable.JCustomWidget_name);
        String etName = typedArray.getString(R.styleable.JCustomWidget_et_name);
        String hint = typedArray.getString(R.styleable.JCustomWidget_et_hint);
        boolean hasStar = typedArray.getBoolean(R.styleable.JCustomWidget_hasStar, false);
        boolean hasBack = typedArray.getBoolean(R.styleable.JCustomWidget_hasBack, false);
        // When no draw attribute is given, the star falls back to ic_xinghao.
        Drawable starDrawable = typedArray.getDrawable(R.styleable.JCustomWidget_draw);
        if (starDrawable == null) {
            Resources res = this.getResources();
            starDrawable = res.getDrawable(R.drawable.ic_xinghao);
        }
        if (layoutId == 0) {
            // getLyId runs from the constructor, so an override sees its own subclass fields still
            // unassigned and should return a constant.
            layoutId = getLyId();
        }

        // Inflating with attachToRoot true adds the layout's views as children of this view and
        // returns this view, so the lookups below search those children.
        View view = LayoutInflater.from(context).inflate(layoutId, this, true);
        tv = view.findViewById(R.id.title);
        et = view.findViewById(R.id.et);
        back = view.findViewById(R.id.backIcon);
        star = view.findViewById(R.id.star);
        // Any layout used must contain the ids title and et, because these calls have no null
        // check; star and back may be absent.
        tv.setText(name);
        et.setText(etName);
        et.setHint(hint);
        // hasStar false hides the star but keeps its space (INVISIBLE); hasBack false below
        // removes the back icon from the layout (GONE). A layout without either icon skips it.
        if (star != null && !hasStar) {
            star.setVisibility(INVISIBLE);
        } else if (star != null) {
            star.setVisibility(VISIBLE);
        }
        if (star != null) {
            star.setImageDrawable(starDrawable);
        }

        if (back != null && !hasBack) {
            back.setVisibility(GONE);
        } else if (back != null) {
            back.setVisibility(VISIBLE);
        }

    }

    public int getLyId() {
        return R.layout.custom_widget;
    }
}
