/*
 * Drives the home dashboard. Each time the view is created and each time the fragment resumes, it
 * fetches the unit's device and alarm counts from the URL mapped to "UNIT_USER_RESOURCE". It
 * parses the JSON body and writes the totals into the counter views and the first alarm summary
 * panel. Clicks on counters, shortcuts and icons open list activities, switch tabs of the host
 * activity's navigation bar, or show a toast. A receiver for "pushmsg" intents lives from view
 * creation to view destruction: it toasts the electric alarm carried in the intent and reloads the
 * counts. A tab strip and a view flipper are kept in step by position.
 */
package com.lordeno.lianfireplaceapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.next.easynavigation.view.EasyNavigationBar;
import com.lordeno.lianfireplaceapp.Base.BaseFragment;
import com.lordeno.lianfireplaceapp.Base.LocalGps;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.electric.ElectricAlarm;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.Gas.GasMainActivity;
import com.lordeno.lianfireplaceapp.module.Handel.HandMainActivity;
import com.lordeno.lianfireplaceapp.module.commons.CommonSearchActivity;
import com.lordeno.lianfireplaceapp.module.commons.ScanDeviceActivity;
import com.lordeno.lianfireplaceapp.module.electric.ElectricMainActivity;
import com.lordeno.lianfireplaceapp.module.place.PlaceListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.SmokeMainActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.video.VideoInfoListActivity;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import org.json.JSONObject;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "MainFragment";
    /**
     * Cast from the application context in initView and used only to resolve request URLs by key,
     * so initView must run before any load.
     */
    private AppData appData;
    private static final int GET_RESOURCE_SUCCESS = 1;
    /**
     * Holds the most recently parsed response body and is replaced on every successful load.
     */
    private JSONObject placeJson;
    private TabLayout tab;
    private JSONObject electricJson;
    private TextView v_place_total;
    private TextView v_elec_total;
    private TextView v_smoke_total;
    private TextView v_water_total;
    private TextView v_gas_total;
    private TextView v_video_total;
    private TextView scan_device;
    private TextView my_message;
    private TextView srch_name;
    /**
     * Taken from the host activity's layout rather than this fragment's, so it is only valid while
     * the fragment is attached to an activity that contains R.id.navigationBar.
     */
    private EasyNavigationBar viewPager;
    private TextView more;
    private LinearLayout gas;
    private LinearLayout hand;
    private ImageButton btn_navi_place;
    private ImageButton btn_navi_electric;
    private ImageButton btn_navi_smoke;
    private ImageButton btn_navi_more;
    private ImageView imageButton10;
    private ImageView forward_unread_message;
    private TextView location;
    private LocalGps localGps;
    private ImageView navi_icharge;
    private ImageView navi_ebike;
    private View eventInform;
    /**
     * The push receiver bumps the number shown here only when this field is non-null.
     */
    private TextView un_readmsg;
    private ViewFlipper viewFlipper;
    /**
     * The three alarm panels are the flipper's children, one per tab, and only this first one
     * receives counts in processUnitResource.
     */
    private JAlarmsInform jAlarmsInform;
    private JAlarmsInform jAlarmsInform2;
    private JAlarmsInform jAlarmsInform3;

    /**
     * A public no-argument constructor is needed so the platform can re-create the fragment.
     */
    public MainFragment() {
    }

    /**
     * The context argument is not stored; the fragment uses the context field it inherits from
     * BaseFragment.
     */
    public MainFragment(Context ctx) {
    }

    public static MainFragment newInstance(Context context) {
        return new MainFragment(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The superclass call is kept so BaseFragment can do its own setup, and its returned view
        // is discarded in favour of the inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        // Must precede loadUnitResource, which reads appData and writes into the views that
        // initView binds.
        initView(view);
        loadUnitResource();
        registerBroadCast();
        return view;
    }

    private void registerBroadCast() {
        // 注册广播
        if (receiver == null){
            receiver = new MyBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("pushmsg");
            // RECEIVER_NOT_EXPORTED means broadcasts sent by other apps are not delivered to this
            // receiver.
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    private void unRegisterBroadCast(){
        if (receiver != null){
            context.unregisterReceiver(receiver);
            // Clearing the field lets registerBroadCast register a fresh receiver when the view is
            // created again.
            receiver=null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here mirrors registration in onCreateView, so the receiver lives exactly
        // as long as the view.
        unRegisterBroadCast();
    }

    private void initView(View view) {
        // The application object must be an AppData, or this cast throws.
        appData = (AppData) (context.getApplicationContext());
        v_place_total = view.findViewById(R.id.v_place_total);
        v_place_total.setOnClickListener(this);
        v_elec_total = view.findViewById(R.id.v_elec_total);
        v_elec_total.setOnClickListener(this);
        v_smoke_total = view.findViewById(R.id.v_smoke_total);
        v_smoke_total.setOnClickListener(this);
        v_water_total = view.findViewById(R.id.v_water_total);
        v_water_total.setOnClickListener(this);
        v_gas_total = view.findViewById(R.id.v_gas_total);
        v_gas_total.setOnClickListener(this);
        v_video_total = view.findViewById(R.id.v_video_total);
        v_video_total.setOnClickListener(this);
        imageButton10 = view.findViewById(R.id.imageButton10);
        gas = view.findViewById(R.id.gas);
        gas.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(),GasMainActivity.class);
            startActivity(intent);
        });
        hand = view.findViewById(R.id.hand);
        hand.setOnClickListener(v->{
            // Starts the activity through the inherited context's own startActivity(Class) helper
            // instead of building an Intent.
            context.startActivity(HandMainActivity.class);
        });

        scan_device = view.findViewById(R.id.scan_device);
        scan_device.setOnClickListener(this);
        my_message = view.findViewById(R.id.my_message);
        btn_navi_place = view.findViewById(R.id.navi_place);
        btn_navi_place.setOnClickListener(this);
        btn_navi_electric = view.findViewById(R.id.navi_electric);
        btn_navi_electric.setOnClickListener(this);
        btn_navi_smoke = view.findViewById(R.id.navi_smoke);
        btn_navi_smoke.setOnClickListener(this);
        btn_navi_more = view.findViewById(R.id.btn_navi_more);
        btn_navi_more.setOnClickListener(this);
        srch_name = view.findViewById(R.id.srch_name);
        srch_name.setOnClickListener(this);
        navi_icharge = view.findViewById(R.id.navi_icharge);
        navi_icharge.setOnClickListener(this);
        navi_ebike = view.findViewById(R.id.navi_ebike);
        navi_ebike.setOnClickListener(this);
        imageButton10.setOnClickListener(this);
        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        viewPager = getActivity().findViewById(R.id.navigationBar);
        more = view.findViewById(R.id.more);
        more.setOnClickListener(this);
        location = view.findViewById(R.id.location);
        // The callback receives an untyped value that is cast to AMapLocation, and its address
        // replaces the location text each time a fix arrives.
        localGps = LocalGps.getInstance(getContext(), v -> {
            String address = ((AMapLocation) v).getAddress();
            Log.d("localGps", address);
            location.setText(address);
        });
        eventInform=view.findViewById(R.id.eventInform);
        viewFlipper=view.findViewById(R.id.viewFlipper);
        jAlarmsInform=view.findViewById(R.id.jalarms);
        // Only the first panel's fire and alarm counters are clickable, and they route through
        // onClick.
        jAlarmsInform.v_fire_total.setOnClickListener(this);
        jAlarmsInform.v_alarm_total.setOnClickListener(this);
        jAlarmsInform2=view.findViewById(R.id.jalarms2);
        jAlarmsInform3=view.findViewById(R.id.jalarms3);

        // These labels match tabs 1 and 2 below, which show these two panels.
        jAlarmsInform2.deviceName.setText("手报设备");
        jAlarmsInform3.deviceName.setText("可燃气体");
        tab = view.findViewById(R.id.tab);
        tab.addTab(tab.newTab().setText("烟感设备"));
        tab.addTab(tab.newTab().setText("手报设备"));
        tab.addTab(tab.newTab().setText("可燃气体"));
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position is used directly as the flipper child index (0 smoke, 1 manual
                // report, 2 combustible gas), so flipper children must stay in tab order. A tab
                // added without a matching case leaves the flipper unchanged.
                switch (tab.getPosition()){
                    case 0:
                        viewFlipper.setDisplayedChild(0);
                        break;
                    case 1:
                        viewFlipper.setDisplayedChild(1);
                        break;
                    case 2:
                        viewFlipper.setDisplayedChild(2);
                        break;
                }
            }

            // No action is needed when a tab loses focus or is tapped again, because the flipper
            // already shows the right child.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume refreshes the counts after the user returns from one of the list
        // activities opened below.
        loadUnitResource();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each counter and its matching navigation icon share a case, so both open the same list.
        switch (v.getId()) {
            case R.id.scan_device:
                intent = new Intent(getActivity(), ScanDeviceActivity.class);
                startActivity(intent);
                break;
            case R.id.v_place_total://场所
            case R.id.navi_place:
                intent = new Intent(getActivity(), PlaceListActivity.class);
                intent.putExtra("place", "list");
                startActivity(intent); //启动到场所列表
                break;
            case R.id.v_elec_total://电气
            case R.id.navi_electric:
                intent = new Intent(getActivity(), ElectricMainActivity.class);
                intent.putExtra("electric", "list");
                startActivity(intent); //启动到电气列表
                break;
            case R.id.v_smoke_total://烟感
            case R.id.navi_smoke:
                intent = new Intent(getActivity(), SmokeMainActivity.class);
                intent.putExtra("smoke", "list");
                startActivity(intent); //启动到烟感列表
                break;
            case R.id.v_fire_total://火灾报警信息
                intent = new Intent(getActivity(), SmokeAlarmListActivity.class);
                startActivity(intent); //启动到烟感告警list
                break;
            case R.id.v_alarm_total://报警总数
                // Switches the host activity's bottom navigation to tab index 1 instead of
                // starting an activity; the more button below uses index 2.
                viewPager.selectTab(1);
                break;
            case R.id.btn_navi_more:
                viewPager.selectTab(2);
                break;
            case R.id.imageButton10:
                Intent videoIntent=new Intent(getActivity(), VideoInfoListActivity.class);
                context.startActivity(videoIntent);
                break;
            case R.id.more:
            case R.id.eventInform:
                context.startActivity(GasAlarmListActivity.class);
                break;
            case R.id.navi_icharge:
                ToastUtils.showShort("正在开发中...");
                break;
            case R.id.navi_ebike:
                ToastUtils.showShort("正在开发中...");
                break;
            case R.id.srch_name:
                Intent searchIntent=new Intent(getActivity(), CommonSearchActivity.class);
                // The request code 19 identifies the search result when it comes back to this
                // fragment.
                startActivityForResult(searchIntent,19);
                break;
        }
    }

    /**
     * Issues a GET through the inherited context's doGetUrl. On success the body is parsed and
     * rendered, and a parse error is only printed. On failure nothing happens, so the counters
     * keep whatever they showed before.
     */
    private void loadUnitResource() {
        String addr = appData.getMapUrl("UNIT_USER_RESOURCE");
        ResponseProcessor processor = new ResponseProcessor(context) {
            @Override
            public void onSuccess(String strBody) {
                try {
                    placeJson = new JSONObject(strBody);
                    processUnitResource(placeJson);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errCode) {

            }
        };
        context.doGetUrl(addr, processor);
    }

    /**
     * Every key is read with getString before any view is touched, so a missing key throws before
     * any update and leaves all views as they were. The alarm and fault values must also be
     * integer strings, because they are parsed for summing. The offline values are read, so their
     * keys must be present too.
     */
    private void processUnitResource(JSONObject placeJson) {
        try {
            Log.i("JSONObject", placeJson.toString());
            String placeTotal = placeJson.getString("placeTotal");
            String elecTotal = placeJson.getString("elecTotal");
            String elecOnline = placeJson.getString("elecOnline");
            String elecOffline = placeJson.getString("elecOffline");
            int elecAlarm = Integer.parseInt(placeJson.getString("elecAlarm"));
            int elecFault = Integer.parseInt(placeJson.getString("elecFault"));
            String smokeTotal = placeJson.getString("smokeTotal");
            String smokeOnline = placeJson.getString("smokeOnline");
            String smokeOffline = placeJson.getString("smokeOffline");
            int smokeAlarm = Integer.parseInt(placeJson.getString("smokeAlarm"));
            int smokeFault = Integer.parseInt(placeJson.getString("smokeFault"));
            String waterTotal = placeJson.getString("waterTotal");
            String waterOnline = placeJson.getString("waterOnline");
            String waterOffline = placeJson.getString("waterOffline");
            int waterAlarm = Integer.parseInt(placeJson.getString("waterAlarm"));
            int waterFault = Integer.parseInt(placeJson.getString("waterFault"));
            String gasTotal = placeJson.getString("gasTotal");
            String gasOnline = placeJson.getString("gasOnline");
            String gasOffline = placeJson.getString("gasOffline");
            int gasAlarm = Integer.parseInt(placeJson.getString("gasAlarm"));
            int gasFault = Integer.parseInt(placeJson.getString("gasFault"));
            String cameraTotal = placeJson.getString("cameraTotal");
            String cameraOnline = placeJson.getString("cameraOnline");
            String cameraOffline = placeJson.getString("cameraOffline");

            // The place total is shown as the raw string, while the device counters are built from
            // total and online values by UIDataRender.
            v_place_total.setText(placeTotal);
            v_elec_total.setText(UIDataRender.formatHtmlDeviceValue(elecTotal, elecOnline));
            v_smoke_total.setText(UIDataRender.formatHtmlDeviceValue(smokeTotal, smokeOnline));
            v_water_total.setText(UIDataRender.formatHtmlDeviceValue(waterTotal, waterOnline));
            v_gas_total.setText(UIDataRender.formatHtmlDeviceValue(gasTotal, gasOnline));
            v_gas_total.setText(UIDataRender.formatHtmlDeviceValue(gasTotal, gasOnline));
            v_video_total.setText(UIDataRender.formatHtmlDeviceValue(cameraTotal, cameraOnline));
            // The fire counter shows smoke alarms only; for example smokeAlarm 3 displays "3"
            // regardless of the other types.
            jAlarmsInform.v_fire_total.setText(smokeAlarm+"");
            // The sums cover all four device types. For example, elecAlarm 2, smokeAlarm 3,
            // waterAlarm 0 and gasAlarm 1 give an alarm total of 6, and the fault total is built
            // the same way.
            int alarmTotal=elecAlarm+smokeAlarm+waterAlarm+gasAlarm;
            int faultTotal=elecFault+smokeFault+waterFault+gasFault;
            jAlarmsInform.v_alarm_total.setText(alarmTotal+"");
            jAlarmsInform.v_fault_total.setText(faultTotal+"");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 处理推送过来的信息
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Only messages with what 1000 are handled; the "trap" string from their bundle is
            // passed to processTrap, and any other message is ignored after the superclass call.
            if (what == 1000) {
                Bundle data = msg.getData();
                String json = (String) data.get("trap");
                processTrap(json);
            }
        }
    };

    private void processTrap(String json) {
    }

    /**
     * 自定义广播接收器，获取推送过来的信息
     */
    private MyBroadcastReceiver receiver=null;
    /**
     * Reads the "alarm" extra as a JSON string describing an electric alarm.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            String alarm = b.get("alarm").toString();
            try {
                // fastjson maps the JSON onto ElectricAlarm, and the alarm type code is converted
                // to a display label for the toast. A malformed payload is caught and logged, so
                // no toast is shown.
                ElectricAlarm electricAlarm = JSON.parseObject(alarm, ElectricAlarm.class);
                String alarmt = UIDataRender.convertAlarmType(electricAlarm.getAlarmType());
                String text = "电气设备发生:" + alarmt + ";时间:" + electricAlarm.getAlarmTime();
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            // Runs whether or not the alarm parsed, so every push refreshes the dashboard counts.
            loadUnitResource();
            // 未读消息控件未绑定时不计数
            if (un_readmsg != null) {
                // The badge text must be an integer string; it is read, incremented by one and
                // written back, so "4" becomes "5".
                int msg=Integer.parseInt(un_readmsg.getText().toString());
                un_readmsg.setText((++msg)+"");
            }
        }
    }

}
