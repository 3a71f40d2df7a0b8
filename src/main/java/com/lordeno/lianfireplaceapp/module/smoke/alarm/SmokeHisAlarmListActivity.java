/*
 * Shows a paged list of historical smoke-alarm records fetched from a server, filtered by device
 * name, alarm type, alarm clear type and region. Each filter change resets the offset to zero and
 * calls _loadAlarms, which builds a GET query from the filter fields. The response callback stores
 * the parsed JSON in a field and posts a message to the handler, which advances the offset by one
 * page and renders the result. A pull-down refresh keeps the current offset, so it fetches the
 * page after the last one loaded, and each response replaces the list shown rather than adding to
 * it. Region and device-name filters come back from other activities through onActivityResult,
 * matched by request code.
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
import com.lordeno.lianfireplaceapp.module.commons.CommonSearchActivity;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.adapter.his.SmokeHisAlarmListAdapter;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.constants.SmokeAlarmConstants;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.domain.SmokeAlarm;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 烟感历史报警信息
 */
public class SmokeHisAlarmListActivity extends AppCompatActivity implements View.OnClickListener{

    private final static String TAG = "SmokeHisAlarmList";

    /**
     * Message code the response callback posts to the handler once the JSON body has been parsed
     * into alarmListJson.
     */
    private static final int GET_ALARM_SUCCESS = 1;
    private static final String URL = "/ifiresmokeservice/api/v1.0.0/smokes/alarms/his";
    /**
     * Page size sent as the limit parameter, added to page_start after each successful load, and
     * used as the divisor in the page count.
     */
    private static final int page_limit = 20;

    /**
     * Region filters set from the district picker's result; an empty string means no filter, and
     * null extras are skipped the same way when the query is built.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String community = "";
    private String deviceName = "";
    private String alarmType = "";
    private String alarmClearType = "";

    private AppData appData;
    private List<SmokeAlarm> alarmList;
    /**
     * Hand-off between the network callback and the handler: it is written before the message is
     * sent and read when the message is handled.
     */
    private JSONObject alarmListJson;

    //下拉刷新
    private PullRefreshLayout mySwipeRefreshLayout;

    private TextView srch_name;
    private TextView b_region_filter;
    private TextView list_page;
    private ImageButton back_smoke_alarm;
    private TextView b_refresh;
    private ImageView clear_srch;
    private ImageView img_list_null;

    private TextView region_filters;
    private NiceSpinner alarmtype_spinner;
    private NiceSpinner cleartype_spinner;
    /**
     * Color resource ids passed to the pull-refresh indicator.
     */
    private int[] colors = {R.color.lian_gray,R.color.lian_orange, R.color.blue, R.color.colorPrimary};
    private RecyclerView recyclerView;
    /**
     * Offset of the next request. Filter changes and full reloads zero it, and each successful
     * response advances it by page_limit.
     */
    private int page_start = 0;

    //handers
    public Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(msg.what==GET_ALARM_SUCCESS){
                mySwipeRefreshLayout.setRefreshing(false);
                // The offset moves forward before the data is shown, so the next pull-refresh asks
                // for the following page. For example, after the first load start goes from 0 to
                // 20, and a pull then requests start=20.
                page_start += page_limit;
                processData(alarmListJson);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke_alarm_his_list);
        initParam();
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 初始化参数
     */
    private void initParam() {

    }

