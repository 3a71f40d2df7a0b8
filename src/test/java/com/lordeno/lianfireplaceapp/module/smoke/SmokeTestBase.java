package com.lordeno.lianfireplaceapp.module.smoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Helpers of the smoke and camera screen tests: list rows, spinner picks, pulls and sub-screen results.
 * The tables these tests change are put back after each, as the stand-in's store is shared by all tests.
 */
public abstract class SmokeTestBase extends AppTest {
    private static final String[] TABLES = {"smokes", "smokeAlarms", "cameras"};
    private final Map<String, List<JsonObject>> kept = new HashMap<>();

    @Before
    public void keepStore() {
        for (String t : TABLES) kept.put(t, server.store.table(t).stream().map(JsonObject::deepCopy).collect(Collectors.toList()));
    }

    @After
    public void putStoreBack() {
        for (String t : TABLES) {
            List<JsonObject> rows = server.store.table(t);
            rows.clear();
            rows.addAll(kept.get(t));
        }
    }

    /** The texts of view id in every row of the list (laid out first, as a frame would). */
    protected static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        int n = rv.getAdapter() == null || rv.getVisibility() != View.VISIBLE ? 0 : rv.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) out.add(((TextView) row(rv, i).findViewById(id)).getText().toString());
        if (n > 0) row(rv, 0);  // back at the top
        return out;
    }

    protected static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Opens the spinner's drop-down and taps the item at the position. */
    protected static void pick(NiceSpinner spinner, int position) {
        spinner.performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content instanceof ListView ? (ListView) content : find(content, ListView.class);
        list.performItemClick(null, position, position);
    }

    private static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A finger pulling the view down far enough to refresh. */
    protected static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 400, 900, 1400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
    }

    /** Builds the screen that was asked for with the given intent. */
    protected static <T extends Activity> T build(Class<T> cls, Intent asked) {
        return Robolectric.buildActivity(cls, asked).setup().get();
    }

    /** Hands the finished sub-screen's result back to the screen that asked for it. */
    protected static void answer(Activity parent, Intent asked, Activity child) {
        shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
