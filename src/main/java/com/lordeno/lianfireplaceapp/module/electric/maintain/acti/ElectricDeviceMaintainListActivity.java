/*
 * Shows the maintenance records of one device in a pull-to-refresh list, 20 records per request,
 * and opens MaintainAddActivity with the device's details or MaintainEditActivity for a tapped
 * record. Each load builds a URL from the device id and the current page_start, runs an HTTP GET,
 * stores the parsed reply in maintainListJson and posts GET_MAINTAIN_SUCCESS to the handler. The
 * handler then advances page_start and calls processData on the main thread. The refresh button
 * and results from the add and edit screens reload from offset 0, while a pull gesture requests
 * the next offset. processData replaces the list with the returned page and shows either the list
 * or an empty image with a total and page summary.
 */
package com.lordeno.lianfireplaceapp.module.electric.maintain.acti;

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
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.ElectricMaintain;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.electric.maintain.adapter.ElectricMaintainListAdapter;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.util.List;

import org.json.JSONObject;

public class ElectricDeviceMaintainListActivity extends AppCompatActivity implements View.OnClickListener {
	private static final String TAG ="ElectricDeviceMaint" ;
	private ImageButton back_el_maint, b_add_maint;
	private TextView b_refresh, list_page;
	private ImageView img_list_null;
	private RecyclerView recyclerView;
	/**
	 * Written by the HTTP success callback and read by the handler, and the handler message is
	 * sent only after this field is set.
	 */
	private JSONObject maintainListJson;
	private List<ElectricMaintain> maintainList;
	private final static int GET_MAINTAIN_SUCCESS = 1;
	private String deviceId, deviceName, placeId, placeName, unitId, unitName;
	private PullRefreshLayout mySwipeRefreshLayout;
	private int[] colors = new int[] { R.color.lian_gray, R.color.lian_orange, R.color.blue, R.color.colorPrimary };

