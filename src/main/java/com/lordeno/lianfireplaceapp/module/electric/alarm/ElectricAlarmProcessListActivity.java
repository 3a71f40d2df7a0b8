/*
 * Lists electric-fire alarm handling records page by page, with device-name, handling-type, time
 * and region filters. Every load goes through _loadAlarmProcess, which builds a GET query from the
 * filter fields and page_start. Its callback stores the JSON in alarmListJson and posts
 * GET_ALARM_PROS_SUCCESS; handleMessage then stops the refresh indicator, advances page_start by
 * page_limit and hands the JSON to processData. processData replaces the adapter with one holding
 * only the newest response, so pulling to refresh shows the next page instead of appending to the
 * list. loadAllRecords clears every filter, while a filter change keeps the filters and rewinds to
 * the first page.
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
import com.lordeno.lianfireplaceapp.domain.electric.ElectricAlarmProcess;
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.libs.spinner.views.OnSpinnerItemSelectedListener;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.module.commons.CommonSearchActivity;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.electric.alarm.adapter.ElectricAlarmProcessListAdapter;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ElectricAlarmProcessListActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AlarmProcess";
    /**
     * Region filter parts, set from the region selection result. Each is added to the query only
     * when non-empty.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String community = "";

    private PullRefreshLayout mySwipeRefreshLayout;
    private NiceSpinner time_spinner;
    private NiceSpinner alarmcleartype_spinner;
    private AppData appData;
    private RecyclerView recyclerView;
    private ImageView img_list_null;
    private TextView list_page;
    private TextView srch_name;
    /**
     * Filter values sent to the server. deviceName comes from the search screen, and
     * alarmClearType and timeQ are the codes for the chosen spinner positions. An empty string
     * means no filter.
     */
    private String deviceName = "";
    private String alarmClearType = "";
    private String timeQ = "";

    private int[] colors = new int[]{R.color.lian_gray,R.color.lian_orange,R.color.blue,R.color.colorPrimary};

    private TextView b_refresh;
    private TextView b_region_filter;

    private TextView region_filters;

    /**
     * Set by the network callback and read in handleMessage, carrying the response to processData.
     */
    private JSONObject alarmListJson;
    /**
     * Rows of the current response. The row click listener indexes into this list, so it must
     * match the adapter's data.
     */
    private List<ElectricAlarmProcess> alarmList;

    private static final int GET_ALARM_PROS_SUCCESS = 1;
    private static final int page_limit = 20;
    /**
     * Row offset sent as start. It advances by page_limit after each response and is rewound to 0
     * by filter changes; for example, after the first load it is 20, so the next pull requests
     * from row 20.
     */
    private int page_start = 0;
    private ImageButton back_el_alarm_pros;
    private ImageView clear_srch;


    private String queryUrl = "ELEC_QUERY_ALM_PROCESS";


    /**
     * Bound to the thread creating the activity, so processData and its view updates run there.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what){
                case GET_ALARM_PROS_SUCCESS:
                    //基本数据信息列表
                    mySwipeRefreshLayout.setRefreshing(false);
                    // Advances even when the body reports success false, because the offset moves
                    // before processData checks the result.
                    page_start = page_start + page_limit;
                    processData(alarmListJson);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_alarm_process_list);
        initView();
        initData();

    }

    private void initView(){
        this.appData = (AppData) getApplicationContext();
        srch_name = (TextView) this.findViewById(R.id.srch_name);
        b_region_filter = (TextView) this.findViewById(R.id.b_region_filter);
        back_el_alarm_pros = (ImageButton) this.findViewById(R.id.back_el_alarm_pros);
        b_refresh = (TextView) this.findViewById(R.id.b_refresh);
        clear_srch= (ImageView) this.findViewById(R.id.clear_srch);
        region_filters = (TextView) this.findViewById(R.id.region_filters);
        list_page = (TextView) this.findViewById(R.id.list_page);
        img_list_null= (ImageView) this.findViewById(R.id.img_list_null);

        srch_name.setOnClickListener(this);
        b_region_filter.setOnClickListener(this);
        back_el_alarm_pros.setOnClickListener(this);
        b_refresh.setOnClickListener(this);
        clear_srch.setOnClickListener(this);

        alarmcleartype_spinner = (NiceSpinner) findViewById(R.id.alarmcleartype_spinner);
        time_spinner = (NiceSpinner) findViewById(R.id.time_spinner);

        // Display labels and query codes live in parallel arrays in CommonConstants. The spinner
        // position indexes both, so the two arrays need the same length and order.
        List<String> alarmArray = new LinkedList<>(Arrays.asList(CommonConstants.alarmClearTypeT));
        alarmcleartype_spinner.attachDataSource(alarmArray);

        List<String> timeArray = new LinkedList<>(Arrays.asList(CommonConstants.timeQT));
        time_spinner.attachDataSource(timeArray);


        alarmcleartype_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener(){

            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                // Takes the code at the same index as the chosen label. A new choice reloads from
                // the first page with the other filters kept.
                alarmClearType = CommonConstants.alarmClearType[position];
                filteChangeRecords();
            }
        });

        time_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener(){

            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                timeQ = CommonConstants.timeQ[position];
                filteChangeRecords();
            }
        });

        time_spinner.setText("时间");
        alarmcleartype_spinner.setText("报警处理类型");

        recyclerView= (RecyclerView)findViewById(R.id.alm_pros_list);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);// 设置 recyclerview 布局方式为纵向布局
        recyclerView.setItemAnimator(new DefaultItemAnimator());//设置Item默认动画，加也行，不加也行。
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);

        mySwipeRefreshLayout = (PullRefreshLayout)findViewById(R.id.alm_pros_swiperefresh);
        mySwipeRefreshLayout.setColorSchemeColors(colors);

        // Pulling down requests the page at page_start without rewinding, so each pull moves one
        // page forward.
        mySwipeRefreshLayout.setOnRefreshListener(
                new PullRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        pageRecords();
                    }
                }
        );

    }


    private void initData(){
        loadAllRecords();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The refresh button resets every filter and starts again from the first page.
            case R.id.b_refresh:
                loadAllRecords();
                break;
            case R.id.b_region_filter:
                //设置区域过滤属性
                Intent intent = new Intent(this, DistrictSelectionActivity.class);
                // Request codes 11 here and 19 below are matched in onActivityResult to route the
                // returned data.
                startActivityForResult(intent, 11);
                break;
            case R.id.back_el_alarm_pros:
                finish();
                break;
            // Clearing the search drops only the name filter; the region, type and time filters
            // stay.
            case R.id.clear_srch:
                //清除搜索
                deviceName = "";
                clear_srch.setVisibility(View.GONE);
                srch_name.setText("");
                filteChangeRecords();
            break;
            case R.id.srch_name:
                Intent i_srch_name = new Intent(this, CommonSearchActivity.class);
                startActivityForResult(i_srch_name, 19);
                break;
            default:
                break;
        }
    }

    /**
     * Restores the unfiltered state: zero offset, empty filter strings, cleared labels, first
     * spinner items and a hidden clear icon. It does not load anything itself.
     */
    private void initFileters(){
        page_start = 0;
        timeQ = "";
        alarmClearType = "";
        deviceName = "";
        community = "";
        street = "";
        district = "";
        city = "";
        province = "";
        srch_name.setText("");
        region_filters.setText("");

        alarmcleartype_spinner.setSelectedIndex(0);
        time_spinner.setSelectedIndex(0);

        if(clear_srch.getVisibility()==View.VISIBLE){
            clear_srch.setVisibility(View.GONE);
        }

    }

    private void  loadAllRecords(){
        initFileters();
        _loadAlarmProcess();
    }

    private void  pageRecords(){
        _loadAlarmProcess();
    }

    private void filteChangeRecords(){
        page_start = 0;
        _loadAlarmProcess();
    }

    /**
     * Builds the footer text with the total and the page count wrapped in blue font tags, then
     * converts the markup to a styled Spanned.
     */
    private static Spanned formatHtmlPage(int total){
        String normalFont = "<font color='#1E90FF'>";
        StringBuilder sb = new StringBuilder();
        int totalPages = 0;
        if(total>0){
            // Rounds up: 45 rows with page_limit 20 give 3 pages, 40 give 2; 0 rows give 0 pages.
            totalPages = (total + page_limit - 1)/page_limit;
        }
        sb.append("总数 ");
        sb.append(normalFont);
        sb.append(total);
        sb.append("</font>");
        sb.append("条,");

        sb.append("共 ");
        sb.append(normalFont);
        sb.append(totalPages);
        sb.append("</font>");
        sb.append("页");

        return Html.fromHtml(sb.toString());
    }

    /**
     * A zero or negative total detaches the adapter, hides the list and shows the empty image; a
     * positive total shows the list. Both cases update the totals line.
     */
    private void updatePage(int total){
        if(total<=0){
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

    private void _loadAlarmProcess(){
        // Paging always comes first, and each filter is appended only when non-empty. For example,
        // page_start 20 with deviceName "A B" gives ?start=20&limit=20&deviceName=A+B.
        String address = appData.getMapUrl(queryUrl)+"?start="+page_start+"&limit="+page_limit;
        //设备名称过滤
            if(deviceName!=null&&!"".equals(deviceName)){
                try {
                    // The device name is URL-encoded as UTF-8; if that charset were unsupported,
                    // the raw text is used instead.
                    address+="&deviceName="+URLEncoder.encode(deviceName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    address+="&deviceName="+deviceName;
                }
            }
        //报警处理类型
            if(alarmClearType!=null&&!"".equals(alarmClearType)){
                address+="&alarmClearType="+alarmClearType;
            }
        //时间
            if(timeQ!=null&&!"".equals(timeQ)){
                address+="&timeQuery="+timeQ;
            }
        //区域属性
            if(province!=null&&!"".equals(province)){
                address+="&province="+province;
            }

            if(city!=null&&!"".equals(city)){
                address+="&city="+city;
            }

            if(district!=null&&!"".equals(district)){
                address+="&district="+district;
            }

            if(street!=null&&!"".equals(street)){
                address+="&street="+street;
            }

            if(community!=null&&!"".equals(community)){
                address+="&community="+community;
            }

        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String result) {
                try {
                    Message m=handler.obtainMessage();
                    // A body that is not valid JSON throws here. The exception is printed and no
                    // message is sent, so the list and the offset are left as they were.
                    alarmListJson = new JSONObject(result);
                    m.what = GET_ALARM_PROS_SUCCESS;
                    handler.sendMessage(m);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);

        HttpRequestUtils.doGet(address , appData.getTokenHeader(), responseProcessor);

    }

    private void processData(JSONObject dataJson){

        // Clears the previous rows before the new response is examined, so the old list is emptied
        // even when this response fails.
        if(alarmList!=null){
            alarmList.clear();
        }
        try {
            // success false is treated like an empty result. A missing key or null input throws
            // and ends in the catch below, which is also shown as empty.
            Boolean success = dataJson.getBoolean("success");
            if(!success){
                //异常
                updatePage(0);
                return;
            }

            // total drives the footer and the empty check; the rows themselves come from items.
            int electricTotal = dataJson.getInt("total");
            Log.i(TAG,"loadElectricData:"+electricTotal);
            if(electricTotal > 0){
                recyclerView.setVisibility(View.VISIBLE);
                updatePage(electricTotal);
                // A new adapter replaces the previous one, so the list shows only this response's
                // rows.
                alarmList= JSON.parseArray(dataJson.getJSONArray("items").toString(),ElectricAlarmProcess.class);
                ElectricAlarmProcessListAdapter electricAdapter = new ElectricAlarmProcessListAdapter(this, alarmList);

                electricAdapter.setOnItemClickListener(new ListOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // The list holds ElectricAlarmProcess objects that are assigned to
                        // ElectricAlarm, so ElectricAlarmProcess must be a subtype of it. Only the
                        // alarmId is passed on.
                        ElectricAlarm info = alarmList.get(postion);
                        //跳转到报警详情
                        Intent intent = new Intent(ElectricAlarmProcessListActivity.this, ElectricAlarmProcessDetailActivity.class);
                        intent.putExtra("alarmId", info.getAlarmId());
                        startActivity(intent);
                    }
                });
                recyclerView.setAdapter(electricAdapter);
            }else {
                updatePage(0);
            }

        }catch (Exception e1){
            updatePage(0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the filters and the list untouched.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 19:
                doSearchDeviceName(data);
                break;
            case 11:
                doFiterRegion(data);
                break;
        }
    }


    /**
     * Replaces all five region parts with the returned extras, shows them as one summary line, and
     * reloads from the first page.
     */
    private void doFiterRegion(Intent data){
        //区域选中回调
        province = data.getStringExtra("province");
        city= data.getStringExtra("city");
        district = data.getStringExtra("district");
        street = data.getStringExtra("street");
        community = data.getStringExtra("community");

        region_filters.setText(UIDataRender.formatRegion(province, city, district, street, community));

        filteChangeRecords();
    }

    /**
     * A non-empty name shows the clear icon and becomes the filter, while an empty one clears the
     * filter. Either way the list reloads from the first page.
     */
    private void doSearchDeviceName(Intent data){
        String dName = data.getStringExtra("deviceName");
        if(dName!=null&&!"".equals(dName)){
            //显示清空图标
            clear_srch.setVisibility(View.VISIBLE);
            deviceName = dName;

        }else{
            clear_srch.setVisibility(View.INVISIBLE);
            deviceName ="";
        }
        srch_name.setText(deviceName);
        filteChangeRecords();
    }


}
