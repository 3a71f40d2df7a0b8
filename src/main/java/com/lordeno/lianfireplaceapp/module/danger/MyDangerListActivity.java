/*
 * Lists the current user's hazards in pages of 20, fetched with HTTP GET from the DANGER_MY
 * address. Filters from three spinners, a region picker and a title search screen are kept as
 * string fields and appended to the query URL. Each request records its start offset. The response
 * is posted to a main-thread Handler, which advances page_start and renders the page. Three entry
 * points share _loadDangers: loadAllRecords clears every filter, filteChangeRecords keeps the
 * filters but returns to the first page, and pull-to-refresh keeps the offset and so steps to the
 * next page.
 */
package com.lordeno.lianfireplaceapp.module.danger;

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
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.libs.spinner.views.OnSpinnerItemSelectedListener;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.module.commons.CommonSearchActivity;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.danger.adapter.DangerListAdapter;
import com.lordeno.lianfireplaceapp.module.danger.domain.Danger;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class MyDangerListActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = " MyDangerList";


    private ImageButton back_mydanger;
    private TextView b_region_filter;
    private TextView list_page,region_filters;
    private TextView srch_name,b_refresh;
    private ImageView clear_srch,img_list_null;
    private NiceSpinner dangerstatus_spinner,time_spinner,dangertype_spinner;
    private AppData appData;



    /**
     * Region and filter values are empty strings when unset, and _loadDangers leaves empty or null
     * values out of the URL.
     */
    private String province="";
    private String city="";
    private String district="";
    private String street="";
    private String community="";
    private String dangerTitle = "";
    private String dangerType = "";
    private String dangerStatus = "";
    private String timeQ = "";
    private int [] colors = new int []{R.color.lian_gray, R.color.lian_orange, R.color.blue, R.color.colorPrimary};


    private PullRefreshLayout mySwipeRefreshLayout;
    private JSONObject dangerListJson;
    private List<Danger> dangerList;
    private RecyclerView recyclerView;


    /**
     * Page size sent as the limit parameter; formatHtmlPage and the offset step in the handler use
     * it too.
     */
    private final static int page_limit = 20;
    private final static int GET_DANGER_SUCCESS = 1;
    /**
     * Offset of the next page to request. The handler advances it, and initFileters and
     * filteChangeRecords reset it to 0.
     */
    private int page_start = 0;
    private String queryUrl = "DANGER_MY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydanger_list);
        initParam();
        initView();
        initData();
    }

    private void initParam(){
        appData = ((AppData)getApplicationContext());
    }

    private void initView(){
        srch_name = findViewById(R.id.srch_name);
        b_region_filter = findViewById(R.id.b_region_filter);
        back_mydanger = findViewById(R.id.back_mydanger);
        b_refresh = findViewById(R.id.b_refresh);
        clear_srch = findViewById(R.id.clear_srch);
        region_filters = findViewById(R.id.region_filters);
        list_page = findViewById(R.id.list_page);
        img_list_null = findViewById(R.id.img_list_null);


        srch_name.setOnClickListener(this);
        b_region_filter.setOnClickListener(this);
        back_mydanger.setOnClickListener(this);
        b_refresh.setOnClickListener(this);
        clear_srch.setOnClickListener(this);

        //隐患类型
        dangertype_spinner = findViewById(R.id.dangertype_spinner);
        // The spinner shows the ...T display array. The listener uses the selected position to
        // index the parallel value array, so both arrays must keep the same order and length.
        List<String> dataset = new LinkedList<>(Arrays.asList(CommonConstants.dangerTypeT));
        dangertype_spinner.attachDataSource(dataset);
        dangertype_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                dangerType = CommonConstants.dangerType[position];
                filteChangeRecords();
            }
        });

        //隐患状态
        dangerstatus_spinner = findViewById(R.id.dangerstatus_spinner);
        List<String> dataset_status = new LinkedList<>(Arrays.asList(CommonConstants.dangerStatusT));
        dangerstatus_spinner.attachDataSource(dataset_status);
        dangerstatus_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                dangerStatus =  CommonConstants.dangerStatus[position];
                filteChangeRecords();
            }
        });

        //时间选择
        time_spinner = findViewById(R.id.time_spinner);
        List<String> dataset_time = new LinkedList<>(Arrays.asList(CommonConstants.timeQT));
        time_spinner.attachDataSource(dataset_time);
        time_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                timeQ = CommonConstants.timeQ[position];
                filteChangeRecords();
            }
        });

        // These calls replace the shown text with a heading label; the filter fields stay empty
        // until the user picks an item.
        time_spinner.setText("时间");
        dangerstatus_spinner.setText("隐患状态");
        dangertype_spinner.setText("隐患类型");


        //List View 列表展示
        recyclerView = findViewById(R.id.alm_pros_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);


        //下拉
        mySwipeRefreshLayout = findViewById(R.id.alm_pros_swiperefresh);
        mySwipeRefreshLayout.setColorSchemeColors(colors);
        mySwipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads from the current page_start, which the handler has already moved
                // past the last page shown. Repeated pulls therefore walk forward page by page and
                // wrap to the first.
                pageRecords();
            }
        });
    }

    private void initData(){
        loadAllRecords();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.b_refresh:
                loadAllRecords();
                break;
            case R.id.b_region_filter:
                Intent intent = new Intent(this, DistrictSelectionActivity.class);
                // Request codes 11 and 19 are matched in onActivityResult to tell the region
                // result from the search result.
                startActivityForResult(intent, 11);
                break;
            case R.id.back_mydanger:
                finish();
                break;
            case R.id.clear_srch:
                dangerTitle = "";
                clear_srch.setVisibility(View.GONE);
                srch_name.setText("");
                filteChangeRecords();
                break;
            case R.id.srch_name:
                Intent intent_mc = new Intent(this, CommonSearchActivity.class);
                startActivityForResult(intent_mc, 19);
                break;
            default:
                break;
        }
    }

    /**
     * Clears every filter, the search and region labels, and the offset, and puts each spinner
     * back on its first entry. loadAllRecords relies on this to start from the first page without
     * filters.
     */
    private void initFileters(){
        page_start = 0;
        timeQ = "";
        dangerType = "";
        dangerStatus = "";
        dangerTitle = "";
        community = "";
        street = "";
        district = "";
        city = "";
        province = "";

        srch_name.setText("");
        region_filters.setText("");

        dangerstatus_spinner.setSelectedIndex(0);
        dangertype_spinner.setSelectedIndex(0);
        time_spinner.setSelectedIndex(0);
        //隐藏清除搜索按钮
        if (clear_srch.getVisibility()==View.VISIBLE){
            clear_srch.setVisibility(View.GONE);
        }
    }


    private void loadAllRecords(){
        initFileters();
        _loadDangers();
    }

    /**
     * Keeps the filters and offset; only the pull-to-refresh listener calls it.
     */
    private void pageRecords(){
        _loadDangers();
    }

    private void filteChangeRecords(){
        page_start = 0;
        _loadDangers();
    }



    /**
     * The page count is ceiling division. For total 45: (45 + 19) / 20 = 3 pages. For total 0 the
     * division is skipped and "0 pages" is shown.
     */
    private static Spanned formatHtmlPage(int total){
        String normalfont = "<font color='#1E90FF'>";
        int page = 0;
        StringBuilder sb = new StringBuilder();
        if (total>0){
            page =  (total + page_limit - 1)/page_limit;
        }
        sb.append("总数 ");
        sb.append(normalfont).append(total).append("</font>");
        sb.append("条,");
        sb.append("共 ");
        sb.append(normalfont).append(page).append("</font>");
        sb.append("页");
        return Html.fromHtml(sb.toString());
    }

    //修改分页信息
    private void updatePage(int total){
        // Zero or negative totals detach the adapter, hide the list and show the empty-list image;
        // both branches refresh the count label.
        if (total <=0){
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
     * With the no-argument constructor the Handler is tied to the looper of the thread that
     * created the activity. Rendering therefore runs on the UI thread, whatever thread doSucess
     * runs on.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case GET_DANGER_SUCCESS:
                    mySwipeRefreshLayout.setRefreshing(false);
                    // The offset moves to the page after the one this response answers (its start
                    // comes in arg1), before the data is rendered, and back to 0 past the last
                    // page. A failed request leaves it unchanged.
                    page_start = msg.arg1+page_limit;
                    // Example: a response for start 40 with total 45 gives 60. Because 60 >= 45,
                    // the next request starts at 0. The total is read with optInt, so a missing
                    // total counts as 0 and also resets the offset.
                    if (page_start >= ((JSONObject) msg.obj).optInt("total")){
                        page_start = 0;
                    }
                    // The parsed response comes with the message, so each message renders its own.
                    processData((JSONObject) msg.obj);
                    break;
            }
        }
    };

    //URL 参数编码，编码失败时使用原值
    private static String encodeParam(String value){
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 隐患数据查询与处理
     */
    private void _loadDangers() {
        // The offset is copied into a final local so the response callback can report which page
        // it answers, even if page_start changes before it arrives.
        final int start = page_start;
        String url = appData.getMapUrl(queryUrl)+"?start="+start+"&limit="+page_limit;
        if (dangerTitle!=null&&!"".equals(dangerTitle)){
            // The title is free text from the search screen, so it is URL-encoded. The other
            // values are appended as stored.
            url += "&dangerTitle="+encodeParam(dangerTitle);
        }
        if (dangerStatus!=null&&!"".equals(dangerStatus)){
            url += "&dangerStatus="+dangerStatus;
        }

        if (dangerType!=null&&!"".equals(dangerType)){
            url += "&dangerType="+dangerType;
        }

        if (timeQ!=null&&!"".equals(timeQ)){
            url += "&timeQuery="+timeQ;
        }
        if (province!=null&&!"".equals(province)){
            url += "&province="+province;
        }
        if (city!=null&&!"".equals(city)){
            url += "&city="+city;
        }
        if (district!=null&&!"".equals(district)){
            url += "&district="+district;
        }
        if (street!=null&&!"".equals(street)){
            url += "&street="+street;
        }
        if (community!=null&&!"".equals(community)){
            url += "&community="+community;
        }


        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String result) {
                try {
                    // If the body is not valid JSON, the exception is printed and no message is
                    // sent, so the list stays as it was.
                    Message msg = handler.obtainMessage();
                    msg.obj = new JSONObject(result);
                    msg.arg1 = start;
                    msg.what = GET_DANGER_SUCCESS;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);
        // The request carries the token header from AppData; only the success callback is
        // overridden here.
        HttpRequestUtils.doGet(url,appData.getTokenHeader(),responseProcessor);
    }



    private void processData(JSONObject jsonResult){
        // The previous page's items are cleared before parsing, so a failed response does not
        // leave them in the list.
        if (dangerList!=null){
            dangerList.clear();
        }
        try{
            // A false "success" flag, a missing key, or an items array that fails to parse all end
            // in updatePage(0), which shows the empty state.
            if (!jsonResult.getBoolean("success")){
                updatePage(0);
                return;
            }

            int total = jsonResult.getInt("total");
            Log.i(TAG, "loadDangerData:"+total );
            if (total>0){
                recyclerView.setVisibility(View.VISIBLE);
                updatePage(total);
                // The items JSON is parsed into Danger objects with fastjson. A new adapter is
                // built for each page rather than updating the old one.
                dangerList = JSON.parseArray(jsonResult.getJSONArray("items").toString(), Danger.class);
                DangerListAdapter dangerAdapter = new DangerListAdapter(this, dangerList);
                dangerAdapter.setOnItemClickListener(new ListOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // The position is looked up in dangerList when the tap happens, so it
                        // always reads the list of the page currently loaded.
                        final Danger danger = dangerList.get(postion);
                        Intent intent = new Intent(MyDangerListActivity.this, DangerDetailActivity.class);
                        intent.putExtra("dangerId",danger.getDangerId());
                        startActivity(intent);
                    }
                });

                recyclerView.setAdapter(dangerAdapter);
            }else{
                updatePage(0);
            }
        }catch (Exception e){
            updatePage(0);
        }
    }

    //选择地区、搜索标题的回调函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning here keeps the handlers from reading extras off a cancelled result.
        if(resultCode == RESULT_CANCELED )
            return;
        switch (requestCode){
            case 11:
                //选择地区后过滤数据
                doFiterRegion(data);
                break;
            case 19:
                //搜索输入的隐患标题
                doSearchDangerTitle(data);
                break;
        }
    }


    private void doFiterRegion(Intent data){
        // getStringExtra returns null for a missing extra. _loadDangers skips null values, so an
        // absent region level adds no parameter.
        province = data.getStringExtra("province");
        city = data.getStringExtra("city");
        district = data.getStringExtra("district");
        street = data.getStringExtra("street");
        community = data.getStringExtra("community");
        region_filters.setText(UIDataRender.formatRegion(province,city,district,street,community));
        filteChangeRecords();
    }


    private void doSearchDangerTitle(Intent data){

        // The title is read from the "deviceName" extra set by the search screen. An empty or
        // missing value clears the title filter and hides the clear button.
        String devName =  data.getStringExtra("deviceName");
        if (devName!=null && !"".equals(devName)){
            clear_srch.setVisibility(View.VISIBLE);
            dangerTitle = devName;
        }else{
            clear_srch.setVisibility(View.INVISIBLE);
            dangerTitle = "";
        }
        srch_name.setText(dangerTitle);
        // A changed title starts again at the first page with the other filters kept.
        filteChangeRecords();
    }
}
