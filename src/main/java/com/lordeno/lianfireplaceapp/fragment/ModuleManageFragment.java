/*
 * Builds the module-management screen: a rotating image banner above four grids of function cells,
 * each grid fed by its own adapter over a hard-coded list of ModuleFunctionItem entries.
 * onCreateView inflates the layout, initView looks up the banner and grids, and initData then
 * fills the banner pages and builds one adapter per grid. The held Activity is shared by every
 * adapter and banner holder. onResume starts the banner turning and onPause stops it, and both
 * re-attach and refresh all four adapters, so they rely on onCreateView having run first.
 */
package com.lordeno.lianfireplaceapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.adapter.modules.ModuleGridViewAdapter;
import com.lordeno.lianfireplaceapp.banner.LocalImageHolderView;
import com.lordeno.lianfireplaceapp.domain.ModuleFunctionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ModuleManageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ModuleManageFragment extends Fragment {
    /**
     * Banner found in initView and given pages in loadLocalImages; onResume and onPause start and
     * stop its auto-turning.
     */
    private ConvenientBanner module_banner;
    /**
     * Each grid is paired with the adapter below it: the grid is looked up in initView, the
     * adapter is built in its load method, and both are used again in onResume and onPause.
     */
    private GridView base_func_grid;
    private ModuleGridViewAdapter base_gridAdapter;
    private GridView elec_func_grid;
    private ModuleGridViewAdapter elec_gridAdapter;

    private GridView smoke_func_grid;
    private ModuleGridViewAdapter smoke_gridAdapter;

    private GridView water_func_grid;
    private ModuleGridViewAdapter water_gridAdapter;


    //banner用的数据
    private Integer[] imagesArray = {
            R.mipmap.banner1,
            R.mipmap.banner2,
            R.mipmap.banner3};
    /**
     * Page list handed to the banner, filled from imagesArray by loadLocalImages.
     */
    private List<Integer> localImages = new ArrayList<Integer>();
    /**
     * Activity the fragment is attached to (set again in onAttach), used for every grid adapter and
     * banner page holder.
     */
    private Activity mContext;


    /**
     * Leaves mContext null until onAttach sets it.
     */
    public ModuleManageFragment() {
    }

    /**
     * Stores the activity before attachment; onAttach later overwrites it with the actual host.
     */
    public ModuleManageFragment(Activity context) {
        mContext = context;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ModuleManageFragment.
     */
    public static ModuleManageFragment newInstance(FragmentActivity context) {
        // Passes the activity to the constructor directly; no arguments Bundle is set.
        return new ModuleManageFragment(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_module_manage, container, false);
        // initView must run before initData, because every load method dereferences the banner and
        // grid fields it assigns.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity and throws ClassCastException
        // otherwise; attachment happens before onCreateView, so the adapters built there receive
        // this value.
        mContext = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Banner pages are set up first, then the four grids in screen order; each load method
     * replaces its grid's adapter with a new one.
     */
    private void initData(){
        //1、装载banner的数据
        loadLocalImages();
        //2、加载功能数据
        loadBaseFuncGridData();
        loadElecFuncGridData();
        loadSmokeFuncGridData();
        loadWaterFuncGridData();
    }

    /**
     * Base grid has three cells; the user-management cell gets no funcId.
     */
    private void loadBaseFuncGridData(){
        // Cells appear in the order they are added to this list.
        List<ModuleFunctionItem> funcList = new ArrayList<>();
        ModuleFunctionItem item = new ModuleFunctionItem();
        item.setFuncId("PLACE");
        item.setTitle("场所管理");
        item.setDesc("对场所进行注册、管理、查询");
        item.setIcon(R.drawable.ic_place);
        funcList.add(item);
        item = new ModuleFunctionItem();
        item.setTitle("用户管理");
        item.setDesc("对单位用户进行添加、查询、管理");
        item.setIcon(R.drawable.ic_geren);
        funcList.add(item);
        item = new ModuleFunctionItem();
        item.setFuncId("DANGER");
        item.setTitle("隐患管理");
        item.setDesc("对隐患进行上报、查询、统计");
        item.setIcon(R.drawable.ic_alarm4);
        funcList.add(item);

        // mContext here is the attached activity, since onAttach runs before onCreateView.
        base_gridAdapter = new ModuleGridViewAdapter(mContext, funcList);
        base_func_grid.setAdapter(base_gridAdapter);
    }

    /**
     * Electric grid holds four cells in this order.
     */
    private void loadElecFuncGridData(){
        // Four cells in the order shown, each with its own funcId, ELEC through HISALARM.
        List<ModuleFunctionItem> funcList = new ArrayList<>();
        ModuleFunctionItem item = new ModuleFunctionItem();
        item.setFuncId("ELEC");
        item.setTitle("设备管理");
        item.setDesc("电气设备的注册、管理、查询");
        item.setIcon(R.drawable.ic__manage);
        funcList.add(item);
        item = new ModuleFunctionItem();
        item.setFuncId("MAINT");
        item.setTitle("设备巡检");
        item.setDesc("电气设备进行定期巡检，并上报巡检结果");
        item.setIcon(R.drawable.ic_xunjian);
        funcList.add(item);
        item = new ModuleFunctionItem();
        item.setFuncId("ALARM");
        item.setTitle("报警处理");
        item.setDesc("对电气设备上报的报警进行处理");
        item.setIcon(R.drawable.ic_chuli);
        funcList.add(item);
        item = new ModuleFunctionItem();
        item.setFuncId("HISALARM");
        item.setTitle("报警历史");
        item.setDesc("查询、检索历史报警记录");
        item.setIcon(R.drawable.ic__his);
        funcList.add(item);

        // Replacing the adapter on each view creation means the grid always shows this freshly
        // built list.
        elec_gridAdapter = new ModuleGridViewAdapter(mContext, funcList);
        elec_func_grid.setAdapter(elec_gridAdapter);
    }


    private void loadSmokeFuncGridData(){
        List<ModuleFunctionItem> funcList = new ArrayList<>();
        ModuleFunctionItem item = new ModuleFunctionItem();
        item.setFuncId("SMOKE");
        item.setTitle("NB烟感");
        item.setDesc("NB烟感设备的注册、管理、查询");
        item.setIcon(R.mipmap.mdu_elec);
        funcList.add(item);
        // This inspection cell is built without a funcId, unlike the other three smoke cells.
        item = new ModuleFunctionItem();
        item.setTitle("设备巡检");
        item.setDesc("NB烟感设备进行定期巡检，并上报巡检结果");
        item.setIcon(R.mipmap.mdu_check);
        funcList.add(item);
        item = new ModuleFunctionItem();
        item.setFuncId("SMOKE_ALARM");
        item.setTitle("报警处理");
        item.setDesc("对电气设备上报的报警进行处理");
        item.setIcon(R.mipmap.mdu_alarm);
        funcList.add(item);
        item = new ModuleFunctionItem();
        item.setFuncId("SMOKE_HISALARM");
        item.setTitle("报警历史");
        item.setDesc("查询、检索历史报警记录");
        item.setIcon(R.mipmap.mdu_his);
        funcList.add(item);

        smoke_gridAdapter = new ModuleGridViewAdapter(mContext, funcList);
        smoke_func_grid.setAdapter(smoke_gridAdapter);
    }

    private void loadWaterFuncGridData(){
        // The list stays empty, so the water grid shows zero cells while still having an adapter
        // for onResume and onPause to refresh.
        List<ModuleFunctionItem> funcList = new ArrayList<>();
        water_gridAdapter = new ModuleGridViewAdapter(mContext, funcList);
        water_func_grid.setAdapter(water_gridAdapter);
    }

    private void initView(View view){
        // Every grid looked up here must exist in fragment_module_manage, or its field is left
        // null and the load methods fail on it.
        module_banner = (ConvenientBanner)view.findViewById(R.id.module_banner);

        base_func_grid = (GridView)view.findViewById(R.id.base_func_grid);
        elec_func_grid = (GridView)view.findViewById(R.id.elec_func_grid);
        smoke_func_grid = (GridView)view.findViewById(R.id.smoke_func_grid);
        water_func_grid = (GridView)view.findViewById(R.id.water_func_grid);

    }

    //加载本地图片
    private void loadLocalImages() {
        // Clearing first keeps the page count at three each time the view is recreated, instead of
        // appending another three images.
        localImages.clear();
        localImages.addAll(Arrays.asList(imagesArray));

        // The creator makes one LocalImageHolderView per page from the item_banner layout, sharing
        // mContext; the setters chain because each returns the banner.
        module_banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                            @Override
                            public LocalImageHolderView createHolder(View itemView) {
                                return new LocalImageHolderView(mContext, itemView);
                            }

                            @Override
                            public int getLayoutId() {
                                return R.layout.item_banner;
                            }
                        }, localImages)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.mipmap.page_indicator, R.mipmap.page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setPointViewVisible(true);

    }

    @Override
    public void onResume() {
        super.onResume();

        //开始翻页
        module_banner.startTurning();

        // Re-attaching and notifying each adapter makes every grid redraw from its current list;
        // this requires the adapters built during onCreateView.
        base_func_grid.setAdapter(base_gridAdapter);
        base_gridAdapter.notifyDataSetChanged();

        elec_func_grid.setAdapter(elec_gridAdapter);
        elec_gridAdapter.notifyDataSetChanged();

        smoke_func_grid.setAdapter(smoke_gridAdapter);
        smoke_gridAdapter.notifyDataSetChanged();

        water_func_grid.setAdapter(water_gridAdapter);
        water_gridAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPause() {
        super.onPause();

        //停止翻页
        module_banner.stopTurning();

        base_func_grid.setAdapter(base_gridAdapter);
        base_gridAdapter.notifyDataSetChanged();

        elec_func_grid.setAdapter(elec_gridAdapter);
        elec_gridAdapter.notifyDataSetChanged();

        smoke_func_grid.setAdapter(smoke_gridAdapter);
        smoke_gridAdapter.notifyDataSetChanged();

        water_func_grid.setAdapter(water_gridAdapter);
        water_gridAdapter.notifyDataSetChanged();
    }

    /**
     * Callback contract through which a host could receive a Uri from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
