/*
 * Gives an activity a shared top bar with back, title and sure views, and inflates the subclass's
 * layout, named by TopTitBodyId, into the titleBody container.
 */
package com.lordeno.lianfireplaceapp.Base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.mylibrary.Tool.JDrawable;
import com.lordeno.lianfireplaceapp.R;

public abstract class TopTitleActivity extends BaseActivity {
    protected ImageView back;
    protected TextView sure;
    protected TextView title;
    protected RelativeLayout titleLy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopView();
    }

    protected void initTopView() {
        setContentView(R.layout.activity_top_title);
        sure = findViewById(R.id.sure);
        back = findViewById(R.id.back);
        // The back icon is a selector built from two drawables.
        back.setImageDrawable(JDrawable.getSelector(context, R.drawable.ic_left, R.drawable.ic_left3));
        title = findViewById(R.id.title);
        titleLy = findViewById(R.id.titleLy);
        LinearLayout ll = findViewById(R.id.titleBody);
        // title is looked up before this call, so an implementation of TopTitBodyId can already
        // set its text.
        View view = getTileView(ll);
        ll.addView(view);
    }

    protected View getTileView(LinearLayout root) {
        int id = TopTitBodyId();
        // Inflating with root but without attaching gives the view root's layout params, and
        // initTopView then adds it exactly once.
        return getLayoutInflater().inflate(id, root, false);
    }

    public abstract int TopTitBodyId();
}
