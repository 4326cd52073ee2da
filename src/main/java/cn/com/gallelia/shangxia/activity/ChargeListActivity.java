/*
 * Shows the signed-in member's charge records as a paged pull-to-refresh list. onCreate wires the
 * back button and refresh listener, binds the adapter to list_charge and fetches page 1. After
 * that, refresh restarts at page 1 and loadmore requests the current mPage. Each network result,
 * success or error, is packed into a Message and handled on handler, which ends the list's pull
 * state and then replaces or appends rows. mPage and isPullFresh are shared between the request
 * code and handler, so the page number moves forward only after a non-empty page has been merged.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.ChargeListAdapter;
import cn.com.gallelia.shangxia.bean.ChargeBean;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.ChargeListParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.ChargeListResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.LoadingTool;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.widget.PullToRefreshListView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class ChargeListActivity extends BaseActivity implements View.OnClickListener,PullToRefreshListView.OnRefreshListenter {

    /**
     * Backing list owned by the activity and handed to the adapter in initData; handler mutates it
     * in place and then notifies the adapter.
     */
    private List<ChargeBean> list_charge = new ArrayList<ChargeBean>();
    private ChargeListAdapter chargeListAdapter;
    private PullToRefreshListView mListView;
    private TextView tv_title;
    private ImageView mBack;
    /**
     * Starts false and is only ever set to true, so only requests made before the first pull show
     * the blocking loading overlay.
     */
    private boolean isPullFresh = false;
    /**
     * Next page to request, 1-based; handler advances it after a non-empty page and refresh resets
     * it.
     */
    private int mPage = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chargelist);
        initViews();
        initListener();
        initData();
    }
    private void initViews() {
        mBack = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("记账明细");
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mListView.setOnRefreshListener(this);
    }

    private void initData() {
        chargeListAdapter = new ChargeListAdapter(this);
        chargeListAdapter.setData(list_charge);
        mListView.setAdapter(chargeListAdapter);
        CommUtil.setEmptyView(mListView, View.inflate(getApplicationContext(),
                R.layout.layout_empty, null));
        getChargeList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void refresh() {
        // Reset before requesting so handler treats the response as page 1 and replaces the list
        // rather than appending to it.
        mPage = 1;
        isPullFresh = true;
        getChargeList();
    }

    @Override
    public void loadmore() {
        // mPage is left as is: after page 1 loads with data it is already 2, so this call requests
        // page 2.
        isPullFresh = true;
        getChargeList();
    }
    public void getChargeList(){
        if (!isPullFresh) {
            LoadingTool.StartLoading(this);
        }
        ChargeListParam param = new ChargeListParam();
        // The member number comes from shared preferences, with an empty string when none is
        // stored.
        param.setMemberNo(SPUtil.getString("memberNo",""));
        param.setPageNo(mPage);
        executeRequest(new BaseRequest(param, new MyResponseListener<ChargeListResponse>(this) {
            @Override
            public void onResponse(ChargeListResponse chargeListResponse) {
                super.onResponse(chargeListResponse);
                // A message with what 0 carries the response in obj for handler's success branch.
                Message message = new Message();
                message.obj = chargeListResponse;
                message.what = 0;
                // Pull-triggered results are delivered 1500 ms later; a first load ends the
                // overlay and delivers at once.
                if (isPullFresh) {
                    handler.sendMessageDelayed(message, 1500);
                } else {
                    LoadingTool.EndLoading(ChargeListActivity.this);
                    handler.sendMessage(message);
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Message message = new Message();
                // A message with what 1 carries no payload; handler only ends the pull state for
                // it.
                message.what = 1;
                if (isPullFresh) {
                    handler.sendMessageDelayed(message, 1500);
                } else {
                    LoadingTool.EndLoading(ChargeListActivity.this);
                    handler.sendMessage(message);
                }
            }
        }), true);

    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Ends the pull-to-refresh state whether or not any data arrived.
                    mListView.finish();
                    ChargeListResponse chargeListResponse = (ChargeListResponse) msg.obj;
                    List<ChargeBean> data = chargeListResponse.getData();
                    // An empty or null page leaves both the list and mPage untouched, so a further
                    // loadmore asks for the same page again.
                    if (data != null && data.size() > 0) {
                        // Page 1 replaces the existing rows, as after a refresh; later pages are
                        // appended.
                        if (mPage == 1) {
                            list_charge.clear();
                            list_charge.addAll(data);
                            chargeListAdapter.notifyDataSetChanged();
                        } else {
                            list_charge.addAll(data);
                            chargeListAdapter.notifyDataSetChanged();
                        }
                        mPage++;
                    }
                    break;
                case 1:
                    mListView.finish();
                    break;
            }
        }
    };

}
