/*
 * Shows a paged list of electrical devices fetched from a server and lets the user narrow it by
 * device type, status, a name search and a region. Each filter change writes a field, resets the
 * offset to 0 and calls _loadElectrics, which builds a GET URL from every non-empty filter and
 * sends it through HttpRequestUtils. The success callback stores the parsed JSON in elecListJson
 * and posts GET_EL_SUCCESS to handler, which advances page_start and calls processData to swap in
 * a new adapter. The name search, region picker and add-device screens are started for a result,
 * and onActivityResult routes their answers back into the filters.
 */
package com.lordeno.lianfireplaceapp.module.electric.device;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.blankj.utilcode.util.StringUtils;
import com.lordeno.lianfireplaceapp.DistrictSelectionActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.Electric;
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.libs.spinner.views.OnSpinnerItemSelectedListener;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.module.commons.CommonSearchActivity;
import com.lordeno.lianfireplaceapp.module.electric.device.adapter.ElectricListAdapter;
import com.lordeno.lianfireplaceapp.module.electric.device.adapter.ElectricOnItemClickListener;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElectricListActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ElectricListActivity";

    private ImageButton back_el;

    private ImageView clear_srch;

    private PullRefreshLayout mySwipeRefreshLayout;

    private RecyclerView recyclerView;

    private TextView b_refresh;

    private TextView srch_name;

    private TextView b_region_filter;
    private TextView region_filters;

    private TextView list_page;

    private ImageView img_list_null;

    private NiceSpinner devstatus_spinner;

    private NiceSpinner devtype_spinner;

    private ImageButton el_add;

    private AppData appData;

    /**
     * Read from the launching intent and may be null; when set it restricts the query to one place
     * and allows the add button to appear.
     */
    private String placeId = "";

    /**
     * Region filter fields filled from the district picker's result; an empty or null value means
     * that level is left out of the query.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String community = "";
    private String deviceName = "";
    private String electricType = "";
    /**
     * The default "all" is still sent, as curStatus=all, because _loadElectrics only skips null or
     * empty values; initFileters restores this value.
     */
    private String devstatus = "all";

    //进度的颜色
    private int[] colors = {R.color.lian_gray, R.color.lian_orange, R.color.blue, R.color.colorPrimary};

    /**
     * Devices of the page currently shown, handed straight to the adapter and replaced on every
     * successful load.
     */
    private List<Electric> electricList;

    private static final int GET_EL_SUCCESS = 1;

    /**
     * Offset sent as the start parameter. Filter changes reset it to 0, and each successful
     * response advances it by page_limit, so the next load without a reset asks for the following
     * window.
     */
    private int page_start = 0;

    private static final int page_limit = 20;

    /**
     * Written by the network callback and read by handler when GET_EL_SUCCESS arrives, so it
     * always holds the most recent response.
     */
    private JSONObject elecListJson;

    /**
     * Key that AppData.getMapUrl resolves to the list endpoint; _loadElectrics sets it again
     * before every request.
     */
    private String queryUrl = "ELEC_QUERY_ALL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_list);
        initView();
        // initView must run first, because loadAllElectrics calls initFileters, which writes to
        // the views found there.
        loadAllElectrics();
    }

    private void initView() {
        appData = (AppData) getApplicationContext();
        Intent intent = getIntent();
        placeId = intent.getStringExtra("placeId");
        back_el = findViewById(R.id.back_el);
        back_el.setOnClickListener(this);
        b_refresh = findViewById(R.id.b_refresh);
        b_refresh.setOnClickListener(this);
        srch_name = findViewById(R.id.srch_name);
        srch_name.setOnClickListener(this);
        b_region_filter = findViewById(R.id.b_region_filter);
        b_region_filter.setOnClickListener(this);
        region_filters = findViewById(R.id.region_filters);
        list_page = findViewById(R.id.list_page);
        img_list_null = findViewById(R.id.img_list_null);
        clear_srch = findViewById(R.id.clear_srch);
        clear_srch.setOnClickListener(this);

        el_add = findViewById(R.id.el_add);
        el_add.setOnClickListener(this);
        // The add button ends up visible only when placeId is non-empty and the user is a unit
        // admin; the admin check runs second, so it can hide a button the first check showed.
        if (StringUtils.isEmpty(placeId)) {
            el_add.setVisibility(View.GONE);
        } else {
            el_add.setVisibility(View.VISIBLE);
        }
        if (!appData.isUnitAdmin()) {
            el_add.setVisibility(View.GONE);
        }
        devtype_spinner = findViewById(R.id.devtype_spinner);
        List<String> devTypeArray = new LinkedList<>(Arrays.asList(CommonConstants.deviceTypeT));
        devtype_spinner.attachDataSource(devTypeArray);
        devtype_spinner.setSelectedIndex(0);
        devtype_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // The selected position indexes CommonConstants.deviceType while the spinner
                // displays deviceTypeT, so the two arrays must list the same types in the same
                // order.
                electricType = CommonConstants.deviceType[position];
                filteChangeElectrics();
            }
        });

        devstatus_spinner = findViewById(R.id.devstatus_spinner);
        List<String> deviceStatusArray = new LinkedList<>(Arrays.asList(CommonConstants.deviceStatusT));
        devstatus_spinner.attachDataSource(deviceStatusArray);
        devstatus_spinner.setSelectedIndex(0);
        devstatus_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Same parallel-array rule as the type spinner: the displayed deviceStatusT and
                // the sent deviceStatus values must line up by position.
                devstatus = CommonConstants.deviceStatus[position];
                filteChangeElectrics();
            }
        });

        mySwipeRefreshLayout = findViewById(R.id.el_swiperefresh);
        recyclerView = findViewById(R.id.recycle_el_list);
        // 设置列表的布局管理器
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 设置列表的展示效果
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        // 设置列表的分割线
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = this.getResources().getDrawable(R.drawable.divider_recyclerview);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);

        mySwipeRefreshLayout.setColorSchemeColors(colors);
        // Pull-to-refresh does not reset page_start, so after a first load at offset 0 it requests
        // start=20, then start=40, and each page replaces the list rather than adding to it.
        mySwipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageElectrics();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The request codes 9, 19 and 11 used here must match the cases in onActivityResult.
        switch (v.getId()) {
            case R.id.back_el:
                finish();
                break;
            case R.id.el_add:
                Intent intent = new Intent(ElectricListActivity.this, AddElectricActivity.class);
                intent.putExtra("placeId", placeId);
                startActivityForResult(intent, 9);
                break;
            case R.id.b_refresh:
                loadAllElectrics();
                break;
            case R.id.srch_name:
                Intent srch_intent = new Intent(ElectricListActivity.this, CommonSearchActivity.class);
                startActivityForResult(srch_intent, 19);
                break;
            case R.id.clear_srch:
                // Clearing the name keeps the other filters and reloads from offset 0.
                deviceName = "";
                clear_srch.setVisibility(View.GONE);
                srch_name.setText("");
                //恢复已加载的数据
                filteChangeElectrics();
                break;
            case R.id.b_region_filter:
                Intent intent_region = new Intent(ElectricListActivity.this, DistrictSelectionActivity.class);
                startActivityForResult(intent_region, 11);
                break;
            default:
                break;
        }
    }

    /**
     * Created during activity construction, this Handler binds to the main thread's looper, so
     * handleMessage runs on the UI thread and can touch views even if the HTTP callback runs
     * elsewhere.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case GET_EL_SUCCESS:
                    // Stops the pull indicator, whichever action started the load.
                    mySwipeRefreshLayout.setRefreshing(false);
                    // Advanced before processing, so the offset already points past the page just
                    // received when the user next pulls.
                    page_start += page_limit;
                    processData(elecListJson);
                    break;
                default:
                    break;
            }


        }

    };

    /**
     * Resets every filter, both spinners and the offset; used by the refresh button and after a
     * device is added.
     */
    private void initFileters() {
        page_start = 0;
        electricType = "";
        deviceName = "";
        community = "";
        street = "";
        district = "";
        city = "";
        province = "";
        devstatus = "all";
        srch_name.setText("");
        region_filters.setText("");
        devtype_spinner.setSelectedIndex(0);
        devstatus_spinner.setSelectedIndex(0);
        if(clear_srch.getVisibility() == View.VISIBLE) {
            clear_srch.setVisibility(View.GONE);
        }
    }

    /**
     * 加载设备列表
     */
    private void loadAllElectrics() {
        initFileters();
        _loadElectrics();
    }

    private void pageElectrics() {
        _loadElectrics();
    }

    private void filteChangeElectrics() {
        page_start = 0;
        _loadElectrics();
    }

    private Spanned formatHtmlPage(int totalCount) {
        String fontTag = "<font color='#1E90FF'>";
        StringBuilder showMsg = new StringBuilder();
        int pageCount = 0;
        if (totalCount > 0) {
            // Ceiling division: with 45 devices, (45 + 19) / 20 = 3 pages; a total of 0 leaves
            // pageCount at 0.
            pageCount = (totalCount + page_limit - 1) / page_limit;
        }
        showMsg.append("总数 ");
        showMsg.append(fontTag);
        showMsg.append(totalCount);
        showMsg.append("</font>");
        showMsg.append("条,");
        showMsg.append("共 ");
        showMsg.append(fontTag);
        showMsg.append(pageCount);
        showMsg.append("</font>");
        showMsg.append("页");
        return Html.fromHtml(showMsg.toString());
    }

    private void updatePage(int total) {
        // A zero or negative total detaches the adapter and swaps the list for the empty-state
        // image, while still printing the counts.
        if (total <= 0) {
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
     * 加载设备列表
     */
    private void _loadElectrics() {
       queryUrl = "ELEC_QUERY_ALL";
        // On a first load with default filters this gives the resolved base URL followed by
        // ?start=0&limit=20&curStatus=all, plus placeId when one was passed in.
        String requestUrl = appData.getMapUrl(queryUrl) + "?start=" + page_start + "&limit=" + page_limit;

        if (placeId != null && !"".equals(placeId)) {
            requestUrl += "&placeId=" + placeId;
        }
        if (deviceName != null && !"".equals(deviceName)) {
            // 用户输入的名称需编码，避免破坏查询参数
            requestUrl += "&deviceName=" + Uri.encode(deviceName);
        }
        if (electricType != null && !"".equals(electricType)) {
            requestUrl += "&electricType=" + electricType;
        }
        if (devstatus != null && !"".equals(devstatus)) {
            requestUrl += "&curStatus=" + devstatus;
        }

        if (province != null && !"".equals(province)) {
            requestUrl += "&province=" + province;
        }

        if (city != null && !"".equals(city)) {
            requestUrl += "&city=" + city;
        }

        if (district != null && !"".equals(district)) {
            requestUrl += "&district=" + district;
        }

        if (street != null && !"".equals(street)) {
            requestUrl += "&street=" + street;
        }

        if (community != null && !"".equals(community)) {
            requestUrl += "&community=" + community;
        }


        // The response is parsed into the shared field, and the actual list update is left to
        // handler; if parsing throws, the stack trace is printed and no message is posted.
        ResponseProcessor2 loadElectricDataResult = new ResponseProcessor2() {
            @Override
            public void doSucess(String response) {
                try {
                    Message msg = handler.obtainMessage();
                    elecListJson = new JSONObject(response);
                    msg.what = GET_EL_SUCCESS;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        loadElectricDataResult.setAppData(appData);
        loadElectricDataResult.setContext(this);
        loadElectricDataResult.setHandler(handler);
        HttpRequestUtils.doGet(requestUrl, appData.getTokenHeader(), loadElectricDataResult);
    }

    private void processData(JSONObject jsonObject) {
        // Empties the list still referenced by the previous adapter before a new list and adapter
        // replace it.
        if (electricList != null) {
            electricList.clear();
        }
        try {
            // getBoolean, getInt and getJSONArray throw when a key is missing or has the wrong
            // type, and that lands in the catch below, which shows the empty state.
            if (jsonObject.getBoolean("success")) {
                int electricTotal = jsonObject.getInt("total");
                Log.i(TAG, "loadElectricData:" + electricTotal);
                if (electricTotal > 0) {
                    updatePage(electricTotal);
                    JSONArray elecArray = jsonObject.getJSONArray("items");
                    // fastjson maps each element of items onto an Electric object, and a fresh
                    // adapter is built around the new list.
                    electricList = JSON.parseArray(elecArray.toString(), Electric.class);
                    ElectricListAdapter electricAdapter = new ElectricListAdapter(this, electricList);
                    electricAdapter.setOnItemClickListener(new ElectricOnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int postion) {

                        }
                    });
                    recyclerView.setAdapter(electricAdapter);

                } else {
                    updatePage(0);
                }
            } else {
                updatePage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            updatePage(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancelled is handled, and data is passed on as it arrived.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 19:
                    doSearchDeviceName(data);
                    break;
                case 9:
                    loadAllElectrics();
                    break;
                case 11:
                    doFiterRegion(data);
                    break;
                default:
                    break;
            }
        }

    }

    private void doFiterRegion(Intent data) {
        // Missing extras come back as null, which is harmless because _loadElectrics leaves null
        // fields out of the URL.
        province = data.getStringExtra("province");
        city = data.getStringExtra("city");
        district = data.getStringExtra("district");
        street = data.getStringExtra("street");
        community = data.getStringExtra("community");
        // The filter text shown comes from UIDataRender.formatRegion over all five levels, and the
        // reload then starts from offset 0.
        region_filters.setText(UIDataRender.formatRegion(province, city, district, street, community));
        filteChangeElectrics();
    }

    private void doSearchDeviceName(Intent data) {
        String devName = data.getStringExtra("deviceName");
        // An empty search result clears the name filter; INVISIBLE hides the clear icon but keeps
        // its space, unlike the GONE used elsewhere.
        if (devName == null || "".equals(devName)) {
            clear_srch.setVisibility(View.INVISIBLE);
            deviceName = "";
        } else {
            clear_srch.setVisibility(View.VISIBLE);
            deviceName = devName;
        }
        srch_name.setText(deviceName);
        // Searching by name keeps the region, type and status filters and restarts paging at
        // offset 0.
        filteChangeElectrics();
    }
}
