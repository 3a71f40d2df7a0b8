/*
 * Fills one tree level from JSON whose keys are built from getName; for example, "org" gives
 * orgName, orgId and orgLevel, plus a "children" array. Tapping a row whose level is "grid"
 * returns its MechType as "gridData". Any other row starts a new activity of context's class on
 * that child's JSON, with request code 1. When the child returns RESULT_OK, this level sets the
 * same result on context and finishes it, so one pick several levels deep unwinds each level in
 * turn.
 */
package com.lordeno.lianfireplaceapp.Base.SelectTool;

import android.content.Intent;
import android.os.Bundle;

import com.obrolio.mylibrary.Usal.UsualData;
import com.obrolio.mylibrary.Usal.UsualItemAdapter;
import com.lordeno.lianfireplaceapp.R;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GridTreeActivity2 extends GridTreeActivity {
    protected abstract String getName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions line up with list because updateView builds the adapter directly from it.
            UsualData ud=list.get(position);
            MechType mechType=(MechType) ud.getObj();
            if (mechType.getOrgLevel().equals("grid")){
                Intent intent=new Intent();
                intent.putExtra("gridData",mechType);
                setResult(RESULT_OK,intent);
                finish();
            }else {
                Intent intent=new Intent(this,context.getClass());
                intent.putExtra("json",mechType.getJson());
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that closes without RESULT_OK, such as on back, leaves this level open.
        if (requestCode==1&&resultCode==RESULT_OK){
            MechType mechType=(MechType) data.getSerializableExtra("gridData");
            Intent intent=new Intent();
            intent.putExtra("gridData",mechType);
            context.setResult(RESULT_OK,intent);
            context.finish();
        }
    }

    @Override
    protected void solveData(String data){
        try {
            JSONObject obj=new JSONObject(data);
            // A missing key jumps to the catch, which only prints the trace. updateView and
            // offProgress are then skipped, and list keeps any rows added before the failure.
            String currentName=obj.getString(getName()+"Name");
            tv.setText(currentName);
            JSONArray jar=obj.getJSONArray("children");
            list.clear();
            for (int i=0;i<jar.length();i++){
                // obj now points to each child in turn. Its full JSON, including its own children,
                // is stored so the next level can parse it.
                obj=jar.getJSONObject(i);
                MechType mechType=new MechType(obj.getString(getName()+"Id")
                        ,obj.getString(getName()+"Name")
                        ,obj.getString(getName()+"Level"));
                mechType.setJson(obj.toString());
                UsualData usualData=new UsualData(null,new String[]{mechType.getOrgName()});
                usualData.setObj(mechType);
                // Grid leaves and branch levels get different icons.
                if (mechType.getOrgLevel().equals("grid")){
                    usualData.setIcons(Arrays.asList(R.drawable.ic_wangge));
                }else {
                    usualData.setIcons(Arrays.asList(R.drawable.ic_fangzi));
                }
                list.add(usualData);
            }
            updateView();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    protected void updateView(){
        // A new adapter is built on every call rather than the old one being notified.
        UsualItemAdapter usualGridAdapter=new UsualItemAdapter(context, R.layout.one_button_item,list);
        listView.setAdapter(usualGridAdapter);
        offProgress();
    }
}
