/*
 * Extends each row from UsualItemAdapter with a click on the data3 view. The click returns the
 * row's stored object as the "gridData" extra with RESULT_OK and finishes the hosting activity.
 */
package com.lordeno.lianfireplaceapp.Base.SelectTool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrolio.mylibrary.Usal.UsualData;
import com.obrolio.mylibrary.Usal.UsualItemAdapter;
import com.lordeno.lianfireplaceapp.R;

import java.io.Serializable;
import java.util.List;

public class MechAdapter extends UsualItemAdapter {
    Activity context;
    public MechAdapter(@NonNull Context context, int resource, @NonNull List<UsualData> list) {
        super(context, resource, list);
        // The given context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.context =(Activity) context;
    }
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view=super.getView(position, convertView, parent);
        // A fresh listener is set on every getView, so a recycled view always acts on its current
        // position.
        view.findViewById(R.id.data3).setOnClickListener(v->{
            UsualData usualData=list.get(position);
            Serializable mechType= usualData.getObj();
            Intent intent=new Intent();
            intent.putExtra("gridData",mechType);
            context.setResult(Activity.RESULT_OK,intent);
            context.finish();
        });
        return view;
    }
}
