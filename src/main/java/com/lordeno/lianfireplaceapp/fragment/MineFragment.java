/*
 * Shows the signed-in user's profile page. initView reads the login JSON stored under "loginData"
 * in the private "userData" preferences, parses it into a UserInfo with fastjson, and fills the
 * account, role and real-name views. Each button opens a fire plan, favourites, news, about or
 * configuration activity. The host must be a BaseActivity, since the context field is cast to it
 * on attach.
 */
package com.lordeno.lianfireplaceapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.UserInfo;
import com.lordeno.lianfireplaceapp.module.mine.activities.AboutActivity;
import com.lordeno.lianfireplaceapp.module.mine.activities.ConfigActivity;
import com.lordeno.lianfireplaceapp.module.mine.activities.FirePlanActivity;
import com.lordeno.lianfireplaceapp.module.mine.activities.MyFavorActivity;
import com.lordeno.lianfireplaceapp.module.mine.activities.NewsActivity;

public class MineFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "MineFragment";
    private MineViewModel mViewModel;
    private ImageButton b_myfavor;
    private ImageButton b_news;
    private ImageButton b_about;
    private SharedPreferences pref;
    /**
     * Set by the context constructor and again in onAttach; initView reads preferences through it,
     * which works because onAttach runs before onCreateView.
     */
    private BaseActivity context;
    private UserInfo userInfo;
    private AppData appData;
    private ImageButton b_config;
    private ImageButton b_userconfig;
    private ImageButton b_fireplan;
    private View inflate;
    private static final int LOGOUT_SUCCESS=1;
    private TextView v_username;
    private TextView v_orgtype;
    private TextView v_realname;
    ImageView head;
    public static MineFragment newInstance(Context context) {
        return new MineFragment(context);
    }

    public MineFragment(){
    }

    public MineFragment(Context cnx){
        // The cast throws unless the given context is a BaseActivity.
        context= (BaseActivity) cnx;
    }

    @Override
    public void onAttach(Context cnx) {
        super.onAttach(cnx);
        // Reassigning here covers instances built with the no-argument constructor, such as
        // fragments re-created by the platform.
        context= (BaseActivity) cnx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_fragment, container, false);

        initView(view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same MineViewModel survives configuration changes while
        // the fragment does.
        mViewModel = ViewModelProviders.of(this).get(MineViewModel.class);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        // The application object must be an AppData, or this cast throws.
        appData= (AppData) getActivity().getApplicationContext();
        head=view.findViewById(R.id.head);
        v_realname = view.findViewById(R.id.v_realname);
        v_username = view.findViewById(R.id.v_username);

        v_orgtype = view.findViewById(R.id.v_orgtype);

        b_userconfig = view.findViewById(R.id.b_userconfig);
        b_userconfig.setOnClickListener(this);
        b_config = view.findViewById(R.id.b_config);
        b_config.setOnClickListener(this);
        b_fireplan = view.findViewById(R.id.b_fireplan);
        b_fireplan.setOnClickListener(this);
        b_myfavor = view.findViewById(R.id.b_myfavor);
        b_myfavor.setOnClickListener(this);
        b_news = view.findViewById(R.id.b_news);
        b_news.setOnClickListener(this);
        b_about = view.findViewById(R.id.b_about);
        b_about.setOnClickListener(this);

        // The preference file and key must match what the login flow writes; the default "" is
        // used when no login data is stored.
        pref = context.getSharedPreferences("userData", Context.MODE_PRIVATE);
        String loginData = "";
        try {
            loginData = pref.getString("loginData", "");
            Log.i(TAG, "loginData length: " + loginData.length());
            userInfo = JSON.parseObject(loginData, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These lines need userInfo to hold a parsed UserInfo; the catch above only prints the
        // error and leaves the field as it was.
        v_username.setText("账号:"+userInfo.getUsername());
        v_orgtype.setText(userInfo.getRoleName());
        v_realname.setText(userInfo.getRealname());

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.b_fireplan:
                intent = new Intent(getActivity(), FirePlanActivity.class);
                startActivity(intent);
                break;
            case R.id.b_myfavor:
                intent = new Intent(getActivity(), MyFavorActivity.class);
                startActivity(intent);
                break;
            case R.id.b_news:
                intent = new Intent(getActivity(), NewsActivity.class);
                startActivity(intent);
                break;
            case R.id.b_about:
                Intent aboutIntent=new Intent(getActivity(), AboutActivity.class);
                // Launched through the ActivityUtils helper instead of the fragment's own
                // startActivity.
                ActivityUtils.startActivity(aboutIntent);
                break;
            case R.id.b_config:
                intent = new Intent(getActivity(), ConfigActivity.class);
                startActivity(intent);
                break;
            // The user settings button and the config button open the same ConfigActivity.
            case R.id.b_userconfig:
                intent = new Intent(getActivity(), ConfigActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
