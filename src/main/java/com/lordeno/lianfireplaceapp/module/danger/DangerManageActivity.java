/*
 * Shows the hazard-management home screen: a hazard-type pie chart and four text buttons, three of
 * which have actions. Taps are routed through one onClick switch. The "my hazards" button opens
 * MyDangerListActivity, the add button opens AddDangerActivity, and the stat button builds a
 * floating alarm icon with the FloatWindow library. The two listener fields are attached to that
 * window and only log its permission result and state changes.
 */
package com.lordeno.lianfireplaceapp.module.danger;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.danger.chart.DangerTypePieChart;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.MoveType;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.Screen;
import com.yhao.floatwindow.ViewStateListener;

public class DangerManageActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = "DangerManageActivity";

    private Context mContext;
    private AppData appData;


    private PieChart pieChart;


    private TextView b_mydanger,b_toprocess,b_adddanger,b_dangermap;

    private DangerTypePieChart dangerTypePieChart;

    /**
     * Attached in test(); it only logs whether the floating-window permission was granted, so a
     * refusal has no other effect here.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "onSuccess");
        }

        @Override
        public void onFail() {
            Log.d(TAG, "onFail");
        }
    };

    /**
     * Logs each floating-window event (moves, show/hide, dismiss, slide animation, leaving to the
     * desktop); no other state changes.
     */
    private ViewStateListener mViewStateListener = new ViewStateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
            Log.d(TAG, "onPositionUpdate: x=" + x + " y=" + y);
        }

        @Override
        public void onShow() {
            Log.d(TAG, "onShow");
        }

        @Override
        public void onHide() {
            Log.d(TAG, "onHide");
        }

        @Override
        public void onDismiss() {
            Log.d(TAG, "onDismiss");
        }

        @Override
        public void onMoveAnimStart() {
            Log.d(TAG, "onMoveAnimStart");
        }

        @Override
        public void onMoveAnimEnd() {
            Log.d(TAG, "onMoveAnimEnd");
        }

        @Override
        public void onBackToDesktop() {
            Log.d(TAG, "onBackToDesktop");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danger_manage);
        initParam();
        initView();
    }

    private void initParam() {
    }

    private void initView() {
        b_mydanger = findViewById(R.id.b_mydanger);
        b_toprocess = findViewById(R.id.b_toprocess);
        b_adddanger = findViewById(R.id.b_adddanger);
        // The field is bound to the b_dangerstat view, and that is the id onClick matches to call
        // test().
        b_dangermap = findViewById(R.id.b_dangerstat);

        b_mydanger.setOnClickListener(this);
        b_toprocess.setOnClickListener(this);
        b_adddanger.setOnClickListener(this);
        b_dangermap.setOnClickListener(this);

        pieChart = findViewById(R.id.dangertype_pie);
        // The wrapper is given the chart view found in the layout; what it draws is decided inside
        // DangerTypePieChart.
        dangerTypePieChart = new DangerTypePieChart(pieChart);

    }

    @Override
    public void onClick(View view) {
        // Clicks on b_toprocess fall to default and do nothing.
        switch (view.getId()){
            case R.id.b_mydanger:
                ActivityUtils.startActivity(MyDangerListActivity.class);
                break;
            case R.id.b_adddanger:
                _addDanger();
                break;
            case R.id.b_dangerstat:
                test();
                break;
            default:
                break;
        }
    }


    private void _addDanger(){
        ActivityUtils.startActivity(AddDangerActivity.class);
    }

    private void test(){
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageResource(R.drawable.alarm);

        // Sizes are fractions of the screen. Width and height both use 0.2 of the screen width, so
        // the icon is square. On a 1080-pixel-wide screen it is 216 by 216 pixels and placed at x
        // = 864, with y at 0.3 of the height. The filter names this activity, and desktop show is
        // on, so the window may also appear on the home screen.
        FloatWindow
                .with(getApplicationContext())
                .setView(imageView)
                .setWidth(Screen.width, 0.2f)                               //设置浮动宽高
                .setHeight(Screen.width, 0.2f)
                .setX(Screen.width, 0.8f)
                .setY(Screen.height, 0.3f)
                .setMoveType(MoveType.slide, 100, -100)
                .setMoveStyle(500, new BounceInterpolator())
                .setFilter(true, DangerManageActivity.class)
                .setViewStateListener(mViewStateListener)
                .setPermissionListener(mPermissionListener)
                .setDesktopShow(true)
                .build();

        // The click listener is set after build() on the same ImageView the window holds, so taps
        // on the floating icon show the toast.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(DangerManageActivity.this, "onClick", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
