/*
 * Shows one member's pricing packages, page by page, in a pull-to-refresh list. Each fetch sends
 * the member number from SPUtil and the current page. Its success or error listener posts a
 * message to the handler, which stops the list indicator and updates packageBeanList, the list the
 * adapter shows. The page counter ties the calls together: refresh sets it to 1, each non-empty
 * response advances it, and loadmore asks for whatever page the last response left.
 */
package cn.com.gallelia.shangxia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.PricingPackageListAdapter;
import cn.com.gallelia.shangxia.bean.PackageBean;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.UnUsePricingPackageListParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.UnUsePricingPackageListResponse;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.widget.PullToRefreshListView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class UnUsePricingPackageFragment extends BaseFragment2 implements View.OnClickListener, PullToRefreshListView.OnRefreshListenter{
    private Context mContext;
    private PullToRefreshListView listview;
    /**
     * Next page to request. It starts at 1 and advances only after a response has at least one
     * item, so an empty page leaves it unchanged and the next loadmore asks for that page again.
     */
    private int page = 1;
    private PricingPackageListAdapter pricingPackageListAdapter;
    /**
     * List given to the adapter in initData; the handler clears it or appends to it and then calls
     * notifyDataSetChanged.
     */
    private List<PackageBean> packageBeanList = new ArrayList<>();
    /**
     * True for fetches started by refresh or loadmore, whose results the listeners post after 1500
     * ms; the first load in initData sets it false, so its result is posted at once.
     */
    private boolean isPullFresh = false;

    /**
     * Returns a new instance for each host, so none keeps a left activity, its views or its list.
     */
    public static UnUsePricingPackageFragment getInstance(){
        return new UnUsePricingPackageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Resets paging so a newly created fragment starts from the first page.
        page = 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usepricingpackage, null, false);
        initView(view);
        // Must follow initView, because it sets the adapter on listview and starts the first
        // fetch.
        initData();
        return view;
    }

    private void initView(View view) {
        listview = view.findViewById(R.id.listview);
        listview.setOnRefreshListener(this);
    }

    private void initData() {
        pricingPackageListAdapter = new PricingPackageListAdapter(mContext);
        pricingPackageListAdapter.setData(packageBeanList);
        listview.setAdapter(pricingPackageListAdapter);
        isPullFresh = false;
        getPricingPackageList();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void refresh() {
        // Going back to page 1 makes the handler replace the rows instead of appending to them.
        page = 1;
        isPullFresh = true;
        getPricingPackageList();
    }

    @Override
    public void loadmore() {
        // Keeps page as the last response left it: after pages 1 and 2 both returned items it is
        // 3, so this requests page 3.
        isPullFresh = true;
        getPricingPackageList();
    }

    /**
     * Created with the Looper of the thread that builds the fragment, so list and adapter changes
     * run there. what 0 carries a response in obj; what 1 marks a failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:{
                    // Stops the refresh or load-more indicator before the data is checked, so it
                    // ends even when the response or its list is null or empty.
                    listview.finish();
                    UnUsePricingPackageListResponse unUsePricingPackageListResponse = (UnUsePricingPackageListResponse) msg.obj;
                    if (unUsePricingPackageListResponse != null && unUsePricingPackageListResponse.getData() != null) {
                        List<PackageBean> list = unUsePricingPackageListResponse.getData();
                        if (list != null && list.size() > 0) {
                            // Page 1 means a first load or a refresh, so the old rows are
                            // replaced; any later page is appended.
                            if (page == 1) {
                                packageBeanList.clear();
                                packageBeanList.addAll(list);
                                pricingPackageListAdapter.notifyDataSetChanged();
                            } else {
                                packageBeanList.addAll(list);
                                pricingPackageListAdapter.notifyDataSetChanged();
                            }
                            // The only place page advances, after a non-empty page, so the next
                            // loadmore requests the following page.
                            page ++;
                        }
                    }


                }
                    break;
                case 1:{
                    // On failure only the indicator stops; the rows and page stay as they were, so
                    // a retry asks for the same page.
                    listview.finish();
                }
                    break;
            }
        }
    };


    /**
     * 获取套餐列表
     */
    private void getPricingPackageList(){
        UnUsePricingPackageListParam param = new UnUsePricingPackageListParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setPageNo(page);
        // The listeners do not touch views; they hand the outcome to the handler as a message.
        excuteRequest(new BaseRequest(param, new MyResponseListener<UnUsePricingPackageListResponse>(mContext) {
            @Override
            public void onResponse(UnUsePricingPackageListResponse unUsePricingPackageListResponse) {
                super.onResponse(unUsePricingPackageListResponse);
                Message message = new Message();
                message.obj = unUsePricingPackageListResponse;
                message.what = 0;
                // Pull actions hold the update and the indicator stop back by 1500 ms; the first
                // load posts at once.
                if (isPullFresh){
                    handler.sendMessageDelayed(message, 1500);
                } else {
                    handler.sendMessage(message);
                }
            }
        }, new MyResponseErrorListener(mContext){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Message message = new Message();
                // what 1 carries no response, so the handler only stops the indicator.
                message.what = 1;
                if (isPullFresh){
                    handler.sendMessageDelayed(message, 1500);
                } else {
                    handler.sendMessage(message);
                }
            }
        }));
    }
}
