// Stand-in for SuperButton (top.androidman): a rounded text button whose colour shows whether it can be pressed.
package top.androidman;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Paints its rounded background blue only when both setButtonClickable and setEnabled allow it,
 * grey otherwise, and ignores clicks while grey.
 */
public class SuperButton extends TextView {

    private boolean buttonClickable = true;
    private final GradientDrawable shape = new GradientDrawable();

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        shape.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackground(shape);
        setClickable(true);
        refresh();
    }

    public void setButtonClickable(boolean clickable) {
        buttonClickable = clickable;
        setClickable(clickable);
        refresh();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refresh();
    }

    @Override
    public boolean performClick() {
        return buttonClickable && isEnabled() && super.performClick();
    }

    private void refresh() {
        if (shape == null) return;
        boolean active = buttonClickable && isEnabled();
        shape.setColor(active ? 0xFF2F80ED : 0xFFB0B0B0);
        invalidate();
    }
}
