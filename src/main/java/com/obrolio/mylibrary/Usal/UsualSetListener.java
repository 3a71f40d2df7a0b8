/*
 * Callback that receives a bound row view and its position; UsualItemAdapter calls it after each
 * bind.
 */
package com.obrolio.mylibrary.Usal;

import android.view.View;

public interface UsualSetListener {
    public void Call(View view,int index);
}
