/*
 * Feeds doPost three HTTP-200 bodies without a usable code field: no code, only msg, and a
 * non-numeric code. Each is expected to reach onFailure.
 */
package com.lordeno.lianfireplaceapp.Base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ResponseProcessorTest extends AppTest {

    @Test
    public void postAnswersWithoutAUsableCodeEndInOnFailure() {
        List<Integer> failures = new ArrayList<>();
        ResponseProcessor p = new ResponseProcessor(app()) {
            @Override
            public void onSuccess(String res) {
            }

            @Override
            public void onFailure(int code) {
                failures.add(code);
            }
        };
        p.doPost("{}", 200);
        p.doPost("{\"msg\":\"ok\"}", 200);
        p.doPost("{\"code\":\"E01\",\"msg\":\"bad\"}", 200);
        // Idling the main looper runs any callbacks posted there before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Three bodies in, three failures out; none may go to onSuccess.
        assertEquals(3, failures.size());
    }
}
