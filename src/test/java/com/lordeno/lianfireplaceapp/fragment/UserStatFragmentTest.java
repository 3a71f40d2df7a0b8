/*
 * Hosts UserStatFragment in a plain FragmentActivity after sign-in. It checks that the fragment
 * shows the places table's size and the electric devices as online over all. It then checks that
 * the place total is shown again after the host is recreated.
 */
package com.lordeno.lianfireplaceapp.fragment;

import androidx.fragment.app.FragmentActivity;

import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

public class UserStatFragmentTest extends AppTest {

    @Test
    public void showsThePlaceTotalAndTheOnlineElectricDevices() {
        signIn();
        FragmentActivity host = host();
        // The fragment receives its host in the constructor as well as being added to it.
        add(host, new UserStatFragment(host));
        String places = String.valueOf(server.store.table("places").size());
        String electric = server.store.where("electrics", d -> Store.n(d, "online") == 1).size() + "/"
                + server.store.table("electrics").size();
        await(() -> places.equals(text(host, R.id.v_place_total)) && electric.equals(text(host, R.id.v_electric_total)));
    }

    @Test
    public void isMadeAgainWhenItsScreenIsRecreated() {
        signIn();
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        add(c.get(), new UserStatFragment(c.get()));
        // After recreate, the fragment on screen is the one the system rebuilt, so the text check
        // shows that this instance loads the total as well.
        c.recreate();
        String places = String.valueOf(server.store.table("places").size());
        await(() -> places.equals(text(c.get(), R.id.v_place_total)));
    }
}
