/*
 * Provides the same paged-list logic as ListHttpActivity as an inflatable layout for use inside
 * other screens. Instead of abstract hooks, the owner supplies a RequestBody through
 * setRequestBody. Its call() performs the fetch, and the owner then calls completed or endRequest
 * to clear the load flag. The host context must be an Activity, because the constructor casts it
 * and setListView adds the empty-state layout to that activity's content.
 */
package com.lordeno.lianfireplaceapp.Base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.lordeno.lianfireplaceapp.R;

import java.util.ArrayList;
import java.util.List;

public class ListHttpView extends LinearLayout {

    protected Activity context;
    protected AbsListView listView;
    protected BaseAdapter baseAdapter;
    /**
     * Last visible position plus one, as text, updated on every scroll. It takes the place of the
     * activity version's countTv.
     */
    protected String index;
    protected boolean load = false;
    protected PullRefreshLayout pullRefreshLayout;
    protected int startIndex = 0;
    protected int limit = 50;
    protected List list = new ArrayList();
    protected  RequestBody requestBody;

    /**
     * Only this constructor inflates http_list_layout and sets up scrolling, refresh and the empty
     * view. The other constructors just call the superclass, leaving listView and
     * pullRefreshLayout null.
     */
    public ListHttpView(Context context) {
        super(context);
        this.context = (Activity) context;
       LayoutInflater.from(context).inflate(R.layout.http_list_layout,this,true);

        listView = (AbsListView) findViewById(R.id.lv);
        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (listView.getAdapter() == null) return;
                    // 如果滚到最后
                    int VisiblePosition = listView.getLastVisiblePosition();
                    int count = listView.getAdapter().getCount();
                    // Loads the next page only when every earlier page was full. With limit 50,
                    // having 50 rows against startIndex 50 triggers a load at row 49, while 30
                    // rows stop paging.
                    if (VisiblePosition != -1 && count == startIndex) {
                        if (VisiblePosition == (count - 1)) {
                            if (count < 1000000) {
                                if (!load) {
                                    doRequest();
                                }
                            }
                        }
                    }

                            index = "" + (VisiblePosition + 1);

                }
            });
        }
        pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.user_swiperefresh);
        if (pullRefreshLayout != null) {
            pullRefreshLayout.setOnRefreshListener(() -> reSet());
        }
        // 动态添加自定义布局
        if (listView != null) {
            setListView(getView(R.drawable.ic_add, "列表下没有数据"));
        }
    }

    public ListHttpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListHttpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListHttpView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void reSet() {
        refreshList();
    }

    /**
     * 加载成功
     */
    protected void completed() {
        // Unlike the activity version, there is no progress dialog or total counter here. Only the
        // page offset, the adapter and the refresh spinner are updated.
        startIndex = startIndex + limit;
        baseAdapter.notifyDataSetChanged();

        load = false;

        if (pullRefreshLayout != null) {
            pullRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 加载失败
     */
    public void endRequest() {
        load = false;
        if (pullRefreshLayout != null) {
            pullRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 加载数据
     */
    protected void doRequest() {
        // load is set before the null check. With no requestBody it stays true until completed or
        // endRequest is called, and until then refreshList and scrolling do nothing.
        if (!load) {
            load = true;
            if(requestBody!=null)
            requestBody.call();
        }
    }

    /**
     * 刷新
     */
    public void refreshList() {
        // baseAdapter must be set before this runs, since it is notified without a check. A
        // refresh during a load is ignored.
        if (!load) {
            list.clear();
            baseAdapter.notifyDataSetChanged();
            startIndex = 0;
            doRequest();
        }
    }


    public RequestBody getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * 加载无数据自定义视图
     */
    protected View getView(int id, String text) {
        TextView textView = new TextView(context);
        textView.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
        textView.setCompoundDrawablePadding(5);
        textView.setText(text);
        return textView;
    }

    /**
     * 添加到listview中
     */
    void setListView(View content) {
        LinearLayout linearLayout = new LinearLayout(context);
        ViewGroup.LayoutParams params = new
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setGravity(Gravity.CENTER);
        // The empty-state layout goes into the activity's content, not into this view. So it
        // covers the whole screen rather than just the list area.
        context.addContentView(linearLayout, params);
        linearLayout.addView(content);
        listView.setEmptyView(linearLayout);
    }

    /**
     * The owner implements this to start a fetch. It is called once for each doRequest that passes
     * the load check.
     */
    protected interface RequestBody {
        void call();
    }
}
