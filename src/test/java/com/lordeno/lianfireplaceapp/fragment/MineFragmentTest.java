/*
 * Signs in, opens the Mine tab and checks that it shows the session user's account, organisation
 * type and real name. Each of its six entries must then start its screen, and both config entries
 * start ConfigActivity.
 */
package com.lordeno.lianfireplaceapp.fragment;

import static org.junit.Assert.assertEquals;

import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.mine.activities.AboutActivity;
import com.lordeno.lianfireplaceapp.module.mine.activities.ConfigActivity;
import com.lordeno.lianfireplaceapp.module.mine.activities.FirePlanActivity;
import com.lordeno.lianfireplaceapp.module.mine.activities.MyFavorActivity;
import com.lordeno.lianfireplaceapp.module.mine.activities.NewsActivity;

import org.junit.Test;

public class MineFragmentTest extends AppTest {

    @Test
    public void showsTheSessionUserAndOpensItsEntries() {
        MainActivity main = signIn();
        clickTab(main, "我的");
        assertEquals("账号:13800000000", text(main, R.id.v_username));
        assertEquals("单位管理员", text(main, R.id.v_orgtype));
        assertEquals("张三", text(main, R.id.v_realname));

        // buttons and screens are parallel arrays read by the same index, so both must keep the
        // same order and length.
        int[] buttons = {R.id.b_fireplan, R.id.b_myfavor, R.id.b_news, R.id.b_about, R.id.b_config, R.id.b_userconfig};
        Class<?>[] screens = {FirePlanActivity.class, MyFavorActivity.class, NewsActivity.class, AboutActivity.class,
                ConfigActivity.class, ConfigActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // nextIntent takes the intent this click started, so each check sees only the screen
            // of its own button.
            assertEquals(screens[i].getName(), nextIntent(main).getComponent().getClassName());
        }
    }
}