    /**
     * 初始化控件
     */
    private void initView(){

        appData = (AppData) getApplicationContext();

        srch_name =  findViewById(R.id.srch_name);
        b_region_filter = findViewById(R.id.b_region_filter);
        back_smoke_alarm = findViewById(R.id.back_smoke_hisalarm);
        b_refresh = findViewById(R.id.b_refresh);
        clear_srch = findViewById(R.id.clear_srch);
        region_filters = findViewById(R.id.region_filters);
        img_list_null = findViewById(R.id.img_list_null);
        list_page = findViewById(R.id.list_page);

        // Each clickable view sends its clicks to onClick, which tells them apart by view id.
        srch_name.setOnClickListener(this);
        b_region_filter.setOnClickListener(this);
        b_refresh.setOnClickListener(this);
        b_refresh.setOnClickListener(this);
        clear_srch.setOnClickListener(this);
        back_smoke_alarm.setOnClickListener(this);



        alarmtype_spinner = findViewById(R.id.alarmtype_spinner);
        cleartype_spinner = findViewById(R.id.cleartype_spinner);
        // The spinner shows the label array, while the selection handler reads the code array at
        // the same position, so the two arrays must stay aligned index for index.
        List<String> alarmArray = new LinkedList<String>(Arrays.asList(SmokeAlarmConstants.smokeAlarmTypeT));
        alarmtype_spinner.attachDataSource(alarmArray);
        alarmtype_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener(){
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                String text = (String) parent.getItemAtPosition(position);
                // The chosen code becomes the alarmType query parameter, and the list is reloaded
                // from offset zero.
                alarmType = SmokeAlarmConstants.smokeAlarmType[position];
                filteChangeAlarms();
            }
        });

        List<String> clearTypeArray = new LinkedList<String>(Arrays.asList(SmokeAlarmConstants.smokeAlarmClearTypeT));
        cleartype_spinner.attachDataSource(clearTypeArray);
        cleartype_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener(){
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                String text = (String) parent.getItemAtPosition(position);
                alarmClearType = SmokeAlarmConstants.smokeAlarmClearType[position];
                filteChangeAlarms();
            }
        });
        // Placeholder prompts shown on the spinners in place of the first attached item.
        cleartype_spinner.setText("选择报警恢复类型");
        alarmtype_spinner.setText("选择报警类型");

        recyclerView = findViewById(R.id.smoke_hisalarm_list);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //纵向列表
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator( new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);
        mySwipeRefreshLayout =findViewById(R.id.smoke_hisalarm_swipe);
        mySwipeRefreshLayout.setColorSchemeColors(colors);
        //滑动刷新事件
        mySwipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageAlarms();
            }
        });


    }
    /**
     * 初始化数据
     */
    private void initData(){
        loadAllAlarms();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_refresh:
                loadAllAlarms();
                break;
            case R.id.b_region_filter:
                Intent intent0 = new Intent(this, DistrictSelectionActivity.class);
                startActivityForResult(intent0, 11);
                break;
            case R.id.back_smoke_hisalarm:
                finish();
                break;
            case R.id.clear_srch:
                deviceName = "";
                // Hides the clear icon and blanks the search text before reloading without the
                // name filter.
                clear_srch.setVisibility(View.INVISIBLE);
                srch_name.setText("");
                filteChangeAlarms();
                break;
            case R.id.srch_name:
                Intent intent = new Intent(this, CommonSearchActivity.class);
                startActivityForResult(intent, 19);
                break;
        }
    }

    /**
     * Returns every filter and the offset to their initial state, and resets both spinners to
     * index 0, before a full reload.
     */
    private void initFileters(){
        page_start = 0;
        alarmClearType = "";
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
        cleartype_spinner.setSelectedIndex(0);

        if(clear_srch.getVisibility() == View.VISIBLE){
            clear_srch.setVisibility(View.GONE);
        }
    }

    /**
     * Full reload used at startup, by the refresh button and by request code 37: all filters are
     * cleared, then the first page is requested.
     */
    private void loadAllAlarms(){
        initFileters();
        _loadAlarms();
    }

    private void pageAlarms(){
        _loadAlarms();
    }

    private void filteChangeAlarms(){
        page_start = 0;
        _loadAlarms();
    }

    //list_page
    private static Spanned formatHtmlPage(int total){

        String normalFont = "<font color='#1E90FF'>";
        StringBuilder sb = new StringBuilder();
        int page = 0;
        if(total>0){
            // This is ceiling division by the page size,
            // page_limit. For example, 45 alarms give (45 + 19) / 20 = 3 pages, 40 give 2, and 0
            // give 0 pages.
            page = (total + page_limit - 1)/page_limit;
        }
        sb.append("总数 ")
                .append(normalFont)
                .append(total)
                .append("</font>")
                .append("条,")
                .append("共 ")
                .append(normalFont)
                .append(page)
                .append("</font>")
                .append("页");

        return Html.fromHtml(sb.toString());
    }

    /**
     * Handles only the empty state and the summary text. For a positive total it shows the list,
     * but the adapter itself is set by processData.
     */
    private void updatePage(int total){
        if(total<=0){
            // Detaching the adapter clears rows left over from an earlier response before the
            // empty-state image is shown.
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
    /**
     * 加载烟感历史报警列表
     */
    private void _loadAlarms(){

        // Only non-null, non-empty filters become query parameters, so clearing a field to ""
        // removes it from the request. The typed name and the region names are URL-encoded.
        String realUrl = AppData.getReqUrl(URL) + "?start=" + page_start + "&limit=" + page_limit;
        if(deviceName!=null && !"".equals(deviceName)){
            realUrl += ("&deviceName=" + Uri.encode(deviceName));
        }
        if(alarmType!=null && !"".equals(alarmType)){
            realUrl += ("&alarmType=" + alarmType);
        }
        if(alarmClearType!=null && !"".equals(alarmClearType)){
            realUrl += ("&alarmClearType=" + alarmClearType);
        }
        if(province!=null && !"".equals(province)){
            realUrl += ("&province=" + Uri.encode(province));
        }
        if(city!=null && !"".equals(city)){
            realUrl += ("&city=" + Uri.encode(city));
        }
        if(district!=null && !"".equals(district)){
            realUrl += ("&district=" + Uri.encode(district));
        }
        if(street!=null && !"".equals(street)){
            realUrl += ("&street=" + Uri.encode(street));
        }
        if(community!=null && !"".equals(community)){
            realUrl += ("&community=" + Uri.encode(community));
        }


        // On success the body is parsed into a JSONObject. If parsing throws, no message is sent
        // and the list is left as it was.
        ResponseProcessor2 processor = new ResponseProcessor2() {

            @Override
            public void doSucess(String result) {
                try{
                    Message msg = handler.obtainMessage();
                    alarmListJson = new JSONObject(result);
                    msg.what = GET_ALARM_SUCCESS;
                    handler.sendMessage(msg);
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        };

        processor.setAppData(appData);
        processor.setContext(this);
        processor.setHandler(handler);

        // The request goes out with the token header from the application object, and the callback
        // fires when the response arrives.
        HttpRequestUtils.doGet(realUrl, appData.getTokenHeader(), processor );

    }

    /**
     * 数据处理
     * @param obj
     */
    private void processData(JSONObject obj){
        // The previous page's records are dropped, because each response replaces the displayed
        // list rather than extending it.
        if(alarmList!=null){
            alarmList.clear();
        }

        try {

            // A response whose success flag is false shows the empty state, even if it carries
            // items.
            boolean reSuccess = obj.getBoolean("success");
            if (!reSuccess) {
                this.updatePage(0);
                return;
            }
            int total = obj.getInt("total");
            Log.i(TAG, "loadSmokeData:" + total);
            if(total>0){
                recyclerView.setVisibility(View.VISIBLE);
                this.updatePage(total);
                // The items array is converted back to a string so fastjson can map it onto
                // SmokeAlarm objects, and a new adapter is built for each response.
                String dataStr = obj.getJSONArray("items").toString();

                alarmList = JSON.parseArray(dataStr, SmokeAlarm.class);
                SmokeHisAlarmListAdapter adapter = new SmokeHisAlarmListAdapter(this, alarmList);
                adapter.setOnItemClickListener(new ListOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                    }
                });
                recyclerView.setAdapter(adapter);//设置适配器

            }else{
                this.updatePage(0);
            }
        }catch(Exception e){
            this.updatePage(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so every case runs whenever its request code returns. The
        // region and search handlers return early on a null Intent.
        switch(requestCode){
            case 11://地区筛选
                this.doFiterRegion(data);
                break;
            case 19://设备搜索
                this.doSearchDeviceName(data);

                break;
            case 37://返回列表更新数据
                loadAllAlarms();
                break;
        }
    }

    /**
     * 区域筛选
     * @param data
     */
    private void doFiterRegion(Intent data){
        if(data == null){
            return;
        }
        // Every region level is replaced from the result, including levels the picker leaves out;
        // those come back null and are then omitted from the query.
        province = data.getStringExtra("province");
        city = data.getStringExtra("city");
        district = data.getStringExtra("district");
        street = data.getStringExtra("street");
        community = data.getStringExtra("community");
        // The region summary is shown before the list is reloaded from offset zero.
        region_filters.setText(UIDataRender.formatRegion(province, city, district, street, community));
        filteChangeAlarms();
    }

    /**
     * 设备搜索
     * @param data
     */
    private void doSearchDeviceName(Intent data){
        if(data == null){
            return;
        }
        String name = data.getStringExtra("deviceName");
        // A non-empty name turns on the filter and shows the clear icon. A null or empty name
        // clears the filter and hides the icon, so returning a blank search acts like pressing
        // clear.
        if(name!=null && !"".equals(name)){
            clear_srch.setVisibility(View.VISIBLE);
            deviceName = name;
        }else{
            clear_srch.setVisibility(View.INVISIBLE);
            deviceName = "";
        }
        srch_name.setText(deviceName);
        filteChangeAlarms();
    }

}
