/*
 * Shows the installed app's version name and version code, and offers a button that starts an
 * upgrade check through AppUpgradeHelper. On a tap, the check is started with the button passed
 * in, and the button is then put into a busy state. endCheck returns the button to progress 0 and
 * enables it again.
 */
package com.lordeno.lianfireplaceapp.module.mine.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.dd.processbutton.iml.ActionProcessButton;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.utils.upgrade.AppUpgradeHelper;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView v_appversion;
    private ImageButton back_version;
    private ActionProcessButton checkVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView(){
        v_appversion=(TextView) findViewById(R.id.v_appversion);
        back_version=(ImageButton) findViewById(R.id.back_version);
        checkVersion=(ActionProcessButton)findViewById(R.id.btn_checkversion);

        back_version.setOnClickListener(this);
        checkVersion.setOnClickListener(this);

        int  public_version= AppUtils.getAppVersionCode();
        String vsrsion_name = AppUtils.getAppVersionName();
        AppUtils.getAppPackageName();

        // Name and code are joined with a semicolon; for example, name "1.2" and code 5 display as
        // "1.2;5".
        v_appversion.setText(vsrsion_name+";"+public_version);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_checkversion:
                AppUpgradeHelper.checkUpgrade(this, checkVersion);
                // startCheck runs after checkUpgrade returns, disabling the button so further taps
                // cannot start another check while it shows progress.
                startCheck();
                break;
            case R.id.back_version:
                finish();
                break;
        }
    }

    /**
     * Moves the button from its idle progress of 0 to 1 and disables it; endCheck reverses both
     * changes.
     */
    private void startCheck(){
        checkVersion.setProgress(1);
        checkVersion.setEnabled(false);
    }

    private void endCheck(){
        checkVersion.setProgress(0);
        checkVersion.setEnabled(true);
    }
}