	/**
	 * Offset sent as start; reset to 0 by loadAllMaints and raised by page_limit after each
	 * successful reply.
	 */
	private int page_start = 0;
	private static final int page_limit = 20;
	private String queryUrl = "ELEC_GET_DEV_MAINTAINS";
	private AppData appData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electric_maintain_dev_list);
		initView();
		initData();
	}

	private void initView() {
		appData = (AppData) getApplicationContext();
		// All six extras must be present, because toString is called on each result; only an empty
		// deviceId is handled, by a toast and an early return.
		deviceId = getIntent().getSerializableExtra("deviceId").toString();
		deviceName = getIntent().getSerializableExtra("deviceName").toString();
		placeId = getIntent().getSerializableExtra("placeId").toString();
		placeName = getIntent().getSerializableExtra("placeName").toString();
		unitId = getIntent().getSerializableExtra("unitId").toString();
		unitName = getIntent().getSerializableExtra("unitName").toString();
		if (StringUtils.isEmpty(deviceId)) {
			ToastUtils.showLong("参数获取失败");
			return;
		}

		back_el_maint = findViewById(R.id.back_el_maint);
		b_refresh = findViewById(R.id.b_refresh);
		img_list_null = findViewById(R.id.img_list_null);
		list_page = findViewById(R.id.list_page);
		back_el_maint.setOnClickListener(this);
		b_refresh.setOnClickListener(this);
		b_add_maint = findViewById(R.id.b_add_maint);
		b_add_maint.setOnClickListener(this);

		recyclerView = findViewById(R.id.maint_list);
		recyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		recyclerView.addItemDecoration(dividerItemDecoration);
		recyclerView.setHasFixedSize(true);

		mySwipeRefreshLayout = findViewById(R.id.maint_swiperefresh);
		mySwipeRefreshLayout.setColorSchemeColors(colors);

		// A pull does not reset page_start, so after the first load (start=0) a pull asks for
		// start=20, then 40, and so on.
		mySwipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageMaints();
			}
		});
	}

	private void initData() {
		// Without a device the views were not set up (initView), so nothing is loaded.
		if (StringUtils.isEmpty(deviceId)) {
			return;
		}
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
			case R.id.b_add_maint:
				Intent intent = new Intent(this, MaintainAddActivity.class);
				intent.putExtra("deviceId", deviceId);
				intent.putExtra("deviceName", deviceName);
				intent.putExtra("placeId", placeId);
				intent.putExtra("placeName", placeName);
				intent.putExtra("unitId", unitId);
				intent.putExtra("unitName", unitName);
				startActivityForResult(intent, 40);
				break;
		}
	}

	private void loadAllMaints() {
		page_start = 0;
		_loadMaints();
	}

	private void pageMaints() {
		_loadMaints();
	}

	private static Spanned formatHtmlPage(int total) {
		String normalFont = "<font color='#1E90FF'>";
		StringBuilder sb = new StringBuilder();
		int pages = 0;
		if (total > 0) {
			// Ceiling division: a total of 45 gives (45 + 19) / 20 = 3 pages and a total of 20
			// gives 1, while a total of 0 skips this and stays 0.
			pages = (total + page_limit - 1) / page_limit;
		}
		sb.append("总数 ");
		sb.append(normalFont);
		sb.append(total);
		sb.append("</font>");
		sb.append("条,");
		sb.append("共 ");
		sb.append(normalFont);
		sb.append(pages);
		sb.append("</font>");
		sb.append("页");
		return Html.fromHtml(sb.toString());
	}

	private void updatePage(int total) {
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

	private void _loadMaints() {
		// For example, with page_start 0 the address is the mapped base URL, then the device id,
		// then "?start=0&limit=20".
		String address = appData.getMapUrl(queryUrl) + deviceId + "?start=" + page_start + "&limit=" + page_limit;
		ResponseProcessor2 rp = new ResponseProcessor2() {
			@Override
			public void doSucess(String data) {
				try {
					Message ms = handler.obtainMessage();
					// A reply that is not valid JSON throws here, so no message is sent and the
					// handler does not run for it.
					maintainListJson = new JSONObject(data);
					ms.what = GET_MAINTAIN_SUCCESS;
					handler.sendMessage(ms);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		rp.setAppData(appData);
		rp.setContext(this);
		rp.setHandler(handler);
		HttpRequestUtils.doGet(address, appData.getTokenHeader(), rp);
	}

	private void processData(JSONObject electricsJson) {
		// The previous page's list is emptied before the new reply is read, and each load shows
		// only the page it returned, never an accumulation.
		if (maintainList != null) {
			maintainList.clear();
		}
		try {
			if (electricsJson.getBoolean("success") == false) {
				updatePage(0);
				return;
			}
			// A missing success or total key, or an items value that is not an array, throws and
			// falls to the catch below, which shows the empty state.
			int electricTotal = electricsJson.getInt("total");
			Log.i(TAG, "loadElectricData:" + electricTotal);
			if (electricTotal > 0) {
				recyclerView.setVisibility(View.VISIBLE);
				updatePage(electricTotal);
				maintainList = JSON.parseArray(electricsJson.getJSONArray("items").toString(), ElectricMaintain.class);
				ElectricMaintainListAdapter electricAdapter = new ElectricMaintainListAdapter(this, maintainList);
				electricAdapter.setOnItemClickListener(new ListOnItemClickListener() {
					@Override
					public void onItemClick(View itemView, int postion) {
						Intent intent = new Intent(ElectricDeviceMaintainListActivity.this, MaintainEditActivity.class);
						// The clicked record goes to the edit screen as a fastjson string, with
						// request code 39 so that its result triggers a reload.
						intent.putExtra("maintain", JSON.toJSONString(maintainList.get(postion)));
						startActivityForResult(intent, 39);
					}
				});
				recyclerView.setAdapter(electricAdapter);
			} else {
				updatePage(0);
			}
		} catch (Exception e) {
			updatePage(0);
		}
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so it uses the main
	 * looper and processData runs on the UI thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case GET_MAINTAIN_SUCCESS:
					mySwipeRefreshLayout.setRefreshing(false);
					// The offset advances before processData, whether or not the reply has
					// records.
					page_start = page_start + page_limit;
					processData(maintainListJson);
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen leaves the list as it is, and any other result from the add
		// (40) or edit (39) screen reloads from the first page.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
			case 40:
				loadAllMaints();
				break;
			case 39:
				loadAllMaints();
				break;
		}
	}
}
