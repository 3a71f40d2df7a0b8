/*
 * Empty view model that MineFragment obtains in onActivityCreated; it holds no state.
 */
package com.lordeno.lianfireplaceapp.fragment;

import androidx.lifecycle.ViewModel;

public class MineViewModel extends ViewModel {
}
