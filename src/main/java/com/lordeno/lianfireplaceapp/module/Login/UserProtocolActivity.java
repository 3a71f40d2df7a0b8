/*
 * Shows the user agreement text. On creation it reads the asset user.txt through
 * CommonUtils.initAssets and puts it into tv_content, and the back image closes the screen through
 * onClick.
 */
package com.lordeno.lianfireplaceapp.module.Login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lordeno.lianfireplaceapp.R;

public class UserProtocolActivity extends AppCompatActivity implements View.OnClickListener
{
    private  ImageView back_userprotocol;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_user_protocol );
        initView();
    }

    private  void initView(){
        String content = CommonUtils.initAssets( this,"user.txt" );
        TextView tv_content = findViewById( R.id.tv_content );
        tv_content.setText( content );
        back_userprotocol = (ImageView) findViewById( R.id.back_userprotocol );
        back_userprotocol.setOnClickListener( this );
    }

    @Override
    public void onClick( View view )
    {
        int id = view.getId();
        switch ( id )
        {
            // Only the back image has this listener, so every other id falls to the empty default.
            case  R.id.back_userprotocol:
                finish();
                break;
            default:
                break;
        }
    }
}
