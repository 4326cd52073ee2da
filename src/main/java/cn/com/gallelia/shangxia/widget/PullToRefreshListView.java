/*
 * A ListView that is its own scroll listener and also watches touch dispatch. A gesture that
 * begins with the list at its top and ends more than 60 dp lower calls refresh(). A scroll that
 * comes to rest with the last position visible calls loadmore(). Both share the loading flag and
 * the footer label that shows the state; finish() clears the flag and resets the label. Nothing is
 * requested while no listener is set.
 */
package cn.com.gallelia.shangxia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that asks for a refresh when it is pulled down at its top, and for the next page when a
 * scroll stops on its last row. Each asks once, then waits for finish().
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    private OnRefreshListenter onRefreshListener;
    private TextView footer;
    private boolean loading;
    /**
     * Y of an ACTION_DOWN that started at the top, or -1 while no pull is being tracked.
     */
    private float downY = -1;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, padding, 0, padding);
        footer.setTextColor(0xFF666666);
        footer.setText("上拉加载更多");
        // The footer is added as not selectable; getCount() includes it, which the load check
        // below relies on.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListenter onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /** Ends the refresh or the load; the list may ask again. */
    public void finish() {
        loading = false;
        footer.setText("上拉加载更多");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded only if the list is already at the top, so a gesture that starts
                // scrolled down and reaches the top cannot trigger a refresh.
                downY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // 60 dp in pixels, e.g. density 3.0 needs a downward pull of more than 180 px.
                float pull = 60 * getResources().getDisplayMetrics().density;
                if (downY >= 0 && isAtTop() && ev.getY() - downY > pull && !loading
                        && onRefreshListener != null) {
                    loading = true;
                    footer.setText("正在刷新...");
                    onRefreshListener.refresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        // Every event is still passed on, so a pull also scrolls the list normally; this override
        // never consumes a touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * At the top when position 0 is shown and its view is not scrolled above the top padding; a
     * list with no child views also counts as at the top.
     */
    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount() includes the footer. With only the footer, the count equals
        // getFooterViewsCount() and no load is asked. With 10 rows plus the footer, the count is
        // 11, and the load fires when position 10, the footer, is the last one visible.
        if (scrollState == SCROLL_STATE_IDLE && !loading && onRefreshListener != null
                && getCount() > getFooterViewsCount() && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            footer.setText("正在加载...");
            onRefreshListener.loadmore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnRefreshListenter {
        void refresh();

        void loadmore();
    }
}
