/*
 * Builds filled GradientDrawable shapes and two-state StateListDrawable selectors for view
 * backgrounds. Each shorter getShape overload fills in defaults (rectangle shape, zero stroke
 * width and color, zero corner radius) and passes them on until the five-argument version builds
 * the drawable. Each getSelector overload resolves drawable ids or the default state_pressed
 * attribute and ends in the three-argument getSelector.
 */
package com.obrolio.mylibrary.Tool;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 *
 * 这个类是用来创建图像
 *
 */
public class JDrawable {
    /**
     * Fill, stroke, shape and corner radius are set on a new drawable; the radius is in pixels and
     * shapes corners only when the shape is a rectangle.
     */
    public static GradientDrawable getShape(int color, int strokeWidth, int strokeColor, int shape, float rid) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(strokeWidth, strokeColor);// 边框的宽度和颜色
        gradientDrawable.setShape(shape);
        gradientDrawable.setCornerRadius(rid);
        return gradientDrawable;
    }

    public static GradientDrawable getShape(int color, int strokeWidth, int strokeColor, float rid) {
        return getShape(color, strokeWidth, strokeColor, GradientDrawable.RECTANGLE, rid);// 矩形
    }

    public static GradientDrawable getShape(int color, int strokeWidth, int strokeColor) {
        // The int 0 widens to the float radius, giving a square-cornered rectangle with the given
        // border.
        return getShape(color, strokeWidth, strokeColor, 0);
    }

    public static GradientDrawable getShape(int color, int shape) {
        // With no stroke and no radius this gives a plain filled shape of the chosen type, for
        // example GradientDrawable.OVAL for a filled ellipse.
        return getShape(color, 0, 0, shape,0);
    }

    public static GradientDrawable getShape(int color, float rid) {
        return getShape(color, 0, 0, rid);
    }

    public static GradientDrawable getShape(int color) {
        // The literal 0 is an int, so Java picks getShape(int, int) over getShape(int, float) and
        // reads it as the shape; 0 is GradientDrawable.RECTANGLE, so the result is a filled,
        // borderless rectangle.
        return getShape(color, 0);
    }
    // 创建一个选择器
    // state 选择器的状态
    // normalDrawable 正常的格式
    // pressedDrawable 被按下去的格式
    public static StateListDrawable getSelector(int state, Drawable normalDrawable, Drawable pressedDrawable) {
        // A StateListDrawable uses the first entry whose state set matches, and a negated
        // attribute id matches when that state is absent; with state_pressed the first entry shows
        // while unpressed and the second while pressed.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-state}, normalDrawable);
        drawable.addState(new int[]{state}, pressedDrawable);
        return drawable;
    }
    public static StateListDrawable getSelector(Drawable normalDrawable, Drawable pressedDrawable) {
        int state= android.R.attr.state_pressed;
        return getSelector(state,normalDrawable,pressedDrawable);
    }
    public static StateListDrawable getSelector(Activity activity, int state, int normalDrawableId, int pressedDrawableId) {
        // Both ids are resolved through the activity's resources before the selector is built, so
        // an unknown id throws Resources.NotFoundException here.
        Drawable normalDrawable = activity.getResources().getDrawable(normalDrawableId);
        Drawable pressedDrawable = activity.getResources().getDrawable(pressedDrawableId);
        return getSelector(state,normalDrawable,pressedDrawable);
    }

    public static StateListDrawable getSelector(Activity activity, int normalDrawableId, int pressedDrawableId) {
        int state = android.R.attr.state_pressed;
        return getSelector(activity, state, normalDrawableId, pressedDrawableId);
    }

}
