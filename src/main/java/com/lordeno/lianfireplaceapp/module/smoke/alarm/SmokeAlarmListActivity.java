/*
 * Shows a paged, filterable list of smoke alarms fetched from a server. Filter state lives in
 * fields: device name, alarm type, time range and five region levels. Every change takes one of
 * three paths: loadAllAlarms resets everything, filteChangeAlarms restarts at offset zero, and
 * pageAlarms keeps the current offset. All three call _loadAlarms, which builds a GET URL from
 * that state. The HTTP callback stores the parsed JSON in alarmListJson and posts a message; the
 * handler then advances page_start by one page and calls processData, which swaps in an adapter
 * for the returned items and updates the total/page summary. Region and device-name filters come
 * back from other activities through onActivityResult.
 */
package com.lordeno.lianfireplaceapp.module.smoke.alarm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baoyz.widget.PullRefreshLayout;
import com.lordeno.lianfireplaceapp.DistrictSelectionActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.libs.spinner.views.OnSpinnerItemSelectedListener;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.module.commons.CommonSearchActivity;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.adapter.SmokeAlarmListAdapter;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.constants.SmokeAlarmConstants;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.domain.SmokeAlarm;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmokeAlarmListActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "SmokeAlarmList";

    private TextView srch_name,region_filters,list_page;
    private TextView b_region_filter, b_refresh;
    private ImageButton back_smoke_alarm;
    private NiceSpinner alarmtype_spinner, time_spinner;
    private RecyclerView recyclerView;
    private ImageView clear_srch, img_list_null;
    private PullRefreshLayout mySwipeRefreshLayout;
    private AppData appData;
    /**
     * Holds only the most recently received page; processData clears it and then replaces it with
     * a new list parsed from the response.
     */
    private List<SmokeAlarm> alarmList;
    /**
     * Shared between the HTTP callback, which assigns it, and the handler, which hands it to
     * processData once the success message arrives.
     */
    private JSONObject alarmListJson;
    /**
     * Page size sent as limit on every request, also used to advance page_start and to compute the
     * page count.
     */
    private static final int page_limit = 20;


    /**
     * Region and search filters; an empty or null value means the parameter is left out of the
     * query entirely.
     */
    private String province = "", city = "", district = "", street = "", community = "",
            deviceName = "";

    private String alarmType = "";//全部报警类型
    private String timeQ = ""; //全部时间

    private int colors[] = {R.color.lian_gray,R.color.lian_orange, R.color.blue, R.color.colorPrimary};

    /**
     * Offset sent as start; filter changes reset it to 0, and each successful response advances it
     * by page_limit, so the next pull-to-refresh asks for the following page.
     */
    private int page_start = 0;
    private static final int GET_ALARM_SUCCESS = 1;
    private String queryUrl = "SMOKE_ALARM";

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to that thread's looper and processData runs there, not on the network callback's
     * thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_ALARM_SUCCESS) {
                mySwipeRefreshLayout.setRefreshing(false);
                //多一页
                page_start += page_limit;
                processData(alarmListJson);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke_alarm_list);

        initParam();

        initView();

        initData();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initParam() {
    }

    private void initView() {

        appData = (AppData) getApplicationContext();

        srch_name = (TextView) findViewById(R.id.srch_name);
        b_region_filter = (TextView) findViewById(R.id.b_region_filter);
        back_smoke_alarm = (ImageButton) findViewById(R.id.back_smoke_alarm);
        b_refresh = (TextView) findViewById(R.id.b_refresh);

        clear_srch = (ImageView) findViewById(R.id.clear_srch);
        region_filters = (TextView) findViewById(R.id.region_filters);

        img_list_null = (ImageView) findViewById(R.id.img_list_null);
        list_page = (TextView)findViewById(R.id.list_page);


        srch_name.setOnClickListener(this);
        b_region_filter.setOnClickListener(this);
        b_refresh.setOnClickListener(this);
        b_refresh.setOnClickListener(this);
        clear_srch.setOnClickListener(this);
        back_smoke_alarm.setOnClickListener(this);


        alarmtype_spinner = (NiceSpinner) findViewById(R.id.alarmtype_spinner);
        time_spinner = (NiceSpinner) findViewById(R.id.time_spinner);
        List<String> alarmArray = new LinkedList<>(Arrays.asList(SmokeAlarmConstants.smokeAlarmTypeT));
        alarmtype_spinner.attachDataSource(alarmArray);

        List<String> timeArray = new LinkedList<>(Arrays.asList(CommonConstants.timeQT));
        time_spinner.attachDataSource(timeArray);

        alarmtype_spinner
                .setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                    @Override
                    public void onItemSelected(NiceSpinner parent, View view,
                                               int position, long id) {
                        String item = (String) parent.getItemAtPosition(position);
                        // The label comes from smokeAlarmTypeT while the query value is read from
                        // smokeAlarmType at the same position, so the two arrays must stay
                        // index-aligned.
                        alarmType = SmokeAlarmConstants.smokeAlarmType[position];
                        filteChangeAlarms();
                    }

                });

        time_spinner
                .setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                    @Override
                    public void onItemSelected(NiceSpinner parent, View view,
                                               int position, long id) {
                        String item = (String) parent.getItemAtPosition(position);
                        // Same index pairing as the alarm type spinner: timeQT supplies labels and
                        // timeQ the values sent as timeQuery.
                        timeQ = CommonConstants.timeQ[position];
                        filteChangeAlarms();
                    }

                });

        time_spinner.setText("选择时间");
        alarmtype_spinner.setText("选择报警类型");


        recyclerView = (RecyclerView)findViewById(R.id.smoke_alarm_list);
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);

        mySwipeRefreshLayout = (PullRefreshLayout) findViewById(R.id.smoke_alarm_swiperefresh);
        mySwipeRefreshLayout.setColorSchemeColors(colors);
        mySwipeRefreshLayout.setOnRefreshListener(
                new PullRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh keeps the filters and the advanced page_start, so each
                        // pull fetches the page after the last one received rather than reloading
                        // the first.
                        pageAlarms();
                    }
                }
        );


    }

    private void initData() {
        loadAllAlarms();
    }

    @Override
    public void onClick(View view) {
        Intent intentDistrictSelect;
        switch (view.getId()) {
            case R.id.b_refresh:
                // Unlike pull-to-refresh, this button resets every filter and the offset before
                // loading.
                loadAllAlarms();
                break;
            case R.id.b_region_filter:
                intentDistrictSelect = new Intent(this, DistrictSelectionActivity.class);
                // Request code 11 is matched in onActivityResult to apply the chosen region.
                startActivityForResult(intentDistrictSelect, 11);
                break;
            case R.id.back_smoke_alarm:
                this.finish();
                break;
            case R.id.clear_srch:
                // Clearing the search drops only deviceName and restarts from offset 0; region,
                // type and time filters are kept.
                deviceName = "";
                clear_srch.setVisibility(View.INVISIBLE);
                srch_name.setText("");
                filteChangeAlarms();
                break;
            case R.id.srch_name:
                Intent intent = new Intent(this, CommonSearchActivity.class);
                // Request code 19 routes the returned keyword to doSearchDeviceName.
                startActivityForResult(intent, 19);
                break;
        }
    }

    /**
     * 初始化过滤条件
     */
    private void initFileters() {
        // Resets the offset and every filter field together with their views, so the next
        // _loadAlarms sends only start and limit.
        page_start = 0;
        timeQ = "";
        alarmType = "";
        deviceName = "";
        community = "";
        street = "";
        district = "";
        city = "";
        province = "";
        srch_name.setText("");
        region_filters.setText("");
        alarmtype_spinner.setSelectedIndex(0);
        time_spinner.setSelectedIndex(0);
        if (View.VISIBLE == clear_srch.getVisibility()) {
            clear_srch.setVisibility(View.GONE);
        }
    }


    /**
     * 重置过滤条件后加载
     */
    private void loadAllAlarms() {
        initFileters();
        _loadAlarms();
    }

    /**
     * 分页加载
     */
    private void pageAlarms() {
        _loadAlarms();
    }

    /**
     * 过滤条件改变，从第一页重新加载
     */
    private void filteChangeAlarms() {
        page_start = 0;
        _loadAlarms();
    }

    /**
     * Pages are total divided by page_limit rounded up: total 45 gives (45+19)/20 = 3 pages, and a
     * total of 0 or less gives 0 pages.
     */
    private static Spanned formatHtmlPage(int total){
        String startFont = "<font color='#1E90FF'>";
        String endFont = "</font>";
        StringBuilder sb = new StringBuilder();
        int page = 0;
        if(total > 0){
            page = (total + page_limit - 1)/page_limit;
        }
        sb.append("总数 ").append(startFont).append(total).append(endFont)
                .append("条,").append("共 ")
                .append(startFont).append(page).append(endFont)
                .append("页");
        return Html.fromHtml(sb.toString());
    }

    private void updatePage(int total){
        // A total of zero or less detaches the adapter and swaps the list for the empty-state
        // image; the summary text is set in both branches.
        if(total <= 0){
            recyclerView.setAdapter(null);
            recyclerView.setVisibility(View.GONE);
            img_list_null.setVisibility(View.VISIBLE);
            list_page.setText(formatHtmlPage(total));
        }else{
            img_list_null.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            list_page.setText(formatHtmlPage(total));
        }
    }

    private void _loadAlarms() {
        //拼query
        String  url = appData.getMapUrl(queryUrl)+"?start="+page_start+"&limit="+page_limit;

        if (null != deviceName && !"".equals(deviceName)) {
            // Only the device name goes through Uri.encode; the other values are appended as they
            // stand.
            url += ("&deviceName="+Uri.encode(deviceName));
        }
        if (null != alarmType && !"".equals(alarmType)) {
            url += ("&alarmType="+alarmType);
        }
        if (null != timeQ && !"".equals(timeQ)) {
            url += ("&timeQuery="+timeQ);
        }
        if (null != province && !"".equals(province)) {
            url += ("&province="+province);
        }
        if (null != city && !"".equals(city)) {
            url += ("&city="+city);
        }
        if (null != district && !"".equals(district)) {
            url += ("&district="+district);
        }
        if (null != street && !"".equals(street)) {
            url += ("&street="+street);
        }
        if (null != community && !"".equals(community)) {
            url += ("&community="+community);
        }

        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String response) {
                // If the body is not valid JSON, the exception is printed and no message is sent,
                // so page_start, the list and the refresh indicator are left as they were.
                try {
                    Message msg = handler.obtainMessage();
                    alarmListJson = new JSONObject(response);
                    msg.what = GET_ALARM_SUCCESS;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);

        HttpRequestUtils.doGet(
                url,
                appData.getTokenHeader(),
                responseProcessor);
    }

    private void processData(JSONObject alarmListJson){
        // The previous page is cleared before parsing; the new page replaces it rather than being
        // appended to it.
        if(null != alarmList){
            alarmList.clear();
        }
        //解析
        try {
            //success
            boolean success = alarmListJson.getBoolean("success");
            // A false success flag, a missing key or any parsing error below all end in
            // updatePage(0), showing the empty state.
            if (!success) {
                updatePage(0);
                return;
            }
            int total = alarmListJson.getInt("total");

            Log.i(TAG, "loadSmokeData:" + total);
            if (total > 0) {
                recyclerView.setVisibility(View.VISIBLE);

                updatePage(total);
                JSONArray mArrays = alarmListJson.getJSONArray("items");
                // fastjson maps each element of items to a SmokeAlarm; a fresh adapter is built
                // for every response instead of updating the previous one.
                alarmList = JSON.parseArray(mArrays.toString(), SmokeAlarm.class);

                //设置适配器
                SmokeAlarmListAdapter smokeAdapter = new SmokeAlarmListAdapter(this, alarmList);
                smokeAdapter.setOnItemClickListener(new ListOnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int postion) {

                    }
                });
                recyclerView.setAdapter(smokeAdapter);

            } else {
                updatePage(0);
            }
        } catch (Exception e) {
            updatePage(0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; each handler guards only against a null Intent. Code 37
        // reloads with all filters reset.
        switch (requestCode) {
            case 11:
                doFiterRegion(data);
                break;
            case 19:
                doSearchDeviceName(data);
                break;
            case 37:
                loadAllAlarms();
                break;
            default:
                break;
        }
    }

    /**
     * 区域过滤
     *
     * @param data
     */
    private void doFiterRegion(Intent data) {
        // A null Intent leaves the current region filter and list unchanged.
        if (data == null) {
            return;
        }
        // Extras absent from the Intent come back null; _loadAlarms skips null values, so those
        // levels are dropped from the query.
        province = data.getStringExtra("province");
        city = data.getStringExtra("city");
        district = data.getStringExtra("district");
        street = data.getStringExtra("street");
        community = data.getStringExtra("community");
        region_filters.setText(UIDataRender.formatRegion(province, city, district, street, community));
        filteChangeAlarms();
    }

    /**
     * 搜索结果设置
     *
     * @param data
     */
    private void doSearchDeviceName(Intent data) {
        if (data == null) {
            return;
        }
        String keyword = data.getStringExtra("deviceName");
        // An empty or absent keyword clears the name filter rather than searching for an empty
        // string.
        if (null != keyword && !"".equals(keyword)) {
            clear_srch.setVisibility(View.VISIBLE);
            deviceName = keyword;
        } else {
            clear_srch.setVisibility(View.INVISIBLE);
            deviceName = "";
        }
        srch_name.setText(deviceName);

        // Restarting at offset 0 keeps the region, type and time filters already chosen.
        filteChangeAlarms();
    }

}
