/*
 * Lets the user pick an administrative area from a server tree at five levels: province, city,
 * district, street and community. It then hands the chosen ids back to the calling activity.
 * loadPlaceTree parses the HTTP response into rootNode inside the network callback and posts
 * GET_PLACETREE_SUCCESS to handler, whose handleMessage runs processTreeData. processTreeData
 * first flattens the tree into five id-to-children maps through recureAddNode, and only then fills
 * the spinners from the top down. From there each spinner selection refills every level below it
 * through onItemSelected, and the two buttons finish with result 1 and the five ids, or with
 * result 0.
 */
package com.lordeno.lianfireplaceapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.libs.spinner.views.OnSpinnerItemSelectedListener;
import com.lordeno.lianfireplaceapp.module.place.domain.PlaceTreeNode;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The OnDistrictSearchListener callback is left empty, so the area data shown here comes only from
 * the server tree loaded in loadPlaceTree.
 */
public class DistrictSelectionActivity extends AppCompatActivity implements View.OnClickListener, DistrictSearch.OnDistrictSearchListener, OnSpinnerItemSelectedListener {
    private final static String TAG = "DistrictSelection";
    private AppData appData;
    /**
     * This is the only message code handleMessage acts on; any other what value is ignored.
     */
    private static final int GET_PLACETREE_SUCCESS = 2;
    private NiceSpinner sp_province, sp_city, sp_district, sp_street, sp_community;
    private PlaceTreeNode rootNode;
    private String province, city, district, street, community;
    /**
     * Each map is keyed by a node's id and holds that node's children, which arrive as JSONObject
     * entries (see the casts in recureAddNode and setSpinnerView); a node with no children maps to
     * an empty list, never to null.
     */
    private Map<String, List<PlaceTreeNode>> provinceMap = new HashMap<>();
    private Map<String, List<PlaceTreeNode>> cityMap = new HashMap<>();
    private Map<String, List<PlaceTreeNode>> districtMap = new HashMap<>();
    private Map<String, List<PlaceTreeNode>> streetMap = new HashMap<>();
    private Map<String, List<PlaceTreeNode>> communityMap = new HashMap<>();

    /**
     * The message is posted even when the response body was empty, in which case rootNode is null
     * and processTreeData returns without touching the spinners.
     */
    public Handler handler = new Handler() {   // 处理区域树加载结果
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == GET_PLACETREE_SUCCESS) {
                processTreeData(rootNode);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district_selection);

