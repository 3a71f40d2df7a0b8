/*
 * Lists hand-device alarms in three tabs (current alarms, historical alarms and events), fetched
 * from the "/ifirehandservice" base. Selecting a tab sets requestType and queryUrl, builds a new
 * adapter whose binder picks the row icon, and refreshes the list. onRequest joins the service
 * base with queryUrl, and the shared responseProcessor turns the JSON "total" and "items" into
 * AlarmsData rows wrapped in UsualData. Tapping a row in the first two tabs opens
 * HandAlarmPopUpActivity with the alarm and the label from getType; the event tab installs a click
 * handler that does nothing.
 */
package com.lordeno.lianfireplaceapp.module.Handel.Alarms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrolio.mylibrary.Tool.L;
import com.obrolio.mylibrary.Usal.UsualData;
import com.obrolio.mylibrary.Usal.UsualItemAdapter;
import com.lordeno.lianfireplaceapp.Base.ListHttpActivity;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.AlarmsData;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandAlarmListActivity extends ListHttpActivity {
    /**
     * Starts at the current-alarm path so the first load, before any tab is touched, matches the
     * first tab and the default requestType of 0.
     */
    private String queryUrl = getCurrentUrl();
    int requestType;
    TabLayout tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binder only swaps the row icon; the row texts come from the string arrays built in
        // onSuccess.
        baseAdapter = new UsualItemAdapter(context, R.layout.item_smoke_alarm2, list);
        ((UsualItemAdapter) baseAdapter).setUsualSetListener((view, post) -> {
            //设置Icon
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            icon.setImageResource(R.drawable.ic_alarm);
        });
        // getLv has to run after baseAdapter is assigned, because it attaches whatever adapter is
        // in baseAdapter at that moment to listView.
        getLv();
        tab = (TabLayout) findViewById(R.id.tab);
        tab.addTab(tab.newTab().setText("当前报警"));
        tab.addTab(tab.newTab().setText("历史报警"));
        tab.addTab(tab.newTab().setText("事件"));
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab1) {
                // The switch keys on the tab's visible text, so these case labels must stay
                // identical to the strings passed to addTab above.
                String text = (String) tab1.getText();
                // Every selection builds a fresh adapter over the same shared list, so each tab's
                // icon binder is set on the new adapter.
                baseAdapter = new UsualItemAdapter(context, R.layout.item_smoke_alarm2, list);
                UsualItemAdapter usualItemAdapter = (UsualItemAdapter) baseAdapter;
                switch (text) {
                    case "当前报警":
                        requestType = 0;
                        usualItemAdapter.setUsualSetListener((view, post) -> {
                            //设置Icon
                            ImageView icon = (ImageView) view.findViewById(R.id.icon);
                            icon.setImageResource(R.drawable.ic_alarm);
                        });
                        getLv();
                        queryUrl = getCurrentUrl();
                        refreshList();
                        break;
                    case "历史报警":
                        requestType = 1;
                        usualItemAdapter.setUsualSetListener((view, post) -> {
                            ImageView icon = (ImageView) view.findViewById(R.id.icon);
                            icon.setImageResource(R.drawable.ic_his2);
                        });
                        getLv();
                        queryUrl = getHisUrl();
                        refreshList();
                        break;
                    case "事件":
                        requestType = 2;
                        // The event tab clears the list and attaches the adapter itself instead of
                        // calling getLv, so its rows do not open the popup.
                        list.clear();
                        usualItemAdapter.setUsualSetListener((view, post) -> {
                            //设置Icon
                            ImageView icon = (ImageView) view.findViewById(R.id.icon);
                            icon.setImageResource(R.drawable.ic_event2);
                            TextView data4 = (TextView) view.findViewById(R.id.data4);
                            // Event rows hide the fourth text, which holds the getType label and
                            // is empty while requestType is 2.
                            data4.setVisibility(View.INVISIBLE);
                        });
                        listView.setAdapter(baseAdapter);
                        listView.setOnItemClickListener((parent, view, position, id) -> {
                        });
                        queryUrl = getEventUrl();
                        refreshList();

                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Clears the shared list, attaches the current baseAdapter and installs the click handler that
     * opens the popup for the tapped row.
     */
    protected UsualItemAdapter getLv() {
        list.clear();
        listView.setAdapter(baseAdapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            // position indexes list directly, so the adapter must be built over this same list for
            // the cast and lookup to match.
            UsualData usualData = (UsualData) list.get(position);
            // Read at tap time, so the label follows whichever tab is selected when the row is
            // tapped.
            String type = getType();
            AlarmsData eventInfo = (AlarmsData) usualData.getObj();
            Intent intent2 = new Intent(context, HandAlarmPopUpActivity.class);
            // HandAlarmPopUpActivity.initData reads these two keys; a "type" of "报警详情" makes the
            // popup hide its action toolbar.
            intent2.putExtra("smokeAlarm", eventInfo);
            intent2.putExtra("type", type);
            context.startActivity(intent2);
        });
        return (UsualItemAdapter) baseAdapter;
    }

    @Override
    public int TopTitBodyId() {
        title.setText("报警列表");
        return R.layout.activity_hand_alarm_list;
    }

    @Override
    protected void onUrl() {
        // url stays empty and is only passed on to doGetUrlLimit in onRequest.
        url = "";
    }

    /**
     * Maps requestType to a label: 0 gives "处理报警", 1 gives "报警详情", and any other value, including
     * the event tab's 2, gives an empty string.
     */
    String getType() {
        String type = "";
        if (requestType == 0) {
            type = "处理报警";
        }
        if (requestType == 1) {
            type = "报警详情";
        }
        return type;
    }

    @Override
    protected void onRequest() {
        // All branches send the same request; only queryUrl differs by tab. For example, on the
        // history tab the path is the "/ifirehandservice" base plus
        // "/api/v1.0.0/hands/alarms/his".
        switch (requestType) {
            case 0:
            case 1:
            case 2:
                doGetUrlLimit(AppData.getReqUrl("/ifirehandservice") + queryUrl, startIndex, limit, url, responseProcessor);
                break;
            default:
                doGetUrlLimit(AppData.getReqUrl("/ifirehandservice") + queryUrl, startIndex, limit, url, responseProcessor);
                break;
        }
    }

    ResponseProcessor responseProcessor = new ResponseProcessor(HandAlarmListActivity.this) {
        @Override
        public void onSuccess(String data) {
            try {
                loginData = new JSONObject(data);
                // The server's overall count goes into the base class field totalCount, separate
                // from how many items this response carries.
                totalCount = loginData.getInt("total");
                JSONArray jar = loginData.getJSONArray("items");
                String s = jar.toString();
                Gson gson = new Gson();
                // The TypeToken keeps the generic List<AlarmsData> type, so Gson can build a typed
                // list from the items array.
                Type type = new TypeToken<List<AlarmsData>>() {
                }.getType();
                List<AlarmsData> fireDates = gson.fromJson(s, type);
                L.d("AlarmListAdapter:fireDates:" + fireDates.size());
                for (int i = 0; i < fireDates.size(); i++) {
                    AlarmsData eventInfo = fireDates.get(i);
                    String type2 = getType();
                    // Four texts per row: device name, one info line joining imei, place, contact
                    // and admin path, alarm time, and the getType label.
                    UsualData usualData = new UsualData(null, new String[]{
                            eventInfo.getDeviceName(),
                            "imei:" + eventInfo.getImei() + ",场所:" + eventInfo.getPlaceName() + ",联系人:" + eventInfo.getContact() + ",发生地址:" + eventInfo.getAdminPath(),
                            eventInfo.getAlarmTime(),
                            type2
                    });
                    // The row keeps its AlarmsData so the click handler in getLv can pass it to
                    // the popup.
                    usualData.setObj(eventInfo);
                    list.add(usualData);
                }
                // Rows are appended to list; only getLv and the event tab clear it.
                completed();
                offProgress();
            } catch (Exception e) {
                e.printStackTrace();
                endRequest();
            }
        }

        @Override
        public void onFailure(int errorNo) {

            offProgress();
            endRequest();
        }
    };

    /**
     * The three paths are appended to the "/ifirehandservice" base in onRequest.
     */
    protected String getHisUrl() {
        return "/api/v1.0.0/hands/alarms/his";
    }

    protected String getCurrentUrl() {
        return "/api/v1.0.0/hands/alarms";
    }

    protected String getEventUrl() {
        return "/api/v1.0.0/hands/events";
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including right after onCreate, so the list reloads
        // after the popup closes.
        super.onResume();
        refreshList();
        openProgress("刷新中", "请等待");
    }

}
