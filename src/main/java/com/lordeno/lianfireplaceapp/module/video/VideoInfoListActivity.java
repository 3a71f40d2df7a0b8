/*
 * Lists cameras fetched page by page from the video service and opens PlayActivity for a tapped
 * row. Each VideoData parsed from a response becomes a UsualData row showing device name, company,
 * place and camera location. The VideoData itself is stored as the row's obj so the click handler
 * can pass it on under "key". onResume calls the base-class refreshList, and onRequest supplies
 * the paged request that fills the shared list.
 */
package com.lordeno.lianfireplaceapp.module.video;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrolio.mylibrary.Usal.UsualData;
import com.obrolio.mylibrary.Usal.UsualItemAdapter;
import com.lordeno.lianfireplaceapp.Base.ListHttpActivity;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.R;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoListActivity extends ListHttpActivity {
    String url = "/api/v1.0.0/cameras";
    List<VideoData> fireDates;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter wraps the base-class list, so rows appended in onSuccess appear once
        // notifyDataSetChanged runs.
        baseAdapter = new UsualItemAdapter(this, R.layout.unit2_item, list);
        listView.setAdapter(baseAdapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Both casts hold because onSuccess adds only UsualData rows whose obj is a VideoData.
            UsualData usualData = (UsualData) list.get(position);
            VideoData videoData = (VideoData) usualData.getObj();
            startActivity(PlayActivity.class,"key",videoData);
        });
    }

    @Override
    protected void onUrl() {

    }

    @Override
    protected void onRequest() {
        // Cameras come from the video service path, a page at a time. The response's "total" and
        // "items" are read.
        doGetUrlLimit(appData.getReqUrl("/ifirevideoservice"), url, startIndex, limit, "", new ResponseProcessor(this) {
            @Override
            public void onSuccess(String result) {
                try {
                    // A response without "total" or "items" throws JSONException, which is caught.
                    // In that case no rows are added.
                    JSONObject json = new JSONObject(result);
                    // The value is stored in the base-class totalCount.
                    totalCount = json.getInt("total");
                    JSONArray jar = json.getJSONArray("items");
                    // The array is turned back into a string so Gson can map it to
                    // List<VideoData>. The anonymous TypeToken subclass keeps the generic element
                    // type available at runtime.
                    String s = jar.toString();
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<VideoData>>() {
                    }.getType();
                    fireDates = gson.fromJson(s, type);
                    for (VideoData vd : fireDates) {
                        UsualData usualData = new UsualData(null,
                                vd.getDeviceName(),
                                vd.getCompany(),
                                vd.getPlaceName(),
                                vd.getCameraLocation());
                        usualData.setObj(vd);
                        list.add(usualData);
                    }
                    baseAdapter.notifyDataSetChanged();
                }catch (JSONException e ){
                    e.printStackTrace();
                }
                // completed runs even after a JSONException, so the request finishes either way. A
                // failed request calls endRequest instead.
                completed();
            }

            @Override
            public void onFailure(int errorCode) {
                endRequest();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is refreshed on every resume, including on return from PlayActivity.
        refreshList();
    }

    @Override
    public int TopTitBodyId() {
        title.setText("监控列表");
        return R.layout.activity_video_info_list;
    }
}
