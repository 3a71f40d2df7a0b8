package com.lordeno.lianfireplaceapp.module.commons;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.R;

/**
 * Search box of the list screens. "搜索" (or the keyboard's search key) finishes with result code
 * RESULT_SEARCH and the extra "deviceName" (the trimmed text, "" clears the filter); "取消" and
 * Back finish with RESULT_CANCELED and an empty Intent.
 */
public class CommonSearchActivity extends BaseActivity {

    public static final int RESULT_SEARCH = 19;
    private EditText search_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        setResult(RESULT_CANCELED, new Intent());
        search_tv = findViewById(R.id.search_tv);
        findViewById(R.id.search).setOnClickListener(v -> doSearch());
        search_tv.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch();
                return true;
            }
            return false;
        });
    }

    private void doSearch() {
        Intent intent = new Intent();
        intent.putExtra("deviceName", search_tv.getText().toString().trim());
        setResult(RESULT_SEARCH, intent);
        finish();
    }
}
