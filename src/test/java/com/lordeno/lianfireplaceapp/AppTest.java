package com.lordeno.lianfireplaceapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.lordeno.lianfireplaceapp.Base.OkHttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.MQ.amqp.AmqpHelper;
import com.lordeno.lianfireplaceapp.MQ.service.RemotePushService;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.module.Login.SignActivity;
import com.lordeno.lianfireplaceapp.module.Login.WelcomeActivity;
import com.lordeno.lianfireplaceapp.module.place.PlaceSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.Dispatcher;

import backend.BackendServer;

/** Runs the app under Robolectric against the backend stand-in, started afresh for each test on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        AppData.setServer(server.base());
        // One call at a time: answers come in the order the screens asked, as a test's steps expect.
        HttpRequestUtils.client.dispatcher().setMaxRequests(1);
        hostPushService("13800000000");
    }

    /** Closes the push connection a signed-in main screen opened and the stand-in, so nothing outlives its test. */
    @After
    public void stopPush() throws Exception {
        AmqpHelper.getInstance().stopConnectionFactory();
        server.stop();
    }

    protected AppData app() {
        return (AppData) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on OkHttp's threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets pending HTTP calls finish and their answers be handled. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the next activity the given one starts (intents without a component, such as permission requests, are passed over). */
    protected static Intent nextIntent(Activity from) {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts the activity that the given one starts next (Robolectric does not launch it by itself). */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = nextIntent(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The host's part of bindService: Robolectric creates no service, so the push service is made here. */
    protected void hostPushService(String username) {
        RemotePushService push = Robolectric.buildService(RemotePushService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), RemotePushService.class), push.onBind(new Intent().putExtra("username", username)));
    }

    /** Signs in as a user the way a remembered login does: the launcher logs in by itself. */
    protected MainActivity signIn(String username, String password) {
        hostPushService(username);
        SharedPreferences.Editor e = app().getSharedPreferences("userData", 0).edit();
        e.putBoolean("rememberType", true).putBoolean("logSuccess", true)
                .putString("username", username).putString("pwd", password).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return next(welcome, MainActivity.class);
    }

    protected MainActivity signIn() {
        return signIn("13800000000", "123456");
    }

    /** The sign-in screen the launcher opens when no login is remembered. */
    protected static SignActivity signScreen() {
        return next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), SignActivity.class);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The text of the latest toast, whether shown by Toast or by utilcode's ToastUtils (its own view). */
    protected static String toast() {
        settle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String plain = ShadowToast.getTextOfLatestToast();
        if (plain != null) return plain;
        View v = t.getView();
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        TextView inner = v == null ? null : v.findViewById(android.R.id.message);
        return inner == null ? null : inner.getText().toString();
    }

    protected static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return ((TextView) v).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The rows the list's adapter holds (-1 before it has one). */
    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row's view at the position, the list laid out tall enough to hold every row. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view in each row of the list; none while the list is hidden. */
    protected static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        int n = list.getVisibility() != View.VISIBLE ? 0 : rows(list);
        for (int i = 0; i < n; i++) out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        return out;
    }

    /** The text of the view in each row of the list. */
    protected static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        int n = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        for (int i = 0; i < n; i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        return out;
    }

    /** Waits until no HTTP call is queued or running and the answers are handled. */
    protected static void awaitCalls() {
        Dispatcher calls = HttpRequestUtils.client.dispatcher();
        await(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the HTTP calls are done, then until the list's column is the expected one. */
    protected static void awaitColumn(RecyclerView list, int id, Supplier<List<String>> expected) {
        awaitCalls();
        await(() -> column(list, id).equals(expected.get()));
    }

    /** Opens the spinner's drop-down (a NiceSpinner's or a Spinner's) and gives its list. */
    protected static ListView dropDown(View spinner) {
        spinner.performClick();
        return listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** Opens the spinner's drop-down and taps the item at the position. */
    protected static void choose(View spinner, int position) {
        ListView list = dropDown(spinner);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A finger pulling the refresh layout down far enough to refresh, then letting go. */
    protected static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 400, 900, 1400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
    }

    /** Hands the finished sub-screen's result back to the screen that asked for it. */
    protected static void answer(Activity parent, Intent asked, Activity child) {
        shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    protected interface User<T> { void work(T screen) throws Exception; }

    /** Builds the screen `from` starts, lets the user work it, and hands its result back to `from`. */
    protected static <T extends Activity> T answer(Activity from, Class<T> cls, User<T> user) throws Exception {
        Intent asked = nextIntent(from);
        T sub = Robolectric.buildActivity(cls, asked).setup().get();
        user.work(sub);
        answer(from, asked, sub);
        return sub;
    }

    /** Name search: the search screen the view opens, the name typed in and "搜索" tapped. */
    protected static void search(Activity from, int searchView, String name) throws Exception {
        from.findViewById(searchView).performClick();
        Intent asked = nextIntent(from);
        Activity s = start(Class.forName(asked.getComponent().getClassName()).asSubclass(Activity.class), asked);
        type(s, R.id.search_tv, name);
        s.findViewById(R.id.search).performClick();
        answer(from, asked, s);
    }

    /** Place pick: the place search the view opens, `typed` searched and the place's row tapped. */
    protected static void pickPlace(Activity from, int placeView, String typed, String place) throws Exception {
        from.findViewById(placeView).performClick();
        answer(from, PlaceSearchActivity.class, s -> {
            type(s, R.id.psearch_name, typed);
            s.findViewById(R.id.b_psearch).performClick();
            RecyclerView found = s.findViewById(R.id.placesel_list);
            await(() -> column(found, R.id.v_pname).contains(place));
            row(found, column(found, R.id.v_pname).indexOf(place)).performClick();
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

    /** The text view under root that shows exactly the text. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = withText(((ViewGroup) root).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps the main screen's bottom tab with the given title. */
    protected static void clickTab(Activity main, String title) {
        ((View) withText(main.findViewById(R.id.navigationBar), title).getParent()).performClick();
        settle();
    }

    /** A bare screen to host a fragment. */
    protected static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Adds the fragment to the activity it was made with, as a host screen would. */
    protected static <T extends Fragment> T add(FragmentActivity host, T fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
