/*
 * Main screen after sign-in. It builds a three-tab bottom navigation bar over the home,
 * module-management and profile fragments, then binds the push service for the current user,
 * registers the notification channel and starts an upgrade check. The back key is consumed: a
 * first press shows a hint, and a second press within two seconds sends the user to the launcher
 * without finishing this activity. A flag records whether the push service was bound, so onDestroy
 * unbinds only then.
 */
package com.lordeno.lianfireplaceapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.next.easynavigation.view.EasyNavigationBar;
import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.MQ.service.RemotePushService;
import com.lordeno.lianfireplaceapp.fragment.MainFragment;
import com.lordeno.lianfireplaceapp.fragment.MineFragment;
import com.lordeno.lianfireplaceapp.fragment.ModuleManageFragment;
import com.lordeno.lianfireplaceapp.fragment.alarm.AlarmFragment;
import com.lordeno.lianfireplaceapp.utils.upgrade.AppUpgradeHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private FragmentManager fragmentManager;

    private MainFragment homeFragment;
    private MineFragment mineFragment;
    private ModuleManageFragment moduleManageFragment;
    private AlarmFragment alarmFragment;
    /**
     * This private field hides BaseActivity's static pref within this class. It reads the userData
     * file for orgId.
     */
    private SharedPreferences pref;
    public EasyNavigationBar navigationBar;
    /**
     * tabText, normalIcon, selectIcon and fragments are matched by index, so all four must keep
     * the same length and order: 0 home, 1 module management, 2 profile.
     */
    private String[] tabText = {"首页","日常", "我的"};
    //未选中icon
    private int[] normalIcon = {R.drawable.ic_manage2, R.drawable.ic_distribute,R.drawable.ic_my};
    //选中时icon
    private int[] selectIcon = {R.drawable.ic_manage,R.drawable.ic_distribute2, R.drawable.ic_my2};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();

        pref = getSharedPreferences("userData", MODE_PRIVATE);
        // Falls back to the empty string when no orgId has been saved.
        String orgId= pref.getString("orgId", "");
        homeFragment = MainFragment.newInstance(this);
        alarmFragment=AlarmFragment.newInstance(this,orgId);
        moduleManageFragment = ModuleManageFragment.newInstance(this);
        mineFragment = MineFragment.newInstance(this);
        fragments.add(homeFragment);
        fragments.add(moduleManageFragment);
        fragments.add(mineFragment);
        navigationBar = findViewById(R.id.navigationBar);
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(false)
                .build();
        // appData was set by BaseActivity.onCreate above, so the login type and username are
        // available here.
        doStartPushService(MainActivity.this,appData.getLoginType().getUsername());
        createNotificationChannel();
        AppUpgradeHelper.checkUpgrade(this,null);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false without reaching the superclass, so the activity's default key
        // handling never runs for them.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onAppExit();
            return true;
        }
        return false;
    }
    long firstClick;

    public void onAppExit(){
        // firstClick starts at 0, so the first press always shows the hint. For example, presses
        // at t and t+1500 ms open the home screen, while t and t+2500 ms just show the hint again.
        if(System.currentTimeMillis() - firstClick > 2000){
            firstClick = System.currentTimeMillis();
            Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_LONG).show();
        }else{
            // Launching the home category sends the app to the background. This activity is not
            // finished, so it is still there when the user returns.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    private void refreshView(TextView textView){
        textView.setBackgroundResource(R.color.red);
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "智慧烟感";
            String description = "智慧烟感";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Registering the same id again updates the name and description instead of adding a
            // second channel, so repeating this on every onCreate adds no duplicates.
            NotificationChannel channel = new NotificationChannel("lianyun_fire", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
    RemotePushService remotePushService;
    private boolean pushServiceBound;

    protected ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works when the service runs in this process and returns its MyBinder.
            // remotePushService stays null until this callback fires.
            RemotePushService.MyBinder binder = (RemotePushService.MyBinder) service;
            remotePushService = binder.getService();
            remotePushService.setActivity(MainActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private void doStartPushService(Context context, String account){
        if (RomUtils.isVivo() || RomUtils.isLenovo()) {
            ToastUtils.showLong("push not supported Vivo&Lenovo now.");
            return;
        }
        Intent bindIntent = new Intent(context, RemotePushService.class);
        bindIntent.putExtra("username",account);
        // BIND_AUTO_CREATE starts the service if it is not running. The username is passed as an
        // intent extra.
        context.bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
        pushServiceBound = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the service is never bound on Vivo/Lenovo
        if (pushServiceBound) {
            unbindService(serviceConnection);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
