/*
 * Lists gas devices from the gas service page by page, with a text search and a status tab filter.
 * onUrl turns the search text and the selected tab's status into a query suffix held in url.
 * onRequest sends that suffix with startIndex and limit, and responseProcessor turns each returned
 * item into a five-line row whose object is the Device. Tab changes, a search result, reSet and
 * every onResume call refreshList. Tapping a row opens the device detail screen by id, and the
 * action button opens the add screen.
 */
package com.lordeno.lianfireplaceapp.module.Gas.NaturalGas;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrolio.mylibrary.Usal.UsualData;
import com.obrolio.mylibrary.Usal.UsualItemAdapter;
import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.Base.ListHttpActivity;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.Base.SearchActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GasListActivity extends ListHttpActivity {
    protected TextView search_tv;
    private ImageView actionButton;
    public TabLayout tabLayout;
    /**
     * Status filter sent as curStatus; empty means the all tab and no filter.
     */
    private String type = "";
    /**
     * One handler shared by every page request.
     */
    ResponseProcessor responseProcessor = new ResponseProcessor(this) {
        @Override
        public void onSuccess(final String responseString) {
            try {
                BaseActivity.loginData = new JSONObject(responseString);
                // total is the server's full count and is kept in totalCount for paging; items
                // holds only the current page.
                totalCount = BaseActivity.loginData.getInt("total");
                JSONArray jar = BaseActivity.loginData.getJSONArray("items");
                String s = jar.toString();
                Gson gson = new Gson();
                // The TypeToken keeps the List<Device> element type, which erasure would otherwise
                // lose, so Gson builds Device objects.
                Type listType = new TypeToken<List<Device>>() {
                }.getType();
                List<Device> fireDates = gson.fromJson(s, listType);

                for (int i = 0; i < fireDates.size(); i++) {
                    UsualData usualData;
                    Device fireDate = fireDates.get(i);
                    // Row texts in order are name, imei, unit, location and gas reading; e.g. a
                    // gas value of 12 shows the concentration label followed by 12%LEL.
                    usualData = new UsualData(null, new String[]{fireDate.getDeviceName(), fireDate.getImei(), fireDate.getUnitName(), fireDate.getDeviceLocation(), "燃气浓度 " + fireDate.getGas() + "%LEL"});
                    usualData.setObj(fireDate);
                    // The Device is kept on the row for the click handler. completed runs only
                    // after the whole page has been added.
                    list.add(usualData);
                }
                completed();

            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(final int statusCode) {
            endRequest();
        }
    };


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseAdapter = new UsualItemAdapter(this, R.layout.item_gas_info2, list);
        listView.setAdapter(baseAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            UsualData usualData = (UsualData) list.get(position);
            final Device fireDate = (Device) usualData.getObj();
            // Only the device id is passed, under the key "Modify".
            startActivity(MoreDetailGasDeviceActivity.class, "Modify", fireDate.getDeviceId());

        });


        search_tv = (TextView) findViewById(R.id.search_tv);
        search_tv.setHint("设备模糊搜索");
        // The current text is passed along as the data extra, and the result comes back under
        // request code 1.
        search_tv.setOnClickListener((v) -> {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("title", "请输入你要查找的设备名或者imei值");
            intent.putExtra("data", search_tv.getText().toString());
            startActivityForResult(intent, 1);
        });

        actionButton = (ImageView) findViewById(R.id.fb);
        actionButton.setOnClickListener((view) -> {
            startActivity(AddGasActivity.class);
        });
        tabLayout = (TabLayout) findViewById(R.id.tab);
        tabLayout.addTab(tabLayout.newTab().setText("全部"));
        tabLayout.addTab(tabLayout.newTab().setText("在线"));
        tabLayout.addTab(tabLayout.newTab().setText("离线"));
        tabLayout.addTab(tabLayout.newTab().setText("报警"));
        tabLayout.addTab(tabLayout.newTab().setText("燃气泄漏"));
        tabLayout.addTab(tabLayout.newTab().setText("一氧化碳泄漏"));
        tabLayout.addTab(tabLayout.newTab().setText("故障"));
        tabLayout.addTab(tabLayout.newTab().setText("低电"));
        tabLayout.addTab(tabLayout.newTab().setText("拆开"));
        tabLayout.addTab(tabLayout.newTab().setText("温度过高"));
        // The switch matches the visible tab labels. If a label changes without a matching case,
        // its text falls to the default branch, which clears type and sends no filter.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                String s = (String) tab.getText();
                switch (s) {
                    case "全部":
                    default:
                        type="";
                        break;
                    case "在线":
                        type = "online";
                        break;
                    case "离线":
                        type = "offline";
                        break;
                    case "报警":
                        type = "alarm";
                        break;
                    case "燃气泄漏":
                        type = "gasLeak";
                        break;
                    case "一氧化碳泄漏":
                        type = "coLeak";
                        break;
                    case "故障":
                        type = "fault";
                        break;
                    case "低电":
                        type = "lowPower";
                        break;
                    case "拆开":
                        type = "open";
                        break;
                    case "温度过高":
                        type = "temp";
                        break;
                }


                // Each new selection reloads the list with the new type; reselecting the current
                // tab does nothing.
                refreshList();
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {

            }
        });

    }


    @Override
    public int TopTitBodyId() {
        title.setText("可燃气列表");
        return R.layout.activity_gas_list;
    }

    @Override
    public void reSet() {
        search_tv.setText("");
        // Moving to tab 0 from another tab also fires onTabSelected, which clears type and
        // refreshes as well.
        tabLayout.getTabAt(0).select();
        refreshList();
    }

    @Override
    protected void onUrl() {
        // Rebuilt from scratch each time. For example, a search for abc on the online tab gives
        // &keyWord=abc&curStatus=online, while no search on the all tab leaves url empty.
        url = "";
        String temp = search_tv.getText().toString();
        if (!temp.equals(""))
            url += "&keyWord=" + temp;
        if (!type.equals(""))
            url += "&curStatus=" + type;

    }

    @Override
    protected void onRequest() {
        // Uses url as last set by onUrl, so the filter must be built before this runs.
        doGetUrlLimit(AppData.getReqUrl("/ifiregasservice"), "/api/v1.0.0/gas", startIndex, limit, url, responseProcessor);

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the search screen; its Result text becomes the new keyword.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String s = data.getStringExtra("Result");
            search_tv.setText(s);
            Toast.makeText(context, "搜索成功", Toast.LENGTH_SHORT).show();
            refreshList();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here also shows devices added or edited on screens opened from this list.
        refreshList();
    }
}
