/*
 * Signs in and checks that each bottom tab title shows its fragment, then sends two back key
 * presses: the first only shows the exit-prompt toast, and the second starts the home screen.
 */
package com.lordeno.lianfireplaceapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.lordeno.lianfireplaceapp.fragment.MainFragment;
import com.lordeno.lianfireplaceapp.fragment.MineFragment;
import com.lordeno.lianfireplaceapp.fragment.ModuleManageFragment;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    /**
     * Clicks the tab, then returns the class of the first fragment that is not hidden, which
     * relies on tabs switching by hiding the others; null means every fragment is hidden.
     */
    private static Class<?> tab(MainActivity m, String title) {
        clickTab(m, title);
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f.getClass();
        }
        return null;
    }

    @Test
    public void tabsSwitchFragmentsAndBackTwiceGoesHome() {
        MainActivity m = signIn();
        assertEquals(ModuleManageFragment.class, tab(m, "日常"));
        assertEquals(MineFragment.class, tab(m, "我的"));
        assertEquals(MainFragment.class, tab(m, "首页"));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        m.dispatchKeyEvent(back);
        assertEquals("再按一次退出", toast());
        m.dispatchKeyEvent(back);
        await(() -> {
            Intent i = shadowOf(m).getNextStartedActivity();
            return i != null && Intent.ACTION_MAIN.equals(i.getAction()) && i.hasCategory(Intent.CATEGORY_HOME);
        });
    }
}
