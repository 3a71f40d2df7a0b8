/*
 * Base for one level of a tree picker. Each level reads a "json" extra and an optional "title"
 * extra, shows the title in main, then hands the JSON to the subclass's solveData to fill list and
 * listView. Because every open level registers in the shared activities list, finishAll can close
 * the whole stack of levels at once.
 */
package com.lordeno.lianfireplaceapp.Base.SelectTool;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrolio.mylibrary.Usal.UsualData;
import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.R;

import java.util.ArrayList;
import java.util.List;

public abstract class GridTreeActivity extends BaseActivity {
    protected String title;
    protected TextView tv;
    protected TextView main;
    protected ListView listView;
    protected List<UsualData> list = new ArrayList<>();
    protected String json;
    /**
     * Static and shared by all subclasses. Each instance is in it from onCreate to onDestroy, so
     * finishAll finishes the levels still open.
     */
    protected static List<AppCompatActivity> activities=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_postion);
        activities.add(this);
        Intent intent=getIntent();
        json=intent.getStringExtra("json");
        title = intent.getStringExtra("title");
        tv=findViewById(R.id.region);
        main=findViewById(R.id.main);
        if (title != null) {
            main.setText(title);
        }
        listView = findViewById(R.id.lv);
        // solveData is called only after all views are looked up, so subclasses can use tv and
        // listView inside it.
        solveData(json);
    }
    protected abstract void solveData(String data) ;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
    }
    public void finishAll(){
        for (AppCompatActivity a :
                activities) {

            a.finish();
        }
    }
}
