/*
 * Shows a list of alarms behind four tabs: current alarms, fire, fault and low power. Each tab
 * sets the endpoint key in urlType. Every load builds a GET URL from that endpoint, the paging
 * pair start/limit and any region or device-name filters, and sends it with the app's token
 * header. The ResponseProcessor2 callback stores the parsed JSON in alarmJson and posts
 * GET_ALARM_SUCCESS to handler, which advances page_start and calls processData to replace the
 * RecyclerView's adapter. Filters come back from the region picker and search screens through
 * onActivityResult, and both reload from the first page.
 */
package com.lordeno.lianfireplaceapp.fragment.alarm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baoyz.widget.PullRefreshLayout;
import com.lordeno.lianfireplaceapp.DistrictSelectionActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.electric.ElectricAlarm;
import com.lordeno.lianfireplaceapp.module.commons.CommonSearchActivity;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.electric.alarm.ElectricAlarmDetailActivity;
import com.lordeno.lianfireplaceapp.module.electric.alarm.adapter.ElectricAlarmListAdapter;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电气火灾告警
 */
public class AlarmFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "AlarmFragment";
    /**
     * Tab buttons, whose text colour marks the selected tab, and the two labels that open the
     * region picker and the device search screen.
     */
    private Button b_el_alarm, b_el_fire, b_el_fault, b_el_lowpower;
    private TextView el_filter_alarm, sw_el_alarm;
    private RecyclerView recyclerView;
    private PullRefreshLayout mySwipeRefreshLayout;
    /**
     * Host activity, set by the two-argument constructor and replaced in onAttach; initView reads
     * the application object from it.
     */
    private FragmentActivity context;
    /**
     * Latest parsed response, written in the network callback and read later by handler; the
     * message carries no payload, so this field is the only link between them.
     */
    private JSONObject alarmJson;
    /**
     * Items of the current page, also handed to the adapter and used by the item click listener to
     * find the clicked alarm by position.
     */
    private List<ElectricAlarm> alarmList;
    private AppData appData;
    /**
     * Offset of the next page to request. loadAlarms resets it to 0 and every successful response
     * advances it (back to 0 after the last page), so a pull-to-refresh continues from where the
     * last response ended.
     */
    private int page_start = 0;
    /**
     * Page size, sent as the limit; the handler advances page_start by it.
     */
    private final int page_limit = 50;
    /**
     * Key passed to appData.getMapUrl to choose the endpoint. Each tab assigns its own: "CUR_ALARM"
     * for current alarms and the place fire, fault and low-power endpoints for the other three.
     */
    private String urlType = "CUR_ALARM";
    /**
     * Device-name filter from the search screen; null or empty means the deviceName parameter is
     * left out of the URL.
     */
    private String search_deviceName = null;
    /**
     * Region filters from the region picker; each is sent only when non-empty, and they stay set
     * across tab switches until the picker returns again.
     */
    private String province = null, city = null, district = null, street = null, community = null;
    private int[] colors = new int[]{R.color.lian_gray, R.color.lian_orange, R.color.blue, R.color.colorPrimary};
    /**
     * The only message code handled by handler.
     */
    private static final int GET_ALARM_SUCCESS = 1;

    public AlarmFragment() {
    }

    /**
     * The second argument is not stored; only the activity is kept.
     */
    public AlarmFragment(FragmentActivity context, String param2) {
        this.context = context;
    }

    /**
     * The cast requires the host to be a FragmentActivity. Because onAttach runs before
     * onCreateView, a fragment built with the no-argument constructor still has context when
     * initView reads it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = (FragmentActivity) context;
    }

    public static AlarmFragment newInstance(FragmentActivity context, String param2) {
        return new AlarmFragment(context, param2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_fragment, container, false);
        // initView must run before loadAlarms because it sets appData and the views that the
        // response handler later touches; a fresh load starts each time the view is created.
        initView(view);
        loadAlarms();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        // The cast requires the application class to be AppData; that object supplies the endpoint
        // URLs and the token header for every request.
        appData = (AppData) context.getApplicationContext();
        b_el_alarm = view.findViewById(R.id.b_el_alarm);
        b_el_fire = view.findViewById(R.id.b_el_fire);
        b_el_fault = view.findViewById(R.id.b_el_fault);
        b_el_lowpower = view.findViewById(R.id.b_el_lowpower);
        el_filter_alarm = view.findViewById(R.id.el_filter_alarm);
        sw_el_alarm = view.findViewById(R.id.sw_el_alarm);
        // All six views share this fragment's onClick, which tells them apart by view id.
        b_el_alarm.setOnClickListener(this);
        b_el_fire.setOnClickListener(this);
        b_el_fault.setOnClickListener(this);
        b_el_lowpower.setOnClickListener(this);
        el_filter_alarm.setOnClickListener(this);
        sw_el_alarm.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.electric_alarm_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);
        mySwipeRefreshLayout = view.findViewById(R.id.el_alarm_swiperefresh);
        mySwipeRefreshLayout.setColorSchemeColors(colors);
        // A pull loads the page at the current page_start instead of restarting at 0 (after the
        // last page that is 0 again). The new page replaces the list shown.
        mySwipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageAlarms();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each of the four tab buttons moves the orange highlight to itself and loads its own list.
        switch (v.getId()) {
            case R.id.b_el_alarm:
                b_el_alarm.setTextColor(getResources().getColor(R.color.lian_orange));
                b_el_fire.setTextColor(getResources().getColor(R.color.lian_gray));
                b_el_fault.setTextColor(getResources().getColor(R.color.lian_gray));
                b_el_lowpower.setTextColor(getResources().getColor(R.color.lian_gray));
                urlType = "CUR_ALARM";
                loadAlarms();
                break;
            case R.id.b_el_fire:
                b_el_alarm.setTextColor(getResources().getColor(R.color.lian_gray));
                b_el_fire.setTextColor(getResources().getColor(R.color.lian_orange));
                b_el_fault.setTextColor(getResources().getColor(R.color.lian_gray));
                b_el_lowpower.setTextColor(getResources().getColor(R.color.lian_gray));
                urlType = "SMOKE_FIRE_PLACE";
                loadAlarms();
                break;
            case R.id.b_el_fault:
                b_el_alarm.setTextColor(getResources().getColor(R.color.lian_gray));
                b_el_fire.setTextColor(getResources().getColor(R.color.lian_gray));
                b_el_fault.setTextColor(getResources().getColor(R.color.lian_orange));
                b_el_lowpower.setTextColor(getResources().getColor(R.color.lian_gray));
                urlType = "SMOKE_FAULT_PLACE";
                loadAlarms();
                break;
            case R.id.b_el_lowpower:
                b_el_alarm.setTextColor(getResources().getColor(R.color.lian_gray));
                b_el_fire.setTextColor(getResources().getColor(R.color.lian_gray));
                b_el_fault.setTextColor(getResources().getColor(R.color.lian_gray));
                b_el_lowpower.setTextColor(getResources().getColor(R.color.lian_orange));
                urlType = "SMOKE_LP_PLACE";
                loadAlarms();
                break;
            case R.id.el_filter_alarm:
                intent = new Intent(context, DistrictSelectionActivity.class);
                // Started from the topmost fragment (this one when it has no parent), so request
                // codes 11 and 19 come back to that fragment's onActivityResult.
                getRootFragment().startActivityForResult(intent, 11);
                break;
            case R.id.sw_el_alarm:
                intent = new Intent(context, CommonSearchActivity.class);
                getRootFragment().startActivityForResult(intent, 19);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the outermost ancestor fragment, or this fragment when it has no parent.
     */
    private Fragment getRootFragment() {
        Fragment fragment = this;
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

    /**
     * Results of the region picker (11) and the device-name search (19) set the filters and load
     * the first page again. A cancelled screen keeps the filters.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result Intent is treated the same as a cancel.
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            return;
        }
        switch (requestCode) {
            case 11:
                // Levels the picker leaves out come back as null from getStringExtra, which clears
                // that filter on the next load.
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                district = data.getStringExtra("district");
                street = data.getStringExtra("street");
                community = data.getStringExtra("community");
                loadAlarms();
                break;
            case 19:
                // Replaces the previous device name; the region filters stay as they were.
                search_deviceName = data.getStringExtra("deviceName");
                loadAlarms();
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case GET_ALARM_SUCCESS:
                    // Stops the pull-to-refresh spinner after tab and filter loads as well as
                    // after pulls.
                    mySwipeRefreshLayout.setRefreshing(false);
                    // Advances before rendering. For example, the first load asks for start=0;
                    // afterwards page_start is 50, so the next pull asks for start=50&limit=50.
                    // Past the last page it goes back to 0, so the next pull shows the first page.
                    page_start += page_limit;
                    // With total 120, page_start takes the values 50 and then 100; next it becomes
                    // 150, which is at least 120, so it drops to 0. optInt reads a missing total
                    // as 0, so page_start then resets on every response.
                    if (page_start >= alarmJson.optInt("total")) {
                        page_start = 0;
                    }
                    // processData runs after the paging update, so a failure inside it does not
                    // undo the advance.
                    processData(alarmJson);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts a fresh listing: page_start goes back to 0 before the URL is built, so tab clicks and
     * filter results always show the first page. Filters follow in a fixed order; for example,
     * with only city set to X the query is ?start=0&limit=50&city=X.
     */
    private void loadAlarms() {
        page_start = 0;
        String url = appData.getMapUrl(urlType) + "?start=" + page_start + "&limit=" + page_limit;
        if (search_deviceName != null && !"".equals(search_deviceName)) {
            url += "&deviceName=" + search_deviceName;
        }
        if (province != null && !"".equals(province)) {
            url += "&province=" + province;
        }
        if (city != null && !"".equals(city)) {
            url += "&city=" + city;
        }
        if (district != null && !"".equals(district)) {
            url += "&district=" + district;
        }
        if (street != null && !"".equals(street)) {
            url += "&street=" + street;
        }
        if (community != null && !"".equals(community)) {
            url += "&community=" + community;
        }

        // The body is parsed here and handed to handler through alarmJson; if parsing throws, no
        // message is sent, so the previous list and refresh state stay as they are.
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String message) {
                try {
                    Message msg = handler.obtainMessage();
                    alarmJson = new JSONObject(message);
                    msg.what = GET_ALARM_SUCCESS;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(context);
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doGet(url, appData.getTokenHeader(), responseProcessor);
    }

    /**
     * Builds the same request as loadAlarms but keeps page_start, so it fetches whichever page the
     * handler last pointed to; only the pull-to-refresh listener calls it.
     */
    private void pageAlarms() {
        String url = appData.getMapUrl(urlType) + "?start=" + page_start + "&limit=" + page_limit;
        if (search_deviceName != null && !"".equals(search_deviceName)) {
            url += "&deviceName=" + search_deviceName;
        }
        if (province != null && !"".equals(province)) {
            url += "&province=" + province;
        }
        if (city != null && !"".equals(city)) {
            url += "&city=" + city;
        }
        if (district != null && !"".equals(district)) {
            url += "&district=" + district;
        }
        if (street != null && !"".equals(street)) {
            url += "&street=" + street;
        }
        if (community != null && !"".equals(community)) {
            url += "&community=" + community;
        }
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String message) {
                try {
                    Message msg = handler.obtainMessage();
                    alarmJson = new JSONObject(message);
                    msg.what = GET_ALARM_SUCCESS;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(context);
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doGet(url, appData.getTokenHeader(), responseProcessor);
    }

    /**
     * Rebuilds the list from one response. When success is false or total is 0, it drops the
     * RecyclerView's adapter and hides the view. Otherwise it parses the items array into
     * ElectricAlarm objects and shows them through a new adapter.
     */
    private void processData(JSONObject electricJson) {
        // Empties the list the previous adapter was built on before that list is replaced.
        if (alarmList != null) {
            alarmList.clear();
        }
        try {
            if (!electricJson.getBoolean("success")) {
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.GONE);
                return;
            }
            // getInt throws when total is missing; the catch below then leaves the view as it was,
            // apart from the already cleared list.
            int total = electricJson.getInt("total");
            Log.i(TAG, "loadElectricData:" + total);
            if (total > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                JSONArray items = electricJson.getJSONArray("items");
                // fastjson maps each item object to an ElectricAlarm through the array's JSON
                // text.
                alarmList = JSON.parseArray(items.toString(), ElectricAlarm.class);
                ElectricAlarmListAdapter electricAdapter = new ElectricAlarmListAdapter(context, alarmList);
                electricAdapter.setOnItemClickListener(new ListOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // The position indexes alarmList, the same list the adapter shows; the
                        // detail screen receives that alarm's id as the alarmId extra.
                        ElectricAlarm electricAlarm = alarmList.get(postion);
                        Log.i(TAG, electricAlarm.getAlarmId());
                        Intent intent = new Intent(context, ElectricAlarmDetailActivity.class);
                        intent.putExtra("alarmId", electricAlarm.getAlarmId());
                        startActivity(intent);
                    }
                });
                recyclerView.setAdapter(electricAdapter);
            } else {
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the region levels with '-', stopping at the first null or empty level, so any level
     * after that gap is ignored. For example, P, C and an empty district give "P-C-", which keeps
     * the dash after the last level written. An empty province gives an empty string.
     */
    private String formatRegion(String province, String city, String district, String street, String community) {
        StringBuilder address = new StringBuilder();
        if (province == null || "".equals(province)) {
            return address.toString();
        }
        address.append(province);
        address.append("-");
        if (city == null || "".equals(city)) {
            return address.toString();
        }
        address.append(city);
        address.append("-");
        if (district == null || "".equals(district)) {
            return address.toString();
        }
        address.append(district);
        address.append("-");
        if (street == null || "".equals(street)) {
            return address.toString();
        }
        address.append(street);
        address.append("-");
        if (community == null || "".equals(community)) {
            return address.toString();
        }
        address.append(community);
        return address.toString();
    }
}
