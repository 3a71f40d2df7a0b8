/*
 * Builds a horizontal row in code: a check box followed by four text views. Every tick change and
 * every tap on a coloured agreement link goes to one optional listener through fire. Tapping plain
 * text toggles the box instead, so it reaches the listener only through the box's change callback.
 */
package com.lordeno.lianfireplaceapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "我已阅读并同意《用户协议》和《隐私政策》" with a check box. The listener hears every tick
 * (tag "") and every tap on an agreement (tag "0" user agreement, "1" privacy policy), each time
 * with the box's state.
 */
public class UrAgreementTextView extends LinearLayout {

    public interface OnAgreementClickListener {
        void onClick(String tag, String clickText, boolean checked);
    }

    private final CheckBox checkBox;
    private OnAgreementClickListener listener;

    public UrAgreementTextView(Context context) {
        this(context, null);
    }

    public UrAgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        // Empty tag and text let the listener tell a tick change from a link tap.
        checkBox.setOnCheckedChangeListener((b, checked) -> fire("", "", checked));
        addView(checkBox);
        addView(text("我已阅读并同意", null));
        addView(text("《用户协议》", "0"));
        addView(text("和", null));
        addView(text("《隐私政策》", "1"));
    }

    /**
     * A non-null tag marks a link, which reports a tap without changing the box.
     */
    private TextView text(String s, String tag) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(13);
        if (tag != null) {
            tv.setTag(tag);
            tv.setTextColor(Color.parseColor("#1E88E5"));
            // The box state is read at tap time, so the listener sees the current tick.
            tv.setOnClickListener(v -> fire(tag, s, checkBox.isChecked()));
        } else {
            tv.setOnClickListener(v -> checkBox.toggle());
        }
        return tv;
    }

    /**
     * Events are dropped until setAgreementClickListener has given a listener.
     */
    private void fire(String tag, String clickText, boolean checked) {
        if (listener != null) {
            listener.onClick(tag, clickText, checked);
        }
    }

    public void setAgreementClickListener(OnAgreementClickListener listener) {
        this.listener = listener;
    }
}
