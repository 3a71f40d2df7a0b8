/*
 * Checks that ListHttpView's pull-to-refresh spinner stops when a fetch ends without data.
 */
package com.lordeno.lianfireplaceapp.Base;

import static org.junit.Assert.assertFalse;

import android.widget.ArrayAdapter;

import com.lordeno.lianfireplaceapp.AppTest;

import org.junit.Test;

public class ListHttpViewTest extends AppTest {

    @Test
    public void aFailedPullToRefreshStopsTheSpinner() {
        ListHttpView view = new ListHttpView(host());
        view.baseAdapter = new ArrayAdapter<Object>(view.getContext(), android.R.layout.simple_list_item_1, view.list);
        // The request body ends the request at once, as a failed fetch would.
        view.setRequestBody(view::endRequest);   // the fetch fails
        pull(view.pullRefreshLayout);
        assertFalse(view.pullRefreshLayout.isRefreshing());
    }
}
