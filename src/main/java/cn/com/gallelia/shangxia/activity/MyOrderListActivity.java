/*
 * Four tabs share one pull-to-refresh ListView, and each tab has its own row list and adapter.
 * showTab swaps in the tab's adapter, resets the page to 1 and loads. load sends the request for
 * the current tab and page, and show merges the reply into that tab's rows. The fields tab and
 * mPage are shared by all four tabs, and any reply for a tab the user has since left is dropped.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.ComboSpeciesOrderAdapter;
import cn.com.gallelia.shangxia.adapter.InvoiceSpeciesListAdapter;
import cn.com.gallelia.shangxia.adapter.InvoiceSpeciesOrderListAdapter2;
import cn.com.gallelia.shangxia.bean.InvoiceBean;
import cn.com.gallelia.shangxia.bean.OrderInvoiceRecordBean;
import cn.com.gallelia.shangxia.bean.TaocanInvoiceRecordBean;
import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.GetMoreMonthMyInvoiceParam;
import cn.com.gallelia.shangxia.net.params.MoreOrderInvoiceRecordParam;
import cn.com.gallelia.shangxia.net.params.MyOrderListParam;
import cn.com.gallelia.shangxia.net.params.TaoCanInvoiceRecordParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.GetMoreMonthMyInvoiceResponse;
import cn.com.gallelia.shangxia.net.response.MoreOrderinvoiceRecordResponse;
import cn.com.gallelia.shangxia.net.response.MyOrderListResponse;
import cn.com.gallelia.shangxia.net.response.TaoCaninvoiceRecordResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StringUtil;
import cn.com.gallelia.shangxia.widget.PullToRefreshListView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单 and invoices, under four tabs: the member's orders (a tap opens the order), the paid
 * orders and the packages not yet invoiced, and the invoices asked for (a tap opens the invoice).
 * Each tab is a paged list: pull down for its first page, up for the next.
 */
public class MyOrderListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshListView.OnRefreshListenter {

    /**
     * These values index both the tabs array and the adapters array in showTab, so both arrays
     * must keep this order.
     */
    private static final int TAB_ORDER = 0;
    private static final int TAB_ORDER_INVOICE = 1;
    private static final int TAB_COMBO_INVOICE = 2;
    private static final int TAB_INVOICE = 3;

    private PullToRefreshListView mListView;
    /**
     * Built in the same order as the TAB constants.
     */
    private TextView[] tabs;

    /**
     * Each list feeds one adapter; show() changes it and then notifies that adapter.
     */
    private List<TripOrderBean> orders = new ArrayList<>();
    private List<OrderInvoiceRecordBean> orderRecords = new ArrayList<>();
    private List<TaocanInvoiceRecordBean> comboRecords = new ArrayList<>();
    private List<InvoiceBean> invoices = new ArrayList<>();

    private OrderAdapter orderAdapter;
    private InvoiceSpeciesOrderListAdapter2 orderRecordAdapter;
    private ComboSpeciesOrderAdapter comboRecordAdapter;
    private InvoiceSpeciesListAdapter invoiceAdapter;

