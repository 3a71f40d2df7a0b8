/*
 * Checks both exits of the search screen: searching returns result code 19 with the trimmed text
 * as deviceName, and tapping back finishes it with RESULT_CANCELED.
 */
package com.lordeno.lianfireplaceapp.module.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.R;

import org.junit.Test;

public class CommonSearchActivityTest extends AppTest {

    @Test
    public void searchReturnsTheDeviceNameAndCancelReturnsNothing() {
        CommonSearchActivity s = start(CommonSearchActivity.class, new Intent());
        ((TextView) s.findViewById(R.id.search_tv)).setText(" 烟感 ");
        s.findViewById(R.id.search).performClick();
        assertEquals(19, shadowOf(s).getResultCode());
        assertEquals("烟感", shadowOf(s).getResultIntent().getStringExtra("deviceName"));

        // A fresh instance is used so the first one's result cannot carry over.
        CommonSearchActivity cancelled = start(CommonSearchActivity.class, new Intent());
        cancelled.findViewById(R.id.back).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }
}
