/*
 * Startup screen that chooses the next step from the saved "userData" preferences. Only when both
 * "rememberType" and "logSuccess" are true does it rebuild the stored credentials and log in
 * through the inherited log method. Every other case calls startSign.
 */
package com.lordeno.lianfireplaceapp.module.Login;

import android.os.Bundle;

import com.lordeno.lianfireplaceapp.R;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends SingBaseActivity
{
    //启动页控制

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_welcome);

        pref = getSharedPreferences("userData",MODE_PRIVATE);

        boolean rememberType = pref.getBoolean("rememberType",false);
        if (rememberType){
            boolean logSuccess = pref.getBoolean("logSuccess",false);
            if (logSuccess){
                Map<String, String> userData = new HashMap<>();
                userData.put("username",pref.getString("username",""));
                // The password is stored under "pwd" but passed on under the key "password".
                userData.put("password",pref.getString("pwd",""));
                log(userData);
            }else{
                startSign();
            }
        }else{
            startSign();
        }
    }
}