    /**
     * Current tab, compared in show() against the tab a reply was requested for.
     */
    private int tab = TAB_ORDER;
    /** Next page of the current tab to ask for. */
    private int mPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorderlist);
        ((TextView) findViewById(R.id.tv_title)).setText("我的订单");
        findViewById(R.id.iv_back).setOnClickListener(this);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_order), (TextView) findViewById(R.id.tv_tab_order_invoice),
                (TextView) findViewById(R.id.tv_tab_combo_invoice), (TextView) findViewById(R.id.tv_tab_invoice)};
        for (TextView t : tabs) {
            t.setOnClickListener(this);
        }

        // OrderAdapter keeps this same list object, so changes made in show() appear in it.
        orderAdapter = new OrderAdapter(this, orders);
        orderRecordAdapter = new InvoiceSpeciesOrderListAdapter2(this);
        orderRecordAdapter.setData(orderRecords);
        comboRecordAdapter = new ComboSpeciesOrderAdapter(this);
        comboRecordAdapter.setData(comboRecords);
        invoiceAdapter = new InvoiceSpeciesListAdapter(this);
        invoiceAdapter.setData(invoices);

        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mListView.setOnRefreshListener(this);
        // The item is looked up through the parent, so any header row yields no bean and is
        // ignored. Rows of the two record tabs are neither type and open nothing.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof TripOrderBean) {
                    Intent intent = new Intent(MyOrderListActivity.this, OrderDetailsWaitPayActivity.class);
                    intent.putExtra("orderNo", ((TripOrderBean) item).getOrderNo());
                    startActivity(intent);
                } else if (item instanceof InvoiceBean) {
                    Intent intent = new Intent(MyOrderListActivity.this, InvoiceDetailsActivity.class);
                    intent.putExtra("invoiceId", ((InvoiceBean) item).getInvoiceId());
                    startActivity(intent);
                }
            }
        });
        // The one empty view serves every tab.
        CommUtil.setEmptyView(mListView, View.inflate(getApplicationContext(), R.layout.layout_empty, null));
        showTab(TAB_ORDER);
    }

    /**
     * Selects the tab, swaps the adapter and reloads from page 1.
     */
    private void showTab(int which) {
        tab = which;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == which);
        }
        // The array is in TAB order, so which picks the matching adapter.
        BaseAdapter[] adapters = {orderAdapter, orderRecordAdapter, comboRecordAdapter, invoiceAdapter};
        mListView.setAdapter(adapters[which]);
        // The page resets before load, so the first reply replaces the tab's rows.
        mPage = 1;
        load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tab_order:
                showTab(TAB_ORDER);
                break;
            case R.id.tv_tab_order_invoice:
                showTab(TAB_ORDER_INVOICE);
                break;
            case R.id.tv_tab_combo_invoice:
                showTab(TAB_COMBO_INVOICE);
                break;
            case R.id.tv_tab_invoice:
                showTab(TAB_INVOICE);
                break;
        }
    }

    @Override
    public void refresh() {
        // Resetting to page 1 makes show() clear the rows before adding the reply.
        mPage = 1;
        load();
    }

    @Override
    public void loadmore() {
        // Asks for page mPage as show() left it. An empty page does not advance it, so pulling
        // again asks for the same page.
        load();
    }

    /**
     * Asks for page mPage of the current tab's list.
     */
    private void load() {
        String memberNo = SPUtil.getString("memberNo", "");
        // The tab is captured when the request is made so show() can tell whether the user has
        // since switched tabs.
        final int forTab = tab;
        // One error listener serves all four requests; it only stops the refresh indicator and
        // leaves the rows and page unchanged.
        MyResponseErrorListener onError = new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mListView.finish();
            }
        };
        switch (forTab) {
            case TAB_ORDER: {
                MyOrderListParam param = new MyOrderListParam();
                param.setMemberNo(memberNo);
                param.setPageNo(mPage);
                executeRequest(new BaseRequest<MyOrderListResponse>(param, new MyResponseListener<MyOrderListResponse>(this, true, false) {
                    @Override
                    public void onResponse(MyOrderListResponse response) {
                        super.onResponse(response);
                        show(forTab, orders, response.getData(), orderAdapter);
                    }
                }, onError));
                break;
            }
            case TAB_ORDER_INVOICE: {
                MoreOrderInvoiceRecordParam param = new MoreOrderInvoiceRecordParam();
                param.setMemberNo(memberNo);
                param.setPageNo(mPage);
                executeRequest(new BaseRequest<MoreOrderinvoiceRecordResponse>(param, new MyResponseListener<MoreOrderinvoiceRecordResponse>(this, true, false) {
                    @Override
                    public void onResponse(MoreOrderinvoiceRecordResponse response) {
                        super.onResponse(response);
                        show(forTab, orderRecords, response.getData(), orderRecordAdapter);
                    }
                }, onError));
                break;
            }
            case TAB_COMBO_INVOICE: {
                TaoCanInvoiceRecordParam param = new TaoCanInvoiceRecordParam();
                param.setMemberNo(memberNo);
                param.setPageNo(mPage);
                executeRequest(new BaseRequest<TaoCaninvoiceRecordResponse>(param, new MyResponseListener<TaoCaninvoiceRecordResponse>(this, true, false) {
                    @Override
                    public void onResponse(TaoCaninvoiceRecordResponse response) {
                        super.onResponse(response);
                        show(forTab, comboRecords, response.getData(), comboRecordAdapter);
                    }
                }, onError));
                break;
            }
            case TAB_INVOICE: {
                GetMoreMonthMyInvoiceParam param = new GetMoreMonthMyInvoiceParam();
                param.setMemberNo(memberNo);
                param.setPageNo(mPage);
                executeRequest(new BaseRequest<GetMoreMonthMyInvoiceResponse>(param, new MyResponseListener<GetMoreMonthMyInvoiceResponse>(this, true, false) {
                    @Override
                    public void onResponse(GetMoreMonthMyInvoiceResponse response) {
                        super.onResponse(response);
                        show(forTab, invoices, response.getData(), invoiceAdapter);
                    }
                }, onError));
                break;
            }
        }
    }

    /**
     * Puts a page into its tab's rows: page 1 replaces them, later pages append. A reply for a
     * tab left meanwhile is dropped.
     */
    private <T> void show(int forTab, List<T> rows, List<T> data, BaseAdapter adapter) {
        // The indicator stops even for replies that are then dropped.
        mListView.finish();
        if (forTab != tab) {
            return;
        }
        // mPage is read when the reply arrives. After a refresh, a reply of 10 rows clears the
        // list, adds them and moves mPage to 2. Loading more appends page 2 and moves it to 3. An
        // empty page adds nothing and mPage stays 3.
        if (mPage == 1) {
            rows.clear();
        }
        if (data != null && data.size() > 0) {
            rows.addAll(data);
            mPage++;
        }
        // Notified even for an empty page, so a clear on page 1 still shows.
        adapter.notifyDataSetChanged();
    }

    /**
     * One row per order: car, state, when it was made and its amount.
     */
    private static class OrderAdapter extends BaseAdapter {

        private Context mContext;
        private List<TripOrderBean> list;

        /**
         * Keeps the caller's list object rather than a copy.
         */
        OrderAdapter(Context mContext, List<TripOrderBean> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public TripOrderBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and every field is set below, so no stale text
            // carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myorder, parent, false);
            }
            TripOrderBean bean = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_car)).setText(StringUtil.toStringValues(bean.getCarPlateNo())
                    + " " + StringUtil.toStringValues(bean.getCarModelName()));
            ((TextView) convertView.findViewById(R.id.tv_orderStatus)).setText(status(bean));
            ((TextView) convertView.findViewById(R.id.tv_createTime)).setText(StringUtil.toStringValues(bean.getCreateTime()));
            ((TextView) convertView.findViewById(R.id.tv_amount)).setText(CommUtil.getDecimalFormatPrice(bean.getPayableAmount()) + "元");
            return convertView;
        }

        /**
         * orderStatus 0 and 1 reserved, 2 driving, 3 and 4 returned, 5 cancelled.
         */
        private static String status(TripOrderBean bean) {
            // For states 3 and 4, payStatus 1 means completed and any other value means awaiting
            // payment. Any state outside 0 to 4 shows as cancelled.
            switch (bean.getOrderStatus()) {
                case 0:
                case 1:
                    return "已预约";
                case 2:
                    return "用车中";
                case 3:
                case 4:
                    return bean.getPayStatus() == 1 ? "已完成" : "待支付";
                default:
                    return "已取消";
            }
        }
    }
}
