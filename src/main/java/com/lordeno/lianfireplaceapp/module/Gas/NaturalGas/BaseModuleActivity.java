/*
 * Base for the gas-device form screens; it holds the list of input widgets that subclasses
 * register in onCreate.
 */
package com.lordeno.lianfireplaceapp.module.Gas.NaturalGas;

import android.os.Bundle;

import com.obrolio.mylibrary.Widget.JCustomWidget;
import com.lordeno.lianfireplaceapp.Base.TopTitleActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModuleActivity extends TopTitleActivity {
    List<JCustomWidget> jCustomWidgets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Blanks the hint of each registered widget, so read-only fields show no placeholder text.
     */
    public void clearHint() {

        for (JCustomWidget jCustomWidget : jCustomWidgets) {
            jCustomWidget.et.setHint("");
        }
    }
}
