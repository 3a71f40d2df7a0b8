package com.lordeno.lianfireplaceapp.module.electric;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import androidx.appcompat.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.DistrictSelectionActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.module.commons.CommonSearchActivity;
import com.lordeno.lianfireplaceapp.module.electric.device.ElectricDetailActivity;
import com.lordeno.lianfireplaceapp.module.electric.device.ElectricListActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;

/** Helpers the electric screens' tests share: sub-screens answered as a user answers them, spinners, lists. */
public abstract class ElectricScreens extends AppTest {

    protected interface User<T> { void work(T screen) throws Exception; }

    /** Builds the screen `from` starts, lets the user work it, and hands its result back to `from`. */
    protected static <T extends Activity> T answer(Activity from, Class<T> cls, User<T> user) throws Exception {
        Intent started = nextIntent(from);
        T sub = Robolectric.buildActivity(cls, started).setup().get();
        user.work(sub);
        shadowOf(from).receiveResult(started, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        return sub;
    }

    /** Name search: the search screen with the text typed in and "搜索" clicked. */
    protected static void search(Activity from, int searchView, String name) throws Exception {
        from.findViewById(searchView).performClick();
        answer(from, CommonSearchActivity.class, s -> {
            ((EditText) s.findViewById(R.id.search_tv)).setText(name);
            s.findViewById(R.id.search).performClick();
        });
    }

    /** Region filter: the region picker, once its tree is loaded, confirmed with its first region. */
    protected static DistrictSelectionActivity pickRegion(Activity from, int regionView) throws Exception {
        from.findViewById(regionView).performClick();
        return answer(from, DistrictSelectionActivity.class, d -> {
            await(() -> ((NiceSpinner) d.findViewById(R.id.sp_community)).getSelectedItem() != null);
            d.findViewById(R.id.select_region).performClick();
        });
    }

    /** Opens the spinner's drop-down and clicks the item at the position. */
    protected static void choose(NiceSpinner spinner, int position) throws Exception {
        spinner.performClick();
        Field f = NiceSpinner.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        ListView list = ((ListPopupWindow) f.get(spinner)).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A pull-down gesture on the refresh layout. */
    protected static void pull(PullRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}}) {
            layout.onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row's view at the position, the list laid out tall enough to hold it. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the grid's "add" tile (its last cell). */
    protected static void tapAddTile(GridView grid) {
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.maint_img).performClick();
    }

    /** Answers the system picker the screen started with file Uris of small PNG files written into the app's cache dir. */
    protected static void pickPhotos(Activity from, int count) throws IOException {
        Intent pick = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_GET_CONTENT.equals(i.getAction())) pick = i;
        }
        if (pick == null) throw new AssertionError("no picker started");
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mN40WVDEmIY1TCqYfhqAABFra4QpRdc2gAAAABJRU5ErkJggg==");
        ClipData clip = null;
        for (int k = 0; k < count; k++) {
            File f = new File(from.getCacheDir(), "photo" + System.nanoTime() + ".png");
            Files.write(f.toPath(), png);
            if (clip == null) clip = ClipData.newRawUri("photos", Uri.fromFile(f));
            else clip.addItem(new ClipData.Item(Uri.fromFile(f)));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(from).receiveResult(pick, Activity.RESULT_OK, data);
    }

    /** Signs in, opens the device list and the device's 详情. */
    protected ElectricDetailActivity detail(String id) {
        signIn();
        ElectricListActivity list = start(ElectricListActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.recycle_el_list);
        await(() -> rows(rv) > 0);
        for (int i = 0; i < rows(rv); i++) {
            View r = row(rv, i);
            if (id.equals(((TextView) r.findViewById(R.id.v_el_devid)).getText().toString())) {
                r.findViewById(R.id.b_el_detail).performClick();
                return next(list, ElectricDetailActivity.class);
            }
        }
        throw new AssertionError(id + " is not listed");
    }

    /** The text of the view in each row of the list. */
    protected static java.util.List<String> column(RecyclerView list, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rows(list); i++) out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        return out;
    }

    /** Waits until no HTTP call is in flight and the answers are handled, then until the list's column is the expected one. */
    protected static void awaitColumn(RecyclerView list, int id, java.util.function.Supplier<java.util.List<String>> expected) {
        okhttp3.Dispatcher calls = com.lordeno.lianfireplaceapp.Base.OkHttp.HttpRequestUtils.client.dispatcher();
        await(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        await(() -> column(list, id).equals(expected.get()));
    }
}
