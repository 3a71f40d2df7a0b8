/*
 * Shows a paged, filterable list of places fetched from the server. Filters come from two
 * spinners, a name search screen and a region picker whose answers arrive in onActivityResult, and
 * they are kept in fields. Every load goes through _loadPlaces, which builds a GET URL from those
 * fields and the current offset. The HTTP callback parses the body into the shared PlaceData field
 * and posts a message; the handler then advances the offset and passes PlaceData to processData,
 * which rebuilds the adapter and the page summary. Pull-to-refresh shows the next page in place of
 * the current one, any filter change restarts at offset 0, and the refresh button clears every
 * filter.
 */
package com.lordeno.lianfireplaceapp.module.place;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.module.commons.CommonSearchActivity;
import com.lordeno.lianfireplaceapp.module.place.adapter.PlaceListAdapter;
import com.lordeno.lianfireplaceapp.module.place.adapter.PlaceOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.place.domain.Place;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;
import com.lordeno.lianfireplaceapp.widget.PlaceListView;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 场所列表
 */
public class PlaceListActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = "PlaceListActivity";

    /**
     * A key looked up through appData.getMapUrl to get the real endpoint, not a URL itself.
     */
    private final static String queryUrl = "PLACES_QUERY";

    private final static int GET_PLACE_SUCCESS = 1;//查询场所

    private AppData appData;
    private TextView srch_name;//筛选场所名
    private TextView region_filters;
    private TextView b_region_filter;//区域筛选
    private ImageButton back_place;
    private TextView b_refresh;//清除查询条件重新加载
    private ImageView clear_srch;
    private ImageView img_list_null;

    private Button btn_add_place;//添加场所

    private NiceSpinner placeclass_spinner;
    private NiceSpinner time_spinner;

    /**
     * Latest parsed response. The HTTP callback writes it just before posting GET_PLACE_SUCCESS,
     * and the handler reads it, so it must be assigned before the message is sent.
     */
    private JSONObject PlaceData;

    /**
     * An empty string means "no filter": _loadPlaces leaves out any parameter whose value is null
     * or empty.
     */
    private String province="";
    private String city="";
    private String district="";
    private String street="";
    private String community="";
    private String placeName="";
    private String placeClass="";
    private String timeQ="";
    private TextView list_page;
    private int[] colors = {R.color.lian_gray, R.color.lian_orange, R.color.blue, R.color.colorPrimary};
    private PullRefreshLayout mySwipeRefreshLayout;  //自定义下拉刷新
    private RecyclerView recyclerView;
    private List<Place> placeList=null;
    /**
     * Offset sent as the start parameter. It is reset to 0 by filter changes and moved forward
     * only by the handler.
     */
    private int page_start=0;
    /**
     * Page size, used both in the limit parameter and in the page count shown by formatHtmlPage.
     */
    private final static int page_limit=20;
    private ImageButton btn_location; //场所定位
    private PlaceListView place_list; //自定义场所列表视图
    

    public Handler handler = new Handler() {
        // 该方法运行在主线程中
        // 接收到handler发送的消息，对UI进行操作
        public void handleMessage(Message msg) {
            // The spinner is stopped for every message, whatever its what value, before the
            // success case is checked.
            mySwipeRefreshLayout.setRefreshing(false);
            super.handleMessage(msg);
            if(msg.what == GET_PLACE_SUCCESS){
                // Advances the offset only after a successful response, so the next
                // pull-to-refresh asks for the following window: start=0 is followed by start=20,
                // then 40. A failed or unparsed response leaves the offset as it is, so the same
                // page is asked for again. Past the last page it goes back to 0, so the next pull
                // shows the first page again.
                page_start += page_limit;
                // optInt gives 0 when total is missing, which resets the offset. With total 45 the
                // offset goes 0, 20, 40, then 60 is at least 45, so it becomes 0.
                if(page_start >= PlaceData.optInt("total")){
                    page_start = 0;
                }
                processData(PlaceData);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_list);
        initView();
        loadAllPlaces();
    }

    private void initView(){
        appData = (AppData) getApplicationContext();
        srch_name=(TextView)findViewById(R.id.srch_name);
        b_region_filter=(TextView)findViewById(R.id.b_region_filter);
        back_place = (ImageButton)findViewById(R.id.back_place);
        b_refresh = (TextView)findViewById(R.id.b_refresh);
        clear_srch = (ImageView)findViewById(R.id.clear_srch);
        region_filters = (TextView)findViewById(R.id.region_filters);
        img_list_null = (ImageView)findViewById(R.id.img_list_null);
        list_page = (TextView)findViewById(R.id.list_page);
        btn_add_place = findViewById(R.id.add_place);
        // Only unit admins get a working add button; for everyone else it is removed from the
        // layout.
        if(appData.isUnitAdmin()){
            btn_add_place.setOnClickListener(this);//绑定添加场所事件
        }else{
            btn_add_place.setVisibility(View.GONE);//隐藏添加场所按钮
        }
        srch_name.setOnClickListener(this);
        b_region_filter.setOnClickListener(this);
        back_place.setOnClickListener(this);
        b_refresh.setOnClickListener(this);
        clear_srch.setOnClickListener(this);
        placeclass_spinner = (NiceSpinner) findViewById(R.id.placeclass_spinner);
        time_spinner = (NiceSpinner) findViewById(R.id.time_spinner);
        //基本分类
        List<String> plassArray = new LinkedList<>(Arrays.asList(CommonConstants.placeClassT));
        placeclass_spinner.attachDataSource(plassArray);
        //时间筛选
        List<String> timeArray = new LinkedList<>(
                Arrays.asList(CommonConstants.timeQT));
        time_spinner.attachDataSource(timeArray);

        placeclass_spinner.setOnSpinnerItemSelectedListener(
                (parent, view, position, id) -> {
                    String selectedItem = (String) parent.getItemAtPosition(position);
                    // The selected position indexes the code array, so the code at each index
                    // belongs to the label at the same index in placeClassT. The same holds for
                    // timeQ and timeQT below.
                    placeClass = CommonConstants.placeClass[position];
                    filteChangePlaces();
                });
        time_spinner.setOnSpinnerItemSelectedListener(
                (parent, view, position, id) -> {
                    String selectedItem = (String) parent.getItemAtPosition(position);
                    timeQ = CommonConstants.timeQ[position];
                    filteChangePlaces();
                });
        time_spinner.setText("选择创建时间");
        placeclass_spinner.setText("选择场所类型");
        recyclerView = (RecyclerView) findViewById(R.id.place_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // 下拉刷新
        recyclerView.setHasFixedSize(true);
        mySwipeRefreshLayout = (PullRefreshLayout) findViewById(R.id.pl_swiperefresh);
        mySwipeRefreshLayout.setColorSchemeColors(colors);
        //设置下拉刷新的样式
        mySwipeRefreshLayout.setRefreshStyle(1);
        //设置下拉刷新监听器
        mySwipeRefreshLayout.setOnRefreshListener(
                () -> pagePlaces()
        );
    }

     /*
     设置监听事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_place:
                finish();
                break;
            case R.id.add_place: //添加场所
            {
                Intent intent = new Intent(this, AddPlaceActivity.class);
                // Request codes 19 and 11 are matched in onActivityResult. Code 7 has no case
                // there, so returning from the add screen does not reload the list.
                startActivityForResult(intent,7);
                break;
            }
            case R.id.srch_name://查询场所
            {
                Intent it = new Intent(this, CommonSearchActivity.class);
                startActivityForResult(it, 19);
                break;
            }
            case R.id.b_region_filter:{
                Intent intent = new Intent(this, DistrictSelectionActivity.class);
                startActivityForResult(intent, 11);
                break;
            }
            case R.id.b_refresh: //刷新场所列表
                // Clears every filter and the offset, then loads the first page.
                loadAllPlaces();
                break;
            case R.id.clear_srch: //清除场所查询条件
                placeName = "";
                clear_srch.setVisibility(View.GONE);
                srch_name.setText("");
                // Restarts from offset 0 with the name filter removed, keeping the region, class
                // and time filters.
                filteChangePlaces();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化筛选框
     */
    private void initFileters(){
        // Resets the offset together with the filters, so a full reload always starts at the first
        // page.
        page_start=0;
        timeQ="";
        placeClass=""; //场所筛选初始化为空
        placeName=""; //场所查询内容初始化为空
        community = ""; //默认无社区筛选
        street = "";
        district = "";
        city = "";
        province = "";
        srch_name.setText("");
        region_filters.setText("");
        placeclass_spinner.setSelectedIndex(0);
        time_spinner.setSelectedIndex(0);
        if(clear_srch.getVisibility()==View.VISIBLE) {
            clear_srch.setVisibility(View.GONE);
        }
    }
    /**
     * 清除查询条件并重新加载场所
     */
    private void loadAllPlaces(){
        initFileters(); //初始化查询条件
        _loadPlaces();
    }
    /**
     * 分页查询场所
     */
    private void pagePlaces(){
        // Uses page_start as already advanced by the handler after the previous success.
        _loadPlaces();
    }
    /**
     * 筛选条件变化后从第一页重新查询
     */
     private void filteChangePlaces(){
        page_start = 0;//设置为0
        _loadPlaces();
     }
    // 格式化分页显示内容
    private Spanned formatHtmlPage(int totals){
        int pages=0;
        String fontColor="<font color='#1E90FF'>";
        StringBuilder sb=new StringBuilder();
        if(totals>0){
            // Ceiling division: 45 places give (45 + 19) / 20 = 3 pages, and 40 give 59 / 20 = 2.
            // When totals is 0 or below, pages stays 0.
            pages=(totals+page_limit-1)/page_limit;
        }
        sb.append("总数 ");
        sb.append(fontColor);
        sb.append(totals);
        sb.append("</font>");
        sb.append("条,");
        sb.append("共 ");
        sb.append(fontColor);
        sb.append(pages);
        sb.append("</font>");
        sb.append("页");
        return Html.fromHtml(sb.toString());
    }
    /**
     *　更新场所分页
     * @param totals
     */
    private void updatePage(int totals){
        if(totals<=0){
            //1.列表显示无数据
            recyclerView.setAdapter(null);
            recyclerView.setVisibility(View.GONE);
            //2. 暂无数据显示图标
            img_list_null.setVisibility(View.VISIBLE);
            list_page.setText(formatHtmlPage(totals));
        }else{
            img_list_null.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            list_page.setText(formatHtmlPage(totals));
        }
    }
    /**
     * 查询场所数据
     */
    private void _loadPlaces(){
        // Example: start=20&limit=20, followed by only the filters that are set, such as
        // &placeClass=<code>.
        String url = appData.getMapUrl(queryUrl)+"?start="+page_start+"&limit="+page_limit;
        if(placeName!=null&&!"".equals(placeName)){
            // Only the name goes through Uri.encode, so spaces and non-ASCII characters reach the
            // server as percent escapes. The other values are appended as they are.
            url+= ("&placeName=" + Uri.encode(placeName));
        }
        if(placeClass!=null&&!"".equals(placeClass)){
            url+= ("&placeClass=" + placeClass);
        }
        if(province!=null&&!"".equals(province)){
            url+=("&province="+province);
        }
        if(city!=null&&!"".equals(city)){
            url+=("&city="+city);
        }
        if(district!=null&&!"".equals(district)){
            url+=("&district="+district);
        }
        if(street!=null&&!"".equals(street)){
            url+=("&street="+street);
        }
        if(community!=null&&!"".equals(community)){
            url+=("&community="+community);
        }
        if(timeQ!=null&&!"".equals(timeQ)){
            url+=("&timeQuery="+timeQ);
        }

        ResponseProcessor2 rp = new ResponseProcessor2() {
            @Override
            public void doSucess(String body) {
                try{
                    // 更新消息
                    Message msg = handler.obtainMessage();
                    // If the body is not valid JSON, the constructor throws and no message is
                    // sent, so the offset stays and the same page is asked for again.
                    PlaceData = new JSONObject(body);
                    msg.what = GET_PLACE_SUCCESS;
                    handler.sendMessage(msg);
                }catch (Exception e){
                    // Without this call the pull-to-refresh spinner would keep turning, because
                    // the handler, which normally stops it, is never reached.
                    mySwipeRefreshLayout.setRefreshing(false);//下拉刷新结束
                    e.printStackTrace();
                }
            }
        };
        rp.setAppData(appData);
        rp.setContext(this);
        rp.setHandler(handler);
        // The token header goes with every query. The response is delivered to doSucess, and rp
        // also holds the handler and the app data.
        HttpRequestUtils.doGet(url,appData.getTokenHeader(),rp);
    }
    /**
     * 处理场所列表
     */
    private void processData(JSONObject pl){
        // Emptying the previous list first means every failure path below ends with no stale rows.
        if(this.placeList!=null){
            this.placeList.clear();
        }
        try{
            // A response with success false is shown as an empty list with a count of 0, whatever
            // total it carries.
            if(!pl.getBoolean("success")){
                updatePage(0);
                return;
            }
            int rows = pl.getInt("total");
            Log.i(TAG,"loadPlaceData:"+rows);
            if(rows>0){
                updatePage(rows);
                // fastjson maps each element of items to a Place. A fresh adapter is made on each
                // load, so a page replaces the previous rows instead of being appended.
                this.placeList= JSON.parseArray(pl.getJSONArray("items").toString(), Place.class);//获取场所列表
                PlaceListAdapter adapter =new PlaceListAdapter(this,placeList); //设置数据源
                //Render行事件
                adapter.setItemClickListener(new PlaceOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                    }
                });
                recyclerView.setAdapter(adapter);
            }else{
                updatePage(0);
            }
        }catch(Exception e){
            e.printStackTrace();
            // Any parse error, such as a missing total or items key, is shown as an empty list.
            updatePage(0);
        }
    }
    /**
     * 返回结果，区域筛选或者场所查询
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On RESULT_CANCELED the returned intent may be null, and the current filters are kept.
        if(resultCode==RESULT_CANCELED){ //屏蔽取消事件
            return;
        }
        // 11 returns a region from DistrictSelectionActivity and 19 returns a search term from
        // CommonSearchActivity.
        switch (requestCode){
            case 11:
                doFiterRegion(intent);
                break;
            case 19:
                doSearchDeviceName(intent);
                break;
            default:
                break;
        }

    }

    private void doFiterRegion(Intent intent){
        // Missing extras come back as null. _loadPlaces treats null like empty, so that level of
        // the region is not filtered.
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        district = intent.getStringExtra("district");
        street = intent.getStringExtra("street");
        community = intent.getStringExtra("community");
        region_filters.setText(UIDataRender.formatRegion(province,city,district,street,community));
        filteChangePlaces();
    }
    private void doSearchDeviceName(Intent intent){
        String plName = intent.getStringExtra("deviceName");
        if(plName!=null && !"".equals(plName)){
            clear_srch.setVisibility(View.VISIBLE);
            placeName = plName;
        }else{
            // An empty search hides the clear icon but keeps its space (INVISIBLE), unlike the
            // clear button handler, which uses GONE.
            clear_srch.setVisibility(View.INVISIBLE);
            placeName = "";
        }
        srch_name.setText(placeName);
        filteChangePlaces();

    }

}
