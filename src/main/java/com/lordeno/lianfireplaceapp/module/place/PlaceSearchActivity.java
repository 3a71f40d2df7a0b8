/*
 * Lets the user search places by name and send one back as this screen's result. Tapping the
 * search label or pulling down to refresh sends a GET for up to 30 places whose names match the
 * typed text. The response callback stores the parsed JSON in a field and posts a message to the
 * Handler, which stops the spinner and passes that JSON to processData. processData shows either
 * the empty-state image or a list, and tapping a row closes the screen with result code 101 and
 * the chosen place as a JSON string extra.
 */
package com.lordeno.lianfireplaceapp.module.place;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.place.adapter.PlaceOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.place.adapter.fuzzy.PlaceFuzzyListAdapter;
import com.lordeno.lianfireplaceapp.module.place.domain.PlaceSel;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.widget.PlaceListView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class PlaceSearchActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "PlaceListActivity";

    private AppData appData;
    private String placeName = "";
    // 下拉刷新进度的颜色
    private int[] colors = new int[]{R.color.lian_gray, R.color.lian_orange, R.color.blue, R.color.colorPrimary};

    //请求URL
    private static final String queryUrl = "/ifiresecurityservice/api/v1.0.0/places/namefuzzy";

    /**
     * Message code the Handler treats as a finished query; any other code only stops the refresh
     * spinner.
     */
    private static final int GET_PLACE_SUCCESS = 1;
    private RecyclerView recyclerView;
    /**
     * Maximum number of rows asked of the server, sent as the limit query parameter.
     */
    private static final int limit = 30;

    /**
     * Last parsed response: the network callback writes it just before posting GET_PLACE_SUCCESS,
     * and the Handler reads it when that message arrives.
     */
    private JSONObject PlaceData;
    /**
     * Rows of the current result: null until the first non-empty successful response, replaced on
     * each later one, and indexed by row clicks.
     */
    private List<PlaceSel> placeList = null;
    private PlaceListView place_list;
    private TextView psearch_name;
    private ImageButton back_place_search;
    private PullRefreshLayout mySwipeRefreshLayout;

    private ImageView img_list_null;
    private TextView b_psearch;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_search);
        initParam();
        initView();
    }

    private void initParam() {
        appData = (AppData) getApplicationContext();
    }


    private void initView() {
        psearch_name = (TextView) findViewById(R.id.psearch_name);
        back_place_search = (ImageButton) findViewById(R.id.back_place_search);
        back_place_search.setOnClickListener(this);
        b_psearch = (TextView) findViewById(R.id.b_psearch);
        b_psearch.setOnClickListener(this);

        img_list_null = (ImageView)findViewById(R.id.img_psellist_null);
        recyclerView = (RecyclerView) findViewById(R.id.placesel_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);
        //设置下拉刷新
        mySwipeRefreshLayout = (PullRefreshLayout) findViewById(R.id.place_swiperefresh);
        mySwipeRefreshLayout.setColorSchemeColors(colors);
        mySwipeRefreshLayout.setRefreshStyle(1);
        mySwipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reruns the same query as the search label, using whatever text is in
                // the field at that moment.
                _queryPlaceFromRemote();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_place_search:
                finish();
                break;
            case R.id.b_psearch:
                _queryPlaceFromRemote();
                break;
        }
    }

    private void _queryPlaceFromRemote() {
        this.placeName = psearch_name.getText().toString();

        String requestUrl = AppData.getReqUrl(queryUrl);
        requestUrl += "?limit=" + limit;
        // For input "A B" the URL becomes getReqUrl(queryUrl) + "?limit=30&placeName=A%20B". A
        // blank or whitespace-only name leaves out placeName, so only the limit is sent.
        if (StringUtils.isNotBlank(this.placeName)) {
            requestUrl += "&placeName=" + Uri.encode(this.placeName);
        }
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String body) {
                try {
                    Message message = handler.obtainMessage();
                    // PlaceData is set before the message is sent, so the Handler reads this body.
                    // If the body is not a JSON object, the code throws here and this callback
                    // sends no message.
                    PlaceData = new JSONObject(body);
                    message.what = GET_PLACE_SUCCESS;
                    handler.sendMessage(message);// 向Handler发送消息

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(this.appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doGet(requestUrl, this.appData.getTokenHeader(), responseProcessor);
    }

    /**
     * 根据结果数量切换列表与空视图
     *
     * @param total
     */
    private void updatePage(int total) {
        // A zero or negative total detaches the adapter and hides the list. The positive branch
        // only toggles visibility and leaves it to processData to attach the new adapter.
        if (total <= 0) {
            recyclerView.setAdapter(null);
            recyclerView.setVisibility(View.GONE);
            img_list_null.setVisibility(View.VISIBLE);
        } else {
            img_list_null.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void processData(JSONObject data) {
        boolean success = false;
        // Empties the previous rows first; any later failure ends in the empty view through
        // updatePage(0).
        if (this.placeList != null) {
            this.placeList.clear();
        }
        try {
            success = data.getBoolean("success");
            //如果请求结果表示没有异常
            if (success) {
                // For {"success":true,"total":2,"items":[{...},{...}]}, the list becomes visible
                // and two rows are built. total decides visibility, while the row count comes from
                // the items array.
                int total = data.getInt("total");
                if (total > 0) {
                    //先隐藏场所为空视图

                    updatePage(total);
                    String items = data.getJSONArray("items").toString();
                    this.placeList = JSON.parseArray(items, PlaceSel.class);
                    PlaceFuzzyListAdapter placeAdapter = new PlaceFuzzyListAdapter(this, placeList);
                    placeAdapter.setItemClickListener(new PlaceOnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            PlaceSel info = placeList.get(position);
                            if (info != null) {
                                Intent intentTemp = new Intent();
                                // The chosen place goes back as a fastjson string under the
                                // "PlaceSel" key with result code 101, and the screen closes.
                                String jsonStr = JSON.toJSONString(info);
                                intentTemp.putExtra("PlaceSel", jsonStr);
                                setResult(101, intentTemp);
                                finish();
                            }
                        }
                    });
                    recyclerView.setAdapter(placeAdapter);
                } else {
                    updatePage(0);
                }
            } else {
                updatePage(0);
            }
        } catch (Exception ex) {
            // Any parse error, such as a missing success, total or items key, falls back to the
            // empty view.
            updatePage(0);
        }
    }


    /****
     * 处理查询结果的Handler
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with no arguments while the activity is constructed, so its
            // messages are handled on that thread's looper, where views can be updated. Every
            // message stops the pull-to-refresh spinner first.
            mySwipeRefreshLayout.setRefreshing(false);
            super.handleMessage(msg);
            if (msg.what == GET_PLACE_SUCCESS) {
                processData(PlaceData);
            }
        }

    };
}
