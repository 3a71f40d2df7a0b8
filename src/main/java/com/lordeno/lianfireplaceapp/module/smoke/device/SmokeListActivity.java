/*
 * Shows a paged, filterable list of smoke devices. The filter fields (place, region levels, device
 * name, access type, status) and the page_start offset form shared state that _loadSmokes reads to
 * build the query URL. There are three entry points: loadAllSmokes resets every filter,
 * filteChangeSmokes resets only the offset, and pull-to-refresh (pageSmokes) keeps the current
 * offset. The success callback stores the JSON and posts a message. The handler stops the refresh
 * spinner, advances page_start and rebuilds the adapter from that response. The add, name-search
 * and region screens report back through onActivityResult under request codes 41, 19 and 11.
 */
package com.lordeno.lianfireplaceapp.module.smoke.device;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.libs.spinner.views.OnSpinnerItemSelectedListener;
import com.lordeno.lianfireplaceapp.module.commons.CommonSearchActivity;
import com.lordeno.lianfireplaceapp.module.smoke.device.adapter.SmokeListAdapter;
import com.lordeno.lianfireplaceapp.module.smoke.device.adapter.SmokeOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.smoke.device.constants.SmokeConstants;
import com.lordeno.lianfireplaceapp.module.smoke.device.domain.Smoke;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmokeListActivity extends AppCompatActivity implements View.OnClickListener {
    // 常量
    private static final String TAG = "SmokeList";
    private static final int GET_SMOKE_SUCCESS = 1;
    /**
     * Sent as the limit parameter, and also used for the offset step and the page-count
     * calculation.
     */
    private static final int page_limit = 20; // 每页显示条数

    // 区域选择定义
    private TextView region_filters;
    private TextView list_page;
    private ImageView img_list_null;
    private NiceSpinner accessType_spinner;
    private NiceSpinner devstatus_spinner;
    private RecyclerView recyclerView;
    private PullRefreshLayout mySwipeRefreshLayout;
    private ImageButton smoke_add;
    private ImageButton back_smoke;
    private TextView b_refresh;
    private TextView srch_name;
    private TextView b_region_filter;
    private ImageView clear_srch;

    // 智能烟感数据
    private List<Smoke> smokeList;
    /**
     * Holds the latest response between the network callback, which assigns it, and the handler,
     * which reads it.
     */
    private JSONObject smokeListJson;
    private AppData appData;
    /**
     * Comes from the launching intent; an empty or missing value means the list is not scoped to a
     * place and the add button stays hidden.
     */
    private String placeId = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String community = "";
    private String deviceName = "";
    private String accessType = "";
    /**
     * An empty string here and in the other filter fields means the parameter is left out of the
     * query.
     */
    private String curStatus = "";

    // 资源引用
    private int[] colors = {R.color.lian_gray, R.color.lian_orange, R.color.blue, R.color.colorPrimary};

    // 分页信息
    private int page_start = 0;

    // url信息
    private String queryUrl = "SMOKE_QUERY";

    // 事件处理
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SMOKE_SUCCESS:
                    mySwipeRefreshLayout.setRefreshing(false);
                    // The offset moves forward after every successful load, so the next pull
                    // fetches the following page. For example, the first load uses start=0 and the
                    // handler sets it to 20, so a pull then requests start=20&limit=20.
                    page_start += page_limit;
                    // processData builds a new adapter from this response alone, so the shown rows
                    // are replaced rather than appended.
                    processData(smokeListJson);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke_list);
        initView();
        loadAllSmokes();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        appData = (AppData) getApplicationContext();
        // getStringExtra may return null; blankj StringUtils.isEmpty treats null as empty, so
        // later checks still hold.
        placeId = getIntent().getStringExtra("placeId");
        smoke_add = findViewById(R.id.smoke_add);
        smoke_add.setOnClickListener(this);
        back_smoke = findViewById(R.id.back_smoke);
        back_smoke.setOnClickListener(this);
        b_refresh = findViewById(R.id.b_refresh);
        b_refresh.setOnClickListener(this);
        srch_name = findViewById(R.id.srch_name);
        srch_name.setOnClickListener(this);
        // 区域过滤
        b_region_filter = findViewById(R.id.b_region_filter);
        b_region_filter.setOnClickListener(this);
        region_filters = findViewById(R.id.region_filters);
        list_page = findViewById(R.id.list_page);
        img_list_null = findViewById(R.id.img_list_null);
        clear_srch = findViewById(R.id.clear_srch);
        clear_srch.setOnClickListener(this);

        // The add button shows only when a placeId is present and the user is a unit admin,
        // because the admin check below can hide it again.
        if (StringUtils.isEmpty(placeId)) {
            smoke_add.setVisibility(View.GONE);
        } else {
            smoke_add.setVisibility(View.VISIBLE);
        }

        // 单位管理员方可添加设备
        if (!appData.isUnitAdmin()) {
            smoke_add.setVisibility(View.GONE);
        }
        // 使用方式
        accessType_spinner = findViewById(R.id.accessType_spinner);
        // The spinner labels come from accessTypeT, while the chosen position indexes the parallel
        // accessType value array, so both arrays need the same length and order.
        List<String> accessTypeArray = new LinkedList<>(Arrays.asList(SmokeConstants.accessTypeT));
        accessType_spinner.attachDataSource(accessTypeArray);
        accessType_spinner.setSelectedIndex(0);
        accessType_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Picking a value resets the offset to 0 and reloads with the new access-type
                // filter.
                accessType = SmokeConstants.accessType[position];
                filteChangeSmokes();
            }
        });

        // 设备状态
        devstatus_spinner = findViewById(R.id.devstatus_spinner);
        List<String> deviceStatusArray = new LinkedList<>(Arrays.asList(SmokeConstants.deviceStatusT));
        devstatus_spinner.attachDataSource(deviceStatusArray);
        devstatus_spinner.setSelectedIndex(0);
        devstatus_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Same pairing as access type: the label from deviceStatusT maps to the value in
                // deviceStatus at the same position.
                curStatus = SmokeConstants.deviceStatus[position];
                filteChangeSmokes();
            }
        });

        recyclerView = findViewById(R.id.recycle_smoke_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.divider_recyclerview);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);

        // 下拉刷新
        mySwipeRefreshLayout = findViewById(R.id.smoke_swiperefresh);
        mySwipeRefreshLayout.setColorSchemeColors(colors);
        mySwipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh keeps the filters and page_start, so it asks for the page after
                // the last one loaded.
                pageSmokes();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.smoke_add:
                Intent it = new Intent(SmokeListActivity.this, SmokeAddActivity.class);
                it.putExtra("placeId", placeId);
                // Each request code here is matched in onActivityResult: 41 for add, 19 for name
                // search and 11 for region.
                startActivityForResult(it, 41);
                break;
            case R.id.back_smoke:
                this.finish();
                break;
            case R.id.b_refresh:
                loadAllSmokes();
                break;
            case R.id.clear_srch:
                // Clearing the name filter also hides the clear icon and the search text, then
                // reloads from offset 0 with the other filters unchanged.
                deviceName = "";
                clear_srch.setVisibility(View.GONE);
                srch_name.setText("");
                filteChangeSmokes();
                break;
            case R.id.srch_name:
                Intent in = new Intent(SmokeListActivity.this, CommonSearchActivity.class);
                startActivityForResult(in, 19);
                break;
            case R.id.b_region_filter: //区域搜索
                Intent intent = new Intent(SmokeListActivity.this, DistrictSelectionActivity.class);
                startActivityForResult(intent, 11);
                break;
        }
    }

    // 初始化过滤条件
    private void initFileters() {
        // Every filter and the offset are reset, but placeId is kept, so a scoped list stays
        // scoped after a full reload.
        page_start = 0;
        accessType = "";
        deviceName = "";
        community = "";
        street = "";
        district = "";
        city = "";
        province = "";
        curStatus = "";
        srch_name.setText("");
        region_filters.setText("");
        // The spinners are reset as well, so their shown choice matches the now-empty access-type
        // and status fields.
        accessType_spinner.setSelectedIndex(0);
        devstatus_spinner.setSelectedIndex(0);
        if (clear_srch.getVisibility() == View.VISIBLE) {
            clear_srch.setVisibility(View.GONE);
        }
    }

    // 加载智能设备列表
    private void loadAllSmokes() {
        initFileters();
        _loadSmokes();
    }

    // 分页
    private void pageSmokes() {
        _loadSmokes();
    }

    // 过滤刷新
    private void filteChangeSmokes() {
        // A changed filter restarts paging from the first page while the other filters stay as
        // they are.
        page_start = 0;
        _loadSmokes();
    }

    // 格式化总条数与页数
    private Spanned formatHtmlPage(int total) {
        int count = 0;
        if (total > 0) {
            // Ceiling division: with page_limit 20, a total of 45 gives 3 pages and 40 gives 2.
            // A total of 0 gives 0 pages.
            count = (total + page_limit - 1) / page_limit;
        }
        // Numbers are wrapped in blue font tags for Html.fromHtml; a total of 45 renders as "总数
        // 45条,共 3页" with 45 and 3 in blue.
        String font_blue = "<font color='#1E90FF'>";
        StringBuilder htmltext = new StringBuilder();
        htmltext.append("总数 ").append(font_blue).append(total).append("</font>").append("条,")
                .append("共 ").append(font_blue).append(count).append("</font>").append("页");
        return Html.fromHtml(htmltext.toString());
    }

    private void updatePage(int total) {
        // A total of zero or less clears the adapter, hides the list and shows the empty image;
        // both branches update the count text.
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

    private void _loadSmokes() {
        // For example, with page_start 0 and only deviceName "A" set, the URL is the mapped
        // SMOKE_QUERY base + "?start=0&limit=20&deviceName=A".
        String url = appData.getMapUrl(queryUrl) + "?start=" + page_start + "&limit=" + page_limit;
        if (!StringUtils.isEmpty(curStatus)) url += "&curStatus=" + curStatus;
        if (!StringUtils.isEmpty(placeId)) url += "&placeId=" + placeId;

        if (!StringUtils.isEmpty(deviceName)) url += "&deviceName=" + deviceName;
        if (!StringUtils.isEmpty(accessType)) url += "&accessType=" + accessType;

        // 行政区域
        if (!StringUtils.isEmpty(province)) url += "&province=" + province;
        if (!StringUtils.isEmpty(city)) url += "&city=" + city;
        if (!StringUtils.isEmpty(district)) url += "&district=" + district;
        if (!StringUtils.isEmpty(street)) url += "&street=" + street;
        if (!StringUtils.isEmpty(community)) url += "&community=" + community;

        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String result) {
                try {
                    Message msg = handler.obtainMessage();
                    // A body that is not a JSON object throws here, the catch swallows it, and no
                    // message is posted.
                    smokeListJson = new JSONObject(result);
                    msg.what = GET_SMOKE_SUCCESS;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doGet(url, appData.getTokenHeader(), responseProcessor);
    }

    // 处理完数据
    private void processData(JSONObject json) {
        // The previous page's items are dropped before the new response is read.
        if (smokeList != null) smokeList.clear();
        try {
            // The response must carry success, total and items; a missing key throws
            // JSONException, which the catch below turns into the empty state.
            if (json.getBoolean("success")) {
                int total = json.getInt("total");
                Log.i(TAG, "loadElectricData:" + total);
                if (total > 0) {
                    updatePage(total);

                    JSONArray array = json.getJSONArray("items");
                    // fastjson parses the items array again from its string form into Smoke
                    // objects.
                    smokeList = JSON.parseArray(array.toString(), Smoke.class);

                    final SmokeListAdapter adapter = new SmokeListAdapter(SmokeListActivity.this, smokeList);
                    // 响应Item点击
                    adapter.setOnItemClickListener(new SmokeOnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int postion) {

                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else {
                    // 当无数据时
                    updatePage(0);
                }
            } else {
                // 当无数据时
                updatePage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 当无数据时
            updatePage(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs request and result codes before any dispatch.
        Log.i("onActivityResult:", requestCode + ":" + resultCode);
        // A cancelled child screen leaves the filters and list as they were.
        if (resultCode == RESULT_CANCELED) return;
        // Only non-cancelled results reach this switch, and unknown request codes are ignored.
        switch (requestCode) {
            case 11: // 地址过滤
                doFiterRegion(data);
                break;
            case 19: // 设备名称搜索
                doSearchDeviceName(data);
                break;
            case 41:
                // After the add screen returns, the list reloads with all filters reset, so the
                // new device can appear on page one.
                loadAllSmokes();
                break;
        }
    }

    private void doFiterRegion(Intent data) {
        // Each region level is replaced from the result, and a missing extra becomes null, which
        // the isEmpty checks treat as unset.
        province = data.getStringExtra("province");
        city = data.getStringExtra("city");
        district = data.getStringExtra("district");
        street = data.getStringExtra("street");
        community = data.getStringExtra("community");
        // UIDataRender builds the shown region text from the same five values used in the query.
        region_filters.setText(UIDataRender.formatRegion(province, city, district, street, community));
        filteChangeSmokes();
    }

    // 设备名称查询
    private void doSearchDeviceName(Intent data) {
        // This local shadows the field, which is why the field is written through this.deviceName
        // below.
        String deviceName = data.getStringExtra("deviceName");
        // A null or empty name clears the filter and hides the clear icon; otherwise the icon is
        // shown so the user can remove the filter.
        if (deviceName == null || "".equals(deviceName)) {
            clear_srch.setVisibility(View.INVISIBLE);
            this.deviceName = "";
        } else {
            clear_srch.setVisibility(View.VISIBLE);
            this.deviceName = deviceName;
        }
        srch_name.setText(this.deviceName);
        // Both branches reload from offset 0 with the updated name filter.
        filteChangeSmokes();
    }
}