        initView();
        loadPlaceTree();
    }

    private void initView() {
        appData = (AppData) getApplicationContext();
        b_cancelsel = (Button) findViewById(R.id.b_cancelsel);
        b_cancelsel.setOnClickListener(this);

        select_region = (Button) findViewById(R.id.select_region);
        select_region.setOnClickListener(this);

        sp_province = (NiceSpinner) findViewById(R.id.sp_province);
        sp_city = (NiceSpinner) findViewById(R.id.sp_city);
        sp_district = (NiceSpinner) findViewById(R.id.sp_district);
        sp_street = (NiceSpinner) findViewById(R.id.sp_street);
        sp_community = (NiceSpinner) findViewById(R.id.sp_community);
        sp_province.setOnSpinnerItemSelectedListener(this);
        sp_city.setOnSpinnerItemSelectedListener(this);
        sp_district.setOnSpinnerItemSelectedListener(this);
        sp_street.setOnSpinnerItemSelectedListener(this);
        sp_community.setOnSpinnerItemSelectedListener(this);
    }

    private void loadPlaceTree() {
        String address = appData.getMapUrl("PLACE_ADMINTREE");

        ResponseProcessor2 responseProcessor = new ResponseProcessor2(){
            @Override
            public void doSucess(String data) {
                try {
                    // rootNode is written here and read in handleMessage, so the message must be
                    // sent only after the assignment below.
                    Message message= handler.obtainMessage();
                    Log.i(TAG, data);
                    // An empty or null body leaves rootNode null instead of letting the parser
                    // throw.
                    if(data==null || "".equals(data)){
                        rootNode = null;
                    }else{
                        rootNode = JSONObject.parseObject(data, PlaceTreeNode.class);
                    }

                    message.what=GET_PLACETREE_SUCCESS;
                    handler.sendMessage(message);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doGet(address, appData.getTokenHeader(), responseProcessor);
    }

    //递归方式把原始树数据放入map中
    private void recureAddNode(PlaceTreeNode root){

        // getChildren is used as a raw list; a missing or empty list is swapped for a new empty
        // one, so the map entry and the loop below never see null.
        List children = root.getChildren();
        if(children == null || children.isEmpty())
            children = new ArrayList<PlaceTreeNode> ();
        String id = root.getId();
        String nodeType = root.getNodeType();
        // Only these five node types get a map entry; a node of any other type, such as the tree's
        // root, is skipped here, but its children are still walked by the loop below.
        switch (nodeType){
            case "province":
                provinceMap.put(id,children);
                break;
            case "city":
                cityMap.put(id,children);
                break;
            case "district":
                districtMap.put(id,children);
                break;
            case "street":
                streetMap.put(id,children);
                break;
            case "community":
                communityMap.put(id,children);
        }
        // Each child is a JSONObject, so it is serialized and parsed back into a PlaceTreeNode to
        // read its id, type and children. For example, a province with three cities adds one
        // provinceMap entry and then recurses three times, each adding a cityMap entry.
        for(Object child:children){
            JSONObject tmp = (JSONObject)child;
            recureAddNode(JSON.parseObject(tmp.toJSONString(), PlaceTreeNode.class));
        }
    }

    /**
     * The maps must be filled before initSpinners, because every level below the province is
     * looked up in them; any exception in either step is printed and the spinners stay as they
     * were.
     */
    private void processTreeData(PlaceTreeNode root) {
        if(root == null) return;
        try {

            //把原始树数据放入map中
            recureAddNode(root);
            //初始化spinner
            initSpinners(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSpinners(PlaceTreeNode root){
        //获得省份列表
        List provinces = root.getChildren();
        //为省份spinner设置适配数据
        setSpinnerView(provinces, sp_province);

        //获得第一个省份名称
        String item = (String) sp_province.getSelectedItem();
        // The spinners hold node ids (see setSpinnerView), so the province's selected id is the
        // key into provinceMap; an id with no entry gives null, which setSpinnerView turns into an
        // empty list.
        List<PlaceTreeNode> cities = provinceMap.get(item);
        //为province初始化city的spinner
        setSpinnerView(cities, sp_city);

        //获得第一个city名称
        item = (String) sp_city.getSelectedItem();
        List<PlaceTreeNode> districts = cityMap.get(item);
        //为province初始化district的spinner
        setSpinnerView(districts, sp_district);

        //获得第一个district名称
        item = (String) sp_district.getSelectedItem();
        List<PlaceTreeNode> streets = districtMap.get(item);
        //为province初始化street的spinner
        setSpinnerView(streets, sp_street);

        //获得第一个street名称
        item = (String) sp_street.getSelectedItem();
        List<PlaceTreeNode> communitys = streetMap.get(item);
        //为province初始化community的spinner
        setSpinnerView(communitys, sp_community);
    }

    /** 下拉框选中事件监听，刷新下面各级列表 */
    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        // A selection refills only the next level down, then calls this method again on that child
        // spinner with position 0. That repeats down the chain, so choosing a province rebuilds
        // city, district, street and community in turn.
        String item = (String)parent.getSelectedItem();
        List<PlaceTreeNode> nodeList;
        Log.i(TAG,"onItemSelected:"+item);
        switch (parent.getId()) {
            case R.id.sp_province:
                nodeList = provinceMap.get(item);
                //省查城市列表
                setSpinnerView(nodeList, sp_city);
                // The recursive call reads whatever sp_city now reports as selected after its data
                // was replaced, so the levels below follow the new city list rather than the old
                // one.
                onItemSelected(sp_city, view, 0, 0);
                break;
            case R.id.sp_city:
                nodeList = cityMap.get(item);
                Log.i(TAG,"sp_district:"+cityMap);
                //市查区县列表
                setSpinnerView(nodeList, sp_district);
                onItemSelected(sp_district, view, 0, 0);
                break;
            case R.id.sp_district:
                nodeList = districtMap.get(item);
                //区县查乡镇列表
                setSpinnerView(nodeList, sp_street);
                onItemSelected(sp_street, view, 0, 0);
                break;
            // The street level refills sp_community and stops; sp_community has no case, so
            // selecting a community changes nothing else.
            case R.id.sp_street:
                nodeList = streetMap.get(item);
                //乡镇查社区列表
                setSpinnerView(nodeList, sp_community);
                break;
        }
    }

    /**
     * 异步获得行政区域信息回调
     * @param districtResult
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
    }

    /**
     * 用节点列表中各节点的id填充spinner
     * @param subDistrictList
     * @param spinner
     */
    private void setSpinnerView(List subDistrictList, NiceSpinner spinner){
        // A null or empty list still attaches an empty data source, which clears the spinner
        // rather than leaving entries from a previously selected parent.
        List<String> nameList = new ArrayList<String>();
        if (subDistrictList != null && subDistrictList.size() > 0) {
            for (int i = 0; i < subDistrictList.size(); i++) {
                // Only each node's id is shown, and the maps are keyed by the same id, so a
                // selected item can be looked up directly.
                nameList.add(((JSONObject)subDistrictList.get(i)).getString("id"));
            }
        }
        spinner.attachDataSource(nameList);
    }

    private Button b_cancelsel,select_region;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_cancelsel:
                cancel();
                break;
            case R.id.select_region:
                returnData();
                break;
        }
    }


    //反回存的数据
    private void returnData(){
        // Each value is the selected node id of its spinner, not a display name.
        province = (String)sp_province.getSelectedItem();
        city = (String)sp_city.getSelectedItem();
        district = (String)sp_district.getSelectedItem();
        street = (String)sp_street.getSelectedItem();
        community = (String)sp_community.getSelectedItem();
        Intent intentTemp = new Intent();

        intentTemp.putExtra("province", province);
        intentTemp.putExtra("city", city);
        intentTemp.putExtra("district", district);
        intentTemp.putExtra("street", street);
        intentTemp.putExtra("community", community);

        // Result code 1 marks a confirmed choice; cancel uses 0 and sends no extras.
        setResult(1,intentTemp);
        finish();
    }


    //放弃修改，直接退出
    private void cancel(){
        Intent intentTemp = new Intent();

        setResult(0, intentTemp);
        finish();
    }

}
