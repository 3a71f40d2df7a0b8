/*
 * Opens the picture viewer from the image grid's second cell, then checks paging, header toggling
 * and closing. Three files are kept on the server first, and the values returned for them become
 * the grid's list. A bare Activity hosts the adapter so the viewer's launch can be taken from it.
 */
package com.lordeno.lianfireplaceapp.module.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.commons.picshow.ImgShowGridViewAdapter;
import com.lordeno.lianfireplaceapp.module.commons.picshow.PictureShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PictureShowTest extends AppTest {

    @Test
    public void pictureShowPagesThroughThePicturesOfTheGrid() {
        List<String> pics = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) pics.add(server.keepFile(new byte[]{1, 2, 3}, name));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImgShowGridViewAdapter grid = new ImgShowGridViewAdapter(host, pics);
        grid.getView(1, null, new FrameLayout(host)).findViewById(R.id.maint_img).performClick();
        PictureShowActivity show = next(host, PictureShowActivity.class);

        ViewPager pager = show.findViewById(R.id.photo_viewpager);
        // The tapped cell's index 1 becomes the start page, shown 1-based as 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(show, R.id.pic_page_num));
        pager.setCurrentItem(2);
        assertEquals("3/3", text(show, R.id.pic_page_num));

        // The pager is measured and laid out at 1080 by 1920 so that it has child views to tap.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        View header = show.findViewById(R.id.maint_view_header);
        // Each tap on the page flips the header between hidden and shown.
        pager.getChildAt(0).performClick();
        assertEquals(View.GONE, header.getVisibility());
        pager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, header.getVisibility());

        show.findViewById(R.id.back_pic_show).performClick();
        assertTrue(show.isFinishing());
    }
}
