/*
 * Shows a page-by-page list of current electric alarms from the server, filtered by alarm type,
 * time range, device name and region. Filter changes from the spinners, the search screen, the
 * region picker or the clear button store their value in a field, reset the page offset to 0 and
 * call _loadAlarms. _loadAlarms builds a GET URL from those fields and posts the parsed response
 * to the handler. The handler advances the offset and calls processData, which rebuilds the
 * adapter and the total/page summary. Pull-to-refresh reuses the advanced offset, so it fetches
 * the following page in place of the current one.
 */
package com.lordeno.lianfireplaceapp.module.electric.alarm;

import android.content.Intent;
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
import com.lordeno.lianfireplaceapp.domain.electric.ElectricAlarm;
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.libs.spinner.views.OnSpinnerItemSelectedListener;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.module.commons.CommonSearchActivity;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.electric.alarm.adapter.ElectricAlarmListAdapter;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElectricAlarmListActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG="ElectricAlarmList";

    private TextView srch_name;
    private TextView b_refresh;
    private TextView list_page;
    private TextView b_region_filter;

    private NiceSpinner alarmtype_spinner;
    private NiceSpinner time_spinner;
    private TextView region_filters;

    private ImageView img_list_null;
    private ImageButton back_el_alarm;
    private ImageView clear_srch;

    private PullRefreshLayout mySwipeRefreshLayout;

    private RecyclerView recyclerView;

    /**
     * Replaced with a freshly parsed list on every successful response; it is null until the first
     * one.
     */
    private List<ElectricAlarm> alarmList;

    /**
     * Written by the network callback just before it posts GET_ALARM_SUCCESS, and read by the
     * handler; each request overwrites it.
     */
    private JSONObject alarmListJson;

    /**
     * Region and search filters use "" to mean "not set"; _loadAlarms leaves out any filter that
     * is null or empty.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String community = "";

    private String deviceName = "";
    private String alarmType = "";
    private String timeQ =  "";

    private AppData appData;

    /**
     * Colour resource ids handed to the pull-to-refresh indicator.
     */
    private int[] colors = {R.color.lian_gray, R.color.lian_orange, R.color.blue, R.color.colorPrimary};

    /**
     * Used three ways: as the request's limit, as the handler's offset step, and as the divisor in
     * formatHtmlPage, so these stay in step.
     */
    private final static int page_limit = 20;
    /**
     * Offset of the next page to request; reset to 0 by filter changes and advanced by page_limit
     * after each successful response.
     */
    private int page_start = 0;
    /**
     * Key passed to AppData.getMapUrl to look up the base URL of the alarm query.
     */
    private String queryUrl="CUR_ALARM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_alarm_list);
        initView();
        initData();
    }

    private void initView(){
        appData = (AppData) this.getApplicationContext();
        srch_name = findViewById(R.id.srch_name);
        b_region_filter = findViewById(R.id.b_region_filter);
        back_el_alarm = findViewById(R.id.back_el_alarm);
        b_refresh = findViewById(R.id.b_refresh);
        clear_srch =  findViewById(R.id.clear_srch);
        region_filters = findViewById(R.id.region_filters);
        img_list_null = findViewById(R.id.img_list_null);
        list_page =  findViewById(R.id.list_page);
        srch_name.setOnClickListener(this);
        b_region_filter.setOnClickListener(this);
        back_el_alarm.setOnClickListener(this);
        b_refresh.setOnClickListener(this);
        clear_srch.setOnClickListener(this);

        alarmtype_spinner = (NiceSpinner) findViewById(R.id.alarmtype_spinner);
        time_spinner = (NiceSpinner) findViewById(R.id.time_spinner);

        // The spinners show the display arrays, while the listeners read the value at the same
        // position in CommonConstants.alarmType and timeQ, so each pair of arrays must keep the
        // same length and order.
        List<String> alarmArray = new LinkedList<>(Arrays.asList( CommonConstants.alarmTypeT));
        alarmtype_spinner.attachDataSource(alarmArray);
        List<String> timeArray = new LinkedList<> (Arrays.asList( CommonConstants.timeQT));
        time_spinner.attachDataSource(timeArray);

        alarmtype_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                String item =  (String) parent.getItemAtPosition(position);
                alarmType = CommonConstants.alarmType[position];
                filteChangeAlarms();
            }
        });

        time_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                String item =  (String) parent.getItemAtPosition(position);
                timeQ = CommonConstants.timeQ[position];
                filteChangeAlarms();
            }
        });

        time_spinner.setText("选择时间");
        alarmtype_spinner.setText("选择报警类型");

        // use a linear layout manager
        recyclerView = (RecyclerView) findViewById(R.id.el_alarm_list);
        // 设置RecyclerView 不能改变大小
        recyclerView.setHasFixedSize(true);
        // 这里设置布局管理器 可以设置线性布局和网格布局等等
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        ( (LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        // 设置添加删除时候的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,  DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);

        mySwipeRefreshLayout = (PullRefreshLayout) findViewById(R.id.el_alarm_swiperefresh);
        mySwipeRefreshLayout.setColorSchemeColors(colors);
        // Pull-to-refresh does not reset page_start, so after the first load (offset 0 → 20) a
        // pull requests start=20 and replaces the shown rows with that page.
        mySwipeRefreshLayout.setOnRefreshListener(
                new PullRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        pageAlarms();
                    }
                }
        );

    }

    private void initData(){
        loadAllAlarms();
    }

    @Override
    public void onClick(View v) {
        // Request codes 11 and 19 started here are matched by the switch in onActivityResult.
        switch (v.getId()){

            case R.id.b_refresh:
                loadAllAlarms();
                break;
            case R.id.b_region_filter:
                Intent intent  = new Intent(this, DistrictSelectionActivity.class);
                startActivityForResult(intent, 11);
                break;
            case R.id.back_el_alarm:
                finish();
                break;
            case R.id.clear_srch:
                deviceName = "";
                // INVISIBLE keeps the clear button's layout space, while initFileters hides it
                // with GONE.
                clear_srch.setVisibility(View.INVISIBLE);
                srch_name.setText("");
                filteChangeAlarms();
                break;
            case R.id.srch_name:
                Intent intent1 = new Intent(this, CommonSearchActivity.class);
                startActivityForResult(intent1, 19);
                break;
        }
    }

    /**
     * Clears every query field and its on-screen text and resets the offset, so the next
     * _loadAlarms requests the first unfiltered page.
     */
    private void initFileters(){
        this.page_start =0;
        timeQ = "";
        alarmType = "";
        deviceName = "";
        community =  "";
        street = "";
        district = "";
        city = "";
        province = "";
        srch_name.setText("");
        region_filters.setText("");
        alarmtype_spinner.setSelectedIndex(0);
        time_spinner.setSelectedIndex(0);
        if(clear_srch.getVisibility() == View.VISIBLE) {
            clear_srch.setVisibility(View.GONE);
        }

    }
    /**
     * Used by onCreate, the refresh button and a return from request 37: it drops all filters and
     * reloads from the start.
     */
    private void loadAllAlarms(){
        initFileters();
        _loadAlarms();
    }

    private void pageAlarms(){
        _loadAlarms();
    }

    /**
     * Any single filter change keeps the other filters but restarts from offset 0.
     */
    private void filteChangeAlarms(){
        this.page_start = 0;
        _loadAlarms();
    }

    /**
     * Builds the "total N, P pages" summary with the numbers coloured; page count is ceiling
     * division, e.g. total 45 → (45+19)/20 = 3, and a total of 0 or less gives 0 pages.
     */
    private static Spanned formatHtmlPage(int total){
        String normalFont ="<font color='#1E90FF'>";
        StringBuilder sb = new StringBuilder();
        int page = 0;
        if ( total > 0){
            page = (total + ElectricAlarmListActivity.page_limit - 1)/ElectricAlarmListActivity.page_limit;
        }
        sb.append("总数 ");
        sb.append(normalFont);
        sb.append(total);
        sb.append("</font>");
        sb.append("条,");
        sb.append("共 ");
        sb.append(normalFont);
        sb.append(page);
        sb.append("</font>");
        sb.append("页");
        return Html.fromHtml(sb.toString());
    }

    /**
     * A total of 0 or less removes the adapter and swaps the list for the empty-state image; both
     * branches still refresh the summary text.
     */
    private void updatePage(int total){
        if (total <= 0){
            recyclerView.setAdapter(null);
            recyclerView.setVisibility(View.GONE);
            img_list_null.setVisibility(View.VISIBLE);
            list_page.setText(formatHtmlPage(total));
        } else {
            img_list_null.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            list_page.setText(formatHtmlPage(total));
        }
    }

    /**
     * Runs on the thread that built the activity, so the list views are only changed here and not
     * in the network callback.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == GET_ALARM_SUCCESS){
                mySwipeRefreshLayout.setRefreshing(false);
                // The offset advances only on a successful, parseable response, so a failed
                // request leaves page_start where it was.
                page_start += page_limit;
                processData(alarmListJson);
            }
        }
    };

    private static final int  GET_ALARM_SUCCESS  = 1;

    /**
     * The query always starts with start and limit, then adds deviceName, alarmType, timeQuery,
     * province, city, district, street and community in that order, each only when set; e.g.
     * offset 0 with alarm type "x" gives base?start=0&limit=20&alarmType=x.
     */
    private void _loadAlarms (){
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(appData.getMapUrl(queryUrl));
        urlBuilder.append("?" + "start=" + page_start + "&limit=" + page_limit);
        if (deviceName != null && !"".equals(deviceName)){
            urlBuilder.append("&deviceName="+deviceName);
        }
        if (alarmType !=null &&  !"".equals(alarmType)){
            urlBuilder.append("&alarmType=" + alarmType);
        }
        if (timeQ != null &&  !"".equals(timeQ)){
            urlBuilder.append("&timeQuery=" + timeQ);
        }
        if (province != null && !"".equals(province)){
            urlBuilder.append("&province=" + province);
        }
        if ( city !=null && !"".equals(city)){
            urlBuilder.append("&city=" + city);
        }
        if ( district != null && !"".equals(district)){
            urlBuilder.append("&district=" + district);
        }

        if ( street != null && !"".equals(street)){
            urlBuilder.append("&street=" + street);
        }

        if (community != null && !"".equals(community)){
            urlBuilder.append("&community=" + community);
        }

        ResponseProcessor2 doGet = new ResponseProcessor2(){
            @Override
            public void doSucess(String response){
                // If the body is not valid JSON the exception is caught here and no message is
                // sent, so the list and the offset stay unchanged.
                try {
                    Message message  = handler.obtainMessage();
                    // alarmListJson must be assigned before sendMessage, because the handler reads
                    // the field rather than the message.
                    alarmListJson = new JSONObject(response);
                    message.what = GET_ALARM_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        doGet.setAppData(appData);
        doGet.setContext(this);
        doGet.setHandler(handler);
        HttpRequestUtils.doGet(urlBuilder.toString(),appData.getTokenHeader(), doGet);
    }

    /**
     * Expects an object with a boolean "success", an int "total" and an "items" array; a false
     * success, a total of 0 or less, or any parse error (for example a missing key) all end in
     * updatePage(0).
     */
    private void processData(JSONObject jsonObject ){
        if (alarmList !=null){
            alarmList.clear();
        }

        try {
            boolean success  = jsonObject.getBoolean("success");
            if (!success){
                updatePage(0);
                return;
            }
            int total = jsonObject.getInt("total");
            Log.i(TAG,"loadElectricData:"+total);
            // Only the current page's items are shown; the adapter is rebuilt each time rather
            // than appended to.
            if ( total > 0){
                recyclerView.setVisibility(View.VISIBLE);
                updatePage(total);

                JSONArray itemList = jsonObject.getJSONArray("items");
                // fastjson maps each element of items onto ElectricAlarm by field name.
                alarmList = JSON.parseArray(itemList.toString(), ElectricAlarm.class);

                ElectricAlarmListAdapter adapter=  new ElectricAlarmListAdapter(this, alarmList);
                // Row clicks are accepted but do nothing.
                adapter.setOnItemClickListener(new ListOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                updatePage(0);
            }
        } catch (Exception e){
           updatePage(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker or search left with Back (RESULT_CANCELED, no data) changes nothing; the alarm
        // detail (37) always closes with RESULT_CANCELED, and the list is reloaded after it.
        if (requestCode != 37 && (resultCode == RESULT_CANCELED || data == null)) {
            return;
        }
        switch (requestCode){
            // 11 is the region picker, 19 the device-name search, and 37 reloads everything with
            // filters cleared.
            case 11:
                doFiterRegion(data);
                break;
            case 19:
                doSearchDeviceName(data);
                break;
            case 37:
                loadAllAlarms();
                break;
        }
    }
    /**
     * Extras that are absent come back as null; _loadAlarms skips null fields, so a missing level
     * is simply not sent.
     */
    private void doFiterRegion(Intent data){
        this.province = data.getStringExtra("province");
        this.city = data.getStringExtra("city");
        this.district = data.getStringExtra("district");
        this.street = data.getStringExtra("street");
        this.community = data.getStringExtra("community");

        // The same five values, now in the fields, go to UIDataRender.formatRegion to produce the
        // label shown.
        String region =  UIDataRender.formatRegion(province, city, district, street, community );
        region_filters.setText(region);

        filteChangeAlarms();

    }

    /**
     * An empty or missing name from the search screen clears the device-name filter and hides the
     * clear button; otherwise the name becomes the filter and the clear button is shown.
     */
    private void doSearchDeviceName(Intent data){
        String devName = data.getStringExtra("deviceName");
        if (devName == null || "".equals(devName)){
            clear_srch.setVisibility(View.INVISIBLE);
            deviceName = "";
        } else  {
            clear_srch.setVisibility(View.VISIBLE);
            deviceName =  devName;
        }
        srch_name.setText( deviceName);
        // Called even when the name was cleared, so the first page is refetched without that
        // filter.
        filteChangeAlarms();
    }
}
