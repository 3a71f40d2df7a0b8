/*
 * Shows the privacy agreement text read from the asset file secret.txt into a single text view.
 * The back image closes the screen. The text is loaded once, while the activity is created.
 */
package com.lordeno.lianfireplaceapp.module.login2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.utils.CommonUtils;

/**
 * 隐私协议
 */
public class SecretProtocolActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView back_secretprotocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_protocol);
        initView();
    }
    private void initView(){
        // The asset is read through CommonUtils.initAssets during onCreate, before the screen is
        // first drawn.
        String content= CommonUtils.initAssets(this,"secret.txt");
        TextView tv_content=(TextView)findViewById(R.id.tv_content);
        tv_content.setText(content);

        back_secretprotocol=(ImageView)findViewById(R.id.back_secretprotocol);
        back_secretprotocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, so any other id is ignored.
        switch (v.getId()){
            case R.id.back_secretprotocol:
                finish();
                break;
        }
    }
}
