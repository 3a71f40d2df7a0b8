package com.lordeno.lianfireplaceapp.module.commons;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MIN_VALUE only appears in the error text. filter checks the upper bound only.
 */
public class EditNumberInputFilter implements InputFilter
{
    private Pattern p;
    private int MAX_VALUE = 10000;
    private int MIN_VALUE = 0;
    private String error = "";
    private static final int PONTINT_LENGTH = 1;

    public EditNumberInputFilter(int min, int max) {
        super();
        this.p = Pattern.compile("[0-9]*");
        this.MAX_VALUE = max;
        this.MIN_VALUE = min;
        this.error = "输入的值应该在(" + this.MIN_VALUE + "-" + this.MAX_VALUE +")范围之间";
    }

    @Override
    public CharSequence filter( CharSequence source, int start, int end, Spanned dest, int dstart, int dend )
    {
        String oldtext = dest.toString();
        //验证删除等按键
        if ("".equals(source.toString())) {
            return null;
        }

        Matcher m = p.matcher(source);
        if (!m.matches()) {
            // Input with anything other than digits is replaced by "0".
            return "0";
        }
        double dold =0;
        if(!source.toString().equals(""))
        {
             // Checks the text as it would be after the edit: the source replaces dest's range
             // dstart..dend. E.g. "12" with "5" typed at the end is checked as 125 against MAX_VALUE.
             String newtext = oldtext.substring(0, dstart) + source.toString() + oldtext.substring(dend);
             dold = Double.parseDouble(newtext);
            Log.i("number value",newtext);
            if (dold > this.MAX_VALUE) {
                ToastUtils.showLong(this.error);
                // For a plain insertion dstart equals dend, so this is empty and the typed text is
                // dropped.
                return dest.subSequence(dstart, dend);
            }
        }

        // null accepts the input unchanged.
        return null;
    }
}
