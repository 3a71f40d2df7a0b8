/*
 * A ViewModel subclass with no members, so it holds no state of its own.
 */
package com.lordeno.lianfireplaceapp.fragment;

import androidx.lifecycle.ViewModel;

public class DailyViewModel extends ViewModel {
}
