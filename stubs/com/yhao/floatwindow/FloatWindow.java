// Stand-in for FloatWindow (com.yhao.floatwindow): adds a draggable floating view to the window manager.
package com.yhao.floatwindow;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.List;

/**
 * One window is tracked at a time here: building a new one hides the previous one, and get()
 * returns the last built. The library instead keys windows by tag and throws when a tag is reused.
 */
public class FloatWindow {

    private static FloatWindow last;

    public static B with(Context context) {
        return new B(context.getApplicationContext());
    }

    /** The window built last, or null. */
    public static FloatWindow get() {
        return last;
    }

    private final B b;
    private final WindowManager wm;
    private final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    private boolean showing;

    private FloatWindow(B b) {
        this.b = b;
        wm = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = b.context.getResources().getDisplayMetrics();
        lp.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.gravity = Gravity.START | Gravity.TOP;
        lp.width = b.width;
        lp.height = b.height;
        lp.x = b.x;
        lp.y = b.y;
        if (b.moveType == MoveType.slide) b.view.setOnTouchListener(new Dragger(dm.widthPixels));
    }

    public void show() {
        if (showing) return;
        wm.addView(b.view, lp);
        showing = true;
        if (b.stateListener != null) b.stateListener.onShow();
    }

    public void hide() {
        if (!showing) return;
        wm.removeView(b.view);
        showing = false;
        if (b.stateListener != null) b.stateListener.onHide();
    }

    public boolean isShowing() {
        return showing;
    }

    private void moveTo(int x, int y) {
        lp.x = x;
        lp.y = y;
        if (showing) wm.updateViewLayout(b.view, lp);
        if (b.stateListener != null) b.stateListener.onPositionUpdate(x, y);
    }

    private boolean allowedOn(Activity activity) {
        if (b.filter == null) return true;
        return b.filterShow == b.filter.contains(activity.getClass());
    }

    private class Dragger implements View.OnTouchListener {
        private final int screenWidth;
        private final int slop;
        private float downX, downY;
        private int startX, startY;
        private boolean moved;

        Dragger(int screenWidth) {
            this.screenWidth = screenWidth;
            slop = ViewConfiguration.get(b.context).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getRawX();
                    downY = e.getRawY();
                    startX = lp.x;
                    startY = lp.y;
                    moved = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getRawX() - downX, dy = e.getRawY() - downY;
                    if (!moved && Math.abs(dx) < slop && Math.abs(dy) < slop) return false;
                    moved = true;
                    moveTo(startX + (int) dx, startY + (int) dy);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!moved) return false;
                    int w = v.getWidth();
                    int target = lp.x + w / 2 < screenWidth / 2 ? b.slideLeft : screenWidth - w - b.slideRight;
                    ValueAnimator anim = ValueAnimator.ofInt(lp.x, target);
                    anim.setDuration(b.moveDuration);
                    if (b.moveInterpolator != null) anim.setInterpolator(b.moveInterpolator);
                    anim.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue(), lp.y));
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (b.stateListener != null) b.stateListener.onMoveAnimStart();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (b.stateListener != null) b.stateListener.onMoveAnimEnd();
                        }
                    });
                    anim.start();
                    return true;
            }
            return false;
        }
    }

    public static class B {
        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x, y;
        private int moveType;
        private int slideLeft, slideRight;
        private long moveDuration = 300;
        private TimeInterpolator moveInterpolator;
        private boolean filterShow = true;
        private List<Class<?>> filter;
        private ViewStateListener stateListener;
        private PermissionListener permissionListener;
        private boolean desktopShow;

        B(Context context) {
            this.context = context;
        }

        private int size(int screenType, float ratio) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return (int) ((screenType == Screen.width ? dm.widthPixels : dm.heightPixels) * ratio);
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int screenType, float ratio) {
            width = size(screenType, ratio);
            return this;
        }

        public B setHeight(int screenType, float ratio) {
            height = size(screenType, ratio);
            return this;
        }

        public B setX(int screenType, float ratio) {
            x = size(screenType, ratio);
            return this;
        }

        public B setY(int screenType, float ratio) {
            y = size(screenType, ratio);
            return this;
        }

        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            slideLeft = slideLeftMargin;
            slideRight = slideRightMargin;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            moveDuration = duration;
            moveInterpolator = interpolator;
            return this;
        }

        /** show=true: shown only on these activities; false: hidden on them. */
        public B setFilter(boolean show, Class... activities) {
            filterShow = show;
            filter = Arrays.<Class<?>>asList(activities);
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            stateListener = listener;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            permissionListener = listener;
            return this;
        }

        public B setDesktopShow(boolean show) {
            desktopShow = show;
            return this;
        }

        /** Adds the view when the app may draw overlays; otherwise reports onFail and shows nothing. */
        public void build() {
            // Without overlay permission this stub only calls onFail, while the library first
            // opens its own screen asking the user for the permission.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
                if (permissionListener != null) permissionListener.onFail();
                return;
            }
            if (permissionListener != null) permissionListener.onSuccess();
            // There is no check that setView was called, unlike the library, whose build throws
            // when no view is set.
            final FloatWindow window = new FloatWindow(this);
            if (last != null) last.hide();
            last = window;
            window.show();
            if (context instanceof Application) {
                ((Application) context).registerActivityLifecycleCallbacks(new Lifecycle(window));
            }
        }
    }

    private static class Lifecycle implements Application.ActivityLifecycleCallbacks {
        private final FloatWindow window;
        private int started = 1;

        Lifecycle(FloatWindow window) {
            this.window = window;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (last != window) return;
            if (window.allowedOn(activity)) window.show();
            else window.hide();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--started > 0 || last != window) return;
            if (!window.b.desktopShow) window.hide();
            else if (window.b.stateListener != null) window.b.stateListener.onBackToDesktop();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
