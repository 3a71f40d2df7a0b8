package com.lordeno.lianfireplaceapp.module.commons;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import com.lordeno.lianfireplaceapp.AppTest;

import org.junit.Test;

public class EditNumberInputFilterTest extends AppTest {

    /** The value checked is the text as the edit leaves it: typed mid-text, typed over a selection, pasted long. */
    @Test
    public void checksTheTextTheEditLeaves() {
        EditText e = new EditText(app());
        e.setFilters(new InputFilter[]{new EditNumberInputFilter(30, 240)});
        e.setText("12");
        e.getText().insert(0, "5");
        assertEquals("12", e.getText().toString());
        e.setText("200");
        e.getText().replace(0, 3, "50");
        assertEquals("50", e.getText().toString());
        e.getText().append("99999999999");
        assertEquals("50", e.getText().toString());
    }
}
