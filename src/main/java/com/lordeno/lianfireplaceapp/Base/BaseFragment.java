/*
 * Gives fragments their host activity, cast to BaseActivity in onCreate, and that activity's
 * support fragment manager.
 */
package com.lordeno.lianfireplaceapp.Base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseFragment extends Fragment {

    /**
     * Static, so all fragment instances share it and the last one to run onCreate sets it. The
     * host must be a BaseActivity or the cast throws.
     */
    protected static BaseActivity context;
    protected BaseFragment subFragment;
    public FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (BaseActivity) getActivity();
        fragmentManager = context.getSupportFragmentManager();
    }

}
