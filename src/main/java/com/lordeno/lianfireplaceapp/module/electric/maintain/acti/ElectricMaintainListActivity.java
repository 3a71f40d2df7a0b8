/*
 * Shows a paged list of electric maintenance records that the user narrows by maintenance type,
 * time range, device name and region. Each filter change sets the filter fields and resets
 * page_start, then `_loadMaints` builds a GET query from those fields. The response callback
 * parses the JSON into `maintainListJson` and posts `GET_MAINTAIN_SUCCESS` to `handler`. The
 * handler advances `page_start` and calls `processData`, which rebuilds the adapter and the page
 * summary. Edit and add screens are opened for a result, and either result resets every filter and
 * reloads from offset 0.
 */
package com.lordeno.lianfireplaceapp.module.electric.maintain.acti;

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
import com.lordeno.lianfireplaceapp.domain.ElectricMaintain;
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.libs.spinner.views.OnSpinnerItemSelectedListener;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.module.commons.CommonSearchActivity;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.electric.maintain.adapter.ElectricMaintainListAdapter;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 电气维护记录查询页面,附带新增维护记录入口
 */
public class ElectricMaintainListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Message code posted by the response callback once `maintainListJson` holds a parsed
     * response; `handler` only reacts to this value.
     */
    private static final int GET_MAINTAIN_SUCCESS = 1;
    private AppData appData;

    private List<ElectricMaintain> maintainList;
    /**
     * Written by the HTTP callback and read later by `handler`, so it carries the latest response
     * between the two.
     */
    private JSONObject maintainListJson;

    private NiceSpinner maintype_spinner;
    private NiceSpinner time_spinner;
    //处理类型
    private String maintainType = "";
    //时间
    private String timeQ = "";

    private PullRefreshLayout mySwipeRefreshLayout;

    private RecyclerView recyclerView;

    /**
     * Colour resources handed to the pull-to-refresh indicator.
     */
    private int[] colors = new int[]{R.color.lian_gray, R.color.lian_orange, R.color.blue, R.color.colorPrimary};
    /**
     * Page size: sent as the `limit` parameter, added to `page_start` after each load, and used as
     * the divisor for the page count.
     */
    private final static int page_limit = 20;

    private ImageButton back_el_maint;
    private ImageButton b_add_maint;
    private TextView b_refresh;

    private ImageView clear_srch;
    private TextView srch_name;
    //设备名
    private String deviceName = "";
    private TextView region_filters;

    private TextView b_region_filter;
    private String unitId;
    private String unitName;
    private String deviceId;
    private String placeId;
    private String placeName;


    //页码
    private TextView list_page;
    private ImageView img_list_null;


    private static final String TAG = "ElectricMaintainList";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String community = "";
    /**
     * Offset of the next page to request. It is reset to 0 by any filter change and grows by
     * `page_limit` after every successful response.
     */
    private int page_start = 0;
    /**
     * Key passed to `appData.getMapUrl` to obtain the base address of the maintenance query.
     */
    private String queryUrl ="ELEC_GET_MAINTAINS";

    /**
     * Created on the activity's main thread, so `handleMessage` runs there and may touch views
     * even if the HTTP callback does not.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_MAINTAIN_SUCCESS://获取维护记录
                    mySwipeRefreshLayout.setRefreshing(false);

                    // Advancing here means the next pull-to-refresh requests the following page.
                    // For example, after the first load 0 becomes 20, so the next request uses
                    // `start=20&limit=20`.
                    page_start+=page_limit;
                    processData(maintainListJson);

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_maintain_list);
        // `appData` must be set before `initRecord`, because `_loadMaints` reads the base URL and
        // token header from it.
        initData();
        initView();
        initRecord();
    }

    private void initData() {
        appData = (AppData) getApplicationContext();
    }

    private void initView() {
        srch_name = (TextView) findViewById(R.id.srch_name);
        srch_name.setOnClickListener(this);

        b_region_filter = (TextView) findViewById(R.id.b_region_filter);
        b_region_filter.setOnClickListener(this);

        back_el_maint = (ImageButton) findViewById(R.id.back_el_maint);
        back_el_maint.setOnClickListener(this);
        b_refresh = (TextView) findViewById(R.id.b_refresh);
        b_refresh.setOnClickListener(this);
        b_add_maint = (ImageButton) findViewById(R.id.b_add_maint);
        b_add_maint.setOnClickListener(this);

        clear_srch = (ImageView) findViewById(R.id.clear_srch);
        clear_srch.setOnClickListener(this);

        region_filters = (TextView) findViewById(R.id.region_filters);
        img_list_null = (ImageView)findViewById(R.id.img_list_null);

        list_page = (TextView) findViewById(R.id.list_page);

        maintype_spinner = (NiceSpinner) findViewById(R.id.maintype_spinner);
        time_spinner = (NiceSpinner) findViewById(R.id.time_spinner);

        // The displayed labels come from `maintainTypeT`/`timeQT`, while the selected position
        // indexes `maintainType`/`timeQ`, so each pair of arrays must stay the same length and
        // order.
        List<String> maintArray = new LinkedList<>(Arrays.asList(CommonConstants.maintainTypeT));
        maintype_spinner.attachDataSource(maintArray);

        List<String> timeArray = new LinkedList<>(Arrays.asList(CommonConstants.timeQT));
        time_spinner.attachDataSource(timeArray);

        maintype_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);

                // Position 0 maps to `maintainType[0]`; an empty value there leaves the parameter
                // out of the query.
                maintainType = CommonConstants.maintainType[position];
                filteChangeMaints();
            }
        });

        time_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);

                timeQ = CommonConstants.timeQ[position];
                filteChangeMaints();
            }
        });

        // Placeholder text shown until the user picks an entry.
        time_spinner.setText("选择时间");
        maintype_spinner.setText("选择处理类型");
        

        // use a linear layout manager
        recyclerView = (RecyclerView) findViewById(R.id.maint_list);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //列表项分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);


        mySwipeRefreshLayout = (PullRefreshLayout) findViewById(R.id.maint_swiperefresh);
        mySwipeRefreshLayout.setColorSchemeColors(colors);
        mySwipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Does not reset `page_start`, so each pull fetches the next offset. The list then
                // shows only that page's items.
                pageMaints();
            }
        });
    }

    private void initRecord() {
        loadAllMaints();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_el_maint:
                finish();
                break;
            case R.id.b_refresh:
                loadAllMaints();
                break;
            case R.id.srch_name:
                Intent intent1 = new Intent(ElectricMaintainListActivity.this, CommonSearchActivity.class);
                // Request code 19 is handled in `onActivityResult` by `doSearchDeviceName`.
                startActivityForResult(intent1, 19);
                break;

            case R.id.b_region_filter:
                Intent intent2 = new Intent(ElectricMaintainListActivity.this, DistrictSelectionActivity.class);
                // Request code 11 routes the chosen region to `doFiterRegion`.
                startActivityForResult(intent2, 11);
                break;
            case R.id.b_add_maint:
                Intent intent3 = new Intent(ElectricMaintainListActivity.this, MaintainAddActivity.class);
                // Forwards the current device, place and unit fields to the add screen. Request
                // code 40 triggers a full reload when a record is added.
                intent3.putExtra("deviceId", deviceId);
                intent3.putExtra("deviceName", deviceName);
                intent3.putExtra("placeId", placeId);
                intent3.putExtra("placeName", placeName);
                intent3.putExtra("unitId", unitId);
                intent3.putExtra("unitName", unitName);
                startActivityForResult(intent3, 40);
                break;
            case R.id.clear_srch:
                deviceName = "";
                // Hidden once the name filter is cleared. It is shown again only when a non-empty
                // name comes back from the search screen.
                clear_srch.setVisibility(View.INVISIBLE);
                srch_name.setText("");
                filteChangeMaints();
                break;
        }
    }

    /**
     * Returns every filter and the offset to its initial state: empty strings mean "no filter" for
     * `_loadMaints`, and `page_start` goes back to 0.
     */
    private void initFileters() {
        page_start = 0;
        timeQ = "";
        maintainType = "";
        deviceName = "";
        community = "";
        street = "";
        district = "";
        city = "";
        province = "";

        srch_name.setText("");
        region_filters.setText("");

        // Moves both spinners back to their first entries so that the UI matches the cleared
        // `timeQ` and `maintainType`.
        maintype_spinner.setSelectedIndex(0);
        time_spinner.setSelectedIndex(0);

        if (clear_srch.getVisibility() == View.VISIBLE) {
            clear_srch.setVisibility(View.GONE);
        }
    }

    /**
     * 查询全部维护记录
     */
    private void loadAllMaints() {
        // Clearing the filters first ensures that the refresh button and the edit/add results
        // always fetch the first unfiltered page.
        initFileters();
        _loadMaints();
    }

    /**
     * 分页查询
     */
    private void pageMaints() {
        // Keeps the current filters and offset, so the request continues from where the last
        // response left `page_start`.
        _loadMaints();
    }

    /**
     * 判断条件改变维护记录
     */
    private void filteChangeMaints() {
        // The filters have already been updated by the caller; restarting at offset 0 keeps pages
        // from a different query from being mixed in.
        page_start = 0;
        _loadMaints();
    }


    /**
     * Builds the HTML summary of total records and total pages, with both numbers coloured blue.
     */
    private static Spanned formatHtmlPage(int totalCount) {
        String normalFont = "<font color='#1E90FF'>";
        StringBuilder strBuilder = new StringBuilder();
        int totalPage = 0;
        if (totalCount > 0)
            totalPage = (totalCount + page_limit - 1) / page_limit;

        strBuilder.append("总数").append(" ").append(normalFont).append(totalCount).
                append("</font>").append("条,").
                append("共").append(" ").append(normalFont).
                append(totalPage).append("</font>").append("页");

        return Html.fromHtml(strBuilder.toString());
    }

    private void updatePage(int total) {
        // With no records the adapter is removed and the empty-list image replaces the list. The
        // summary is still rendered, showing zeros.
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
     * The query always carries `start` and `limit`. Each filter is appended only when it is
     * neither null nor empty, so a missing intent extra simply drops that parameter.
     */
    private void _loadMaints() {
        //start从0开始
        String url = appData.getMapUrl(queryUrl) +
                "?start=" + page_start + "&limit=" + ElectricMaintainListActivity.page_limit;
        if (deviceName != null && !"".equals(deviceName)) {
            // `deviceName` is free text from the search screen, so it is percent-encoded with
            // `Uri.encode`. The other values are appended exactly as they are held.
            url += "&deviceName=" + Uri.encode(deviceName);
        }

        if (maintainType != null && !"".equals(maintainType)) {
            url += "&maintainType=" + maintainType;
        }

        if (timeQ != null && !"".equals(timeQ)) {
            url += "&timeQuery=" + timeQ;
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
        // Only a response that parses as a JSON object reaches `handler`. If parsing throws, the
        // stack trace is printed, no message is sent, and neither `page_start` nor the list
        // changes.
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String jsonStr) {
                try {
                    Message msg = handler.obtainMessage();
                    // Stored before the message is sent, so `handleMessage` reads this response
                    // when it runs.
                    maintainListJson = new JSONObject(jsonStr);
                    msg.what = GET_MAINTAIN_SUCCESS;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        // The same `handler` is given to the processor; what the processor does with it is defined
        // in `ResponseProcessor2`.
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doGet(url, appData.getTokenHeader(), responseProcessor);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves the filters and list untouched. Every other result code
        // falls through to the request-code switch.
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
            // Results 38 (edit) and 40 (add) reset all filters and reload from the first page.
            case 38:
            case 40:
                loadAllMaints();
                break;
        }
    }

    /**
     * Region extras that are absent come back as null, which `_loadMaints` treats as no filter for
     * that level.
     */
    private void doFiterRegion(Intent data) {
        province = data.getStringExtra("province");
        city = data.getStringExtra("city");
        district = data.getStringExtra("district");
        street = data.getStringExtra("street");
        community = data.getStringExtra("community");

        // Shows the chosen region, formatted by `UIDataRender`, before the list is reloaded from
        // offset 0.
        region_filters.setText(UIDataRender.formatRegion(
                province,city,district,street,community));
        filteChangeMaints();
    }

    private void doSearchDeviceName(Intent data) {
        String deviceName = data.getStringExtra("deviceName");
        // A null or empty result clears the name filter instead of searching for an empty name.
        if (deviceName == null || "".equals(deviceName)){
            clear_srch.setVisibility(View.INVISIBLE);
            this.deviceName = "";
        }else{
            clear_srch.setVisibility(View.VISIBLE);
            this.deviceName = deviceName;
        }
        srch_name.setText(this.deviceName);
        filteChangeMaints();
    }

    private void processData(JSONObject _maintainListJson) {
        // The previous page's list is emptied before the new response is examined, even when that
        // response turns out to be a failure.
        if (maintainList != null)
            maintainList.clear();

        try {
            // A false `success`, a missing key or malformed items all end in `updatePage(0)`,
            // which shows the empty state.
            if (_maintainListJson.getBoolean("success")) {
                int total = _maintainListJson.getInt("total");
                Log.i(TAG, "loadElectricData:" + total);
                if (total > 0) {
                    recyclerView.setVisibility(View.VISIBLE);

                    updatePage(total);

                    // `fastjson` maps each element of `items` onto `ElectricMaintain`. The list
                    // then holds only this page, not the earlier ones.
                    maintainList = JSON.parseArray(_maintainListJson.
                            getJSONArray("items").toString(), ElectricMaintain.class);

                    ElectricMaintainListAdapter adapter = new ElectricMaintainListAdapter(this, maintainList);
                    adapter.setOnItemClickListener(new ListOnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int postion) {
                            Intent intent = new Intent(ElectricMaintainListActivity.this, MaintainEditActivity.class);
                            // The clicked record is serialised back to JSON and passed to the edit
                            // screen. Request code 38 reloads everything after an edit.
                            intent.putExtra("maintain", JSON.toJSONString(maintainList.get(postion)));
                            startActivityForResult(intent, 38);
                        }
                    });
                    recyclerView.setAdapter(adapter);

                } else {
                    updatePage(0);
                }
            } else {
                updatePage(0);
            }
        } catch (Exception e) {
            updatePage(0);
        }
    }
}
