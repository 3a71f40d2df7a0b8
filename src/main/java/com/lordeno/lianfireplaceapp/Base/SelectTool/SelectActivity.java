/*
 * Pages through the place list from the fire security service and shows each PlaceSelect by its
 * place name. The user picks one through MechAdapter, which returns it as "gridData". onRequest
 * asks for the page at startIndex and limit. onSuccess adds rows and calls completed, while
 * onFailure only calls endRequest. onResume calls refreshList each time the screen resumes.
 */
package com.lordeno.lianfireplaceapp.Base.SelectTool;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrolio.mylibrary.Usal.UsualData;
import com.lordeno.lianfireplaceapp.Base.ListHttpActivity;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.place.domain.PlaceSelect;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends ListHttpActivity {
    ResponseProcessor responseProcessor=new ResponseProcessor(this) {
        @Override
        public void onSuccess(String res) {
            try {
                loginData = new JSONObject(res);
                // The body must hold an "items" array. On any error, the stack trace is printed,
                // the rows parsed so far stay in the list, and endRequest is called instead.
                JSONArray jar=loginData.getJSONArray("items");
                String s=jar.toString();
                Gson gson=new Gson();
                Type type = new TypeToken<List<PlaceSelect>>(){}.getType();
                // Gson fills each PlaceSelect by matching the JSON field names of the items.
                List<PlaceSelect> placeSelects= gson.fromJson(s, type);
                for (int i=0;i<placeSelects.size();i++){
                    PlaceSelect fireDate=placeSelects.get(i);
                    UsualData usualData=new UsualData(null, new String[]{fireDate.getPlaceName()});
                    usualData.setObj(fireDate);
                    // Rows are appended to list rather than replacing it.
                    list.add(usualData);
                }
                completed();
            } catch (Exception e) {
                e.printStackTrace();
                endRequest();
            }
        }

        @Override
        public void onFailure(int code) {
            endRequest();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each row stores its PlaceSelect, which the adapter's data3 click hands back to the
        // caller.
        baseAdapter = new MechAdapter(this, R.layout.one_button_item_big,list);
        listView.setAdapter(baseAdapter);
    }

    @Override
    public int TopTitBodyId() {
        // Sets the title text as a side effect before giving back the body layout.
        title.setText("请选择场所");
        return R.layout.activity_select;
    }

    @Override
    protected void onUrl() {
        url="";
    }

    @Override
    protected void onRequest() {
        doGetUrlLimit(AppData.getReqUrl("/ifiresecurityservice"),"/api/v1.0.0/places/placelist",startIndex,limit,url,responseProcessor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }
}
