/*
 * Starts SearchActivity with title and data extras. It checks that these become the box's hint and
 * prefilled text, and that tapping search sets RESULT_OK with the typed text under "Result".
 */
package com.lordeno.lianfireplaceapp.Base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.R;

import org.junit.Test;

public class SearchActivityTest extends AppTest {

    @Test
    public void searchHandsBackTheTypedText() {
        SearchActivity s = start(SearchActivity.class, new Intent().putExtra("title", "请输入设备名称").putExtra("data", "燃气"));
        TextView box = s.findViewById(R.id.search_tv);
        assertEquals("请输入设备名称", box.getHint().toString());
        assertEquals("燃气", box.getText().toString());
        // Replacing the prefilled text shows the result is read from the box at tap time.
        box.setText("厨房燃气");
        s.findViewById(R.id.search).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("厨房燃气", shadowOf(s).getResultIntent().getStringExtra("Result"));
    }
}
