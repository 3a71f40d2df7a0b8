/*
 * Empty ViewModel with no state or methods of its own.
 */
package com.lordeno.lianfireplaceapp.fragment;

import androidx.lifecycle.ViewModel;

public class UserStatViewModel extends ViewModel {
}
