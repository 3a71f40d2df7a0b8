/*
 * Shows a search field whose hint comes from the "title" extra and whose text is prefilled from
 * the "data" extra. Tapping the search view returns the field's text as the "Result" extra with
 * RESULT_OK and finishes.
 */
package com.lordeno.lianfireplaceapp.Base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lordeno.lianfireplaceapp.R;

public class SearchActivity extends BaseActivity {
    protected TextView search_tv;
    protected TextView search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_danger);
        String title=getIntent().getStringExtra("title");
        String data=getIntent().getStringExtra("data");
        search=findViewById(R.id.search);
        search_tv=findViewById(R.id.search_tv);
        search_tv.setHint(title);
        search_tv.setText(data);
        search.setOnClickListener(v->{
            Intent in=new Intent();
            in.putExtra("Result",search_tv.getText().toString());
            setResult(RESULT_OK,in);
            finish();
        });
    }
}
