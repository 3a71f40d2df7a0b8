/*
 * Drives a paged list screen. A subclass fills url in onUrl, fetches in onRequest, appends the
 * results to list and then calls completed or endRequest. The load flag allows one request at a
 * time: doRequest sets it and only those two callbacks clear it. startIndex is the offset of the
 * next page; it grows by limit after each success, and refreshList resets it to zero after
 * clearing the list. Scrolling to the last row and pull-to-refresh both enter through doRequest.
 */
package com.lordeno.lianfireplaceapp.Base;

import android.os.Bundle;
import android.view.Gravity;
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

public abstract class ListHttpActivity extends TopTitleActivity {

    protected AbsListView listView;
    protected BaseAdapter baseAdapter;
    protected TextView totalTv;
    protected TextView countTv;
    /**
     * This class never changes it; completed only displays it in totalTv.
     */
    protected int totalCount = 0;
    protected String url = "";
    protected boolean load = false;
    protected PullRefreshLayout pullRefreshLayout;
    protected int startIndex = 0;
    /**
     * Page size, added to startIndex after each success.
     */
    protected int limit = 50;
    protected List list = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        totalTv = (TextView) findViewById(R.id.total);
        countTv = (TextView) findViewById(R.id.count);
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
                    // count equals startIndex only when every page so far came back full. With
                    // limit 50, a first page of 50 rows gives count 50 and startIndex 50, so
                    // reaching row 49 loads more. A page of 30 rows leaves count 30 against 50,
                    // and paging stops.
                    if (VisiblePosition != -1 && count == startIndex) {
                        if (VisiblePosition == (count - 1)) {
                            // Caps the row count at which scroll paging still fires.
                            if (count < 1000000) {
                                if (!load) {
                                    doRequest();
                                }
                            }
                        }
                    }

                    if (ListHttpActivity.this.countTv != null) {
                        // Shows the last visible position plus one, so it shows 0 when nothing is
                        // visible (-1 + 1).
                        ListHttpActivity.this.countTv.setText("" + (VisiblePosition + 1));
                    }

                }
            });
        }
        pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.user_swiperefresh);
        if (pullRefreshLayout != null) {
            pullRefreshLayout.setOnRefreshListener(() -> reSet());
        }
        // 动态添加自定义布局
        if (listView != null) {
            // Registers the empty-state view once the list exists. It is shown only while the
            // adapter reports no rows.
            setListView(getView(R.drawable.ic_add, "列表下没有数据"));
        }
    }

    public void reSet() {
        refreshList();
    }

    /**
     * 加载成功
     */
    protected void completed() {
        // Advances by limit even when fewer rows arrived, which keeps count below startIndex and
        // so ends scroll paging.
        startIndex = startIndex + limit;
        baseAdapter.notifyDataSetChanged();
        if (totalTv != null) totalTv.setText("" + totalCount);
        load = false;
        offProgress();
        if (pullRefreshLayout != null) {
            pullRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 加载失败
     */
    public void endRequest() {
        // Unlike completed, the page and total stay as they are.
        load = false;
        offProgress();
        if (pullRefreshLayout != null) {
            pullRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 加载数据
     */
    protected void doRequest() {
        if (!load) {
            load = true;
            onUrl();
            onRequest();
        }
    }

    /**
     * 刷新
     */
    public void refreshList() {
        // Ignored while a request is running, so pulling during a load does not reset the list.
        // baseAdapter must already be set by the subclass.
        if (!load) {
            list.clear();
            baseAdapter.notifyDataSetChanged();
            startIndex = 0;
            doRequest();
        }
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
        // addContentView lays a full-screen layout over the activity, and setEmptyView then shows
        // or hides it based on the adapter.
        addContentView(linearLayout, params);
        linearLayout.addView(content);
        listView.setEmptyView(linearLayout);
    }

    /**
     * 拼接参数
     */
    abstract protected void onUrl();

    /**
     * 访问接口
     */
    abstract protected void onRequest();

}
