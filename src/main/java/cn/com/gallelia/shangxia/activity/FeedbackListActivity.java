/*
 * Shows the signed-in member's feedback entries in a pull-to-refresh list that the server sends
 * one page at a time. onResume and a pull-down reset paging to page 1, and a pull-up asks for the
 * next page; all three then call initData. The network callbacks pass their result to the
 * main-thread handler as a Message. The handler merges the page into the shared list, ends the
 * list's busy state and moves mPage forward. Replies that come from a pull reach the handler 1500
 * ms late.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.FeedBackAdapter;
import cn.com.gallelia.shangxia.bean.FeedBackBean;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.FeedBackParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.FeedBackResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;
import cn.com.gallelia.shangxia.widget.PullToRefreshListView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListenter {

    private ImageView mBack;
    private TextView mTitle;
    private TextView memberCensor;
    private PullToRefreshListView lvPlv;
    private FeedBackAdapter adapter;
    /**
     * The activity owns this list and the adapter shares it, so it is changed in place and the
     * adapter is then notified.
     */
    private List<FeedBackBean> list;

    /**
     * refresh and loadmore set this and onResume clears it. It decides whether a reply goes to the
     * handler at once or after 1500 ms.
     */
    private boolean isPullFresh = false;
    /**
     * Page number sent with the next request. It starts at 1 and goes up only after a page that
     * held at least one entry.
     */
    private int mPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_feed_back_list);
        initView();
    }

    private void initView() {
        lvPlv = (PullToRefreshListView) findViewById(R.id.lv_plv);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("用户反馈");
        memberCensor = (TextView) findViewById(R.id.tv_MemberCensor);
        memberCensor.setVisibility(View.VISIBLE);
        memberCensor.setText("反馈");
        memberCensor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FeedbackListActivity.this, UserFeedbackActivity.class));
            }
        });
        mBack = (ImageView) findViewById(R.id.iv_back);
        lvPlv.setOnRefreshListener(this);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        list = new ArrayList<FeedBackBean>();
        adapter = new FeedBackAdapter(list, this);
        lvPlv.setAdapter(adapter);
        // While the list is empty, the layout_empty view shows in place of rows.
        CommUtil.setEmptyView(lvPlv, View.inflate(getApplicationContext(), R.layout.layout_empty, null));
    }

    private void initData() {
        FeedBackParam param = new FeedBackParam();
        // If no member number has been saved, an empty one is sent.
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setPageNo(mPage);
        executeRequest(new BaseRequest<FeedBackResponse>(
                param,
                new MyResponseListener<FeedBackResponse>(this) {
                    @Override
                    public void onResponse(FeedBackResponse feedBackResponse) {
                        super.onResponse(feedBackResponse);
                        // what 0 carries the response in obj. what 1 marks a failed request and
                        // carries nothing.
                        Message message = new Message();
                        message.obj = feedBackResponse;
                        message.what = 0;
                        // For a pull, the handler's lvPlv.finish call runs 1500 ms after the reply
                        // arrives, not at once.
                        if (isPullFresh) {
                            handler.sendMessageDelayed(message, 1500);
                        } else {
                            handler.sendMessage(message);
                        }
                    }
                },
                new MyResponseErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        Message message = new Message();
                        message.what = 1;
                        if (isPullFresh) {
                            handler.sendMessageDelayed(message, 1500);
                        } else {
                            handler.sendMessage(message);
                        }
                    }
                }));

    }

    /**
     * Created with no Looper, so it is bound to the thread that builds the activity. List and
     * adapter changes therefore run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    lvPlv.finish();
                    FeedBackResponse feedBackResponse = (FeedBackResponse) msg.obj;
                    List<FeedBackBean> data = feedBackResponse.getData();
                    // A null or empty page leaves both the list and mPage unchanged, so the next
                    // loadmore asks for the same page again.
                    if (null != data && data.size() > 0) {
                        // Page 1 replaces the content and later pages append. Example: with mPage
                        // 2, a reply of 10 entries is appended and mPage becomes 3.
                        if (mPage == 1) {
                            list.clear();
                            list.addAll(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            list.addAll(data);
                            adapter.notifyDataSetChanged();
                        }
                        mPage++;
                    }

                    break;
                case 1:
                    // On failure only the pull state ends; the list and mPage keep their values.
                    lvPlv.finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void refresh() {
        // Going back to page 1 makes the handler replace the list instead of appending to it.
        mPage = 1;
        isPullFresh = true;
        initData();
    }

    @Override
    public void loadmore() {
        // mPage already points to the page after the last one that loaded.
        isPullFresh = true;
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen comes back, for example after
        // UserFeedbackActivity closes. No pull is in progress, so the reply is not delayed.
        mPage = 1;
        isPullFresh = false;
        initData();
    }

    @Override
    protected void onDestroy() {
        // Replies still delayed for the pull reach no closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
