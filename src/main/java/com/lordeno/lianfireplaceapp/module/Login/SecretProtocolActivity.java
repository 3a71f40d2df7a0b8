/*
 * Shows the text of the asset secret.txt, loaded through CommonUtils.initAssets, in a text view.
 * Tapping the back image closes the screen.
 */
package com.lordeno.lianfireplaceapp.module.Login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lordeno.lianfireplaceapp.R;

public class SecretProtocolActivity extends AppCompatActivity implements View.OnClickListener
{


    private ImageView back_secretprotocol;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_protocol);
        initView();
    }

    private void initView()
    {
        // The asset is read once, when the view is set up.
        String content = CommonUtils.initAssets(this, "secret.txt");
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(content);
        back_secretprotocol = (ImageView) findViewById(R.id.back_secretprotocol);
        back_secretprotocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only the back image is registered with this listener, so no other id needs handling.
        if (v.getId() == R.id.back_secretprotocol)
        {
            finish();
        }
    }
}
