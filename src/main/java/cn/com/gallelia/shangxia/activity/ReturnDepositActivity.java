/*
 * Shows how much deposit the member can get back and the list of earlier deposit refunds, and lets
 * the member apply for the refund. onCreate inflates the list footer, then initView sets up the
 * list with an empty adapter and starts getDepositDetail. That call's response fills the amount
 * label, the button text and the list. The refund button asks for confirmation first;
 * addDepositRefund then sends the application, and once its success dialog is confirmed,
 * getDepositDetail runs again to show the new state. myOrderBeanList is the one list that both the
 * adapters and the load response work on.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.ReturnDepositAdapter;
import cn.com.gallelia.shangxia.bean.ReturnBean;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.MyDepositRefundApplyParam;
import cn.com.gallelia.shangxia.net.params.ReturnParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.net.response.ReturnResponse;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.StringUtil;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 退回押金 明细
 */
public class ReturnDepositActivity extends BaseActivity implements View.OnClickListener{
    public LayoutInflater mLayoutInflater;
    /**
     * Holds the refund records shown in the list; initView replaces it with a fresh list, and each
     * load that returns records clears and refills it in place.
     */
    private List<ReturnBean.DepositRefundsBean> myOrderBeanList=new ArrayList<>();

    private ListView lv_return;
    private ReturnDepositAdapter mRetrunDepositAdapter;
    private View returnFoot;
    private Button btn_returnDepositAmount;
    private TextView tv_deposit_num;
    private ImageView iv_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_returndeposit);
        // The footer is inflated before initView runs, because initView adds it to the list.
        returnFoot = View.inflate(this, R.layout.item_retrun_deposit_foot, null);
        initView();
    }

    private void initView() {
        tv_deposit_num = findViewById(R.id.tv_deposit_num);
        iv_back = findViewById(R.id.iv_back);
        TextView pageTitle = findViewById(R.id.tv_title);
        // The title is the deposit string resource followed by a fixed suffix.
        pageTitle.setText(getResources().getString(R.string.deposit)+"退回明细");
        btn_returnDepositAmount = findViewById(R.id.btn_returnDepositAmount);
        lv_return = findViewById(R.id.lv_return);
        // 去掉listview的分割线
        lv_return.setDivider(null);

        myOrderBeanList = new ArrayList<>();
        // The footer is added before setAdapter, the order ListView needs on older platform
        // levels.
        lv_return.addFooterView(returnFoot);
        // The adapter starts on the empty list; rows appear once getDepositDetail fills it.
        mRetrunDepositAdapter = new ReturnDepositAdapter(myOrderBeanList, this);
        lv_return.setAdapter(mRetrunDepositAdapter);


        getDepositDetail();
        iv_back.setOnClickListener(this);
        btn_returnDepositAmount.setOnClickListener(this);

    }

    /**
     * Loads the available amount and the refund records for the current member, with a progress
     * indicator that both the success path and the error path dismiss.
     */
    private void getDepositDetail() {
        showProgress();
        ReturnParam param = new ReturnParam();
        param.setMemberNo(MyApplication.getMemberno());
        BaseRequest<ReturnResponse> request = new BaseRequest<>(param, new MyResponseListener<ReturnResponse>(this) {

            @Override
            public void onResponse(ReturnResponse returnResponse) {
                super.onResponse(returnResponse);
                dismissProgress();
                // A null response or null data leaves every view as it was.
                if (returnResponse != null) {
                    ReturnBean data = returnResponse.getData();
                    if (data != null) {
                        // The same available amount is written to the button text and to the
                        // label.
                        btn_returnDepositAmount.setText("退回押金" + String.valueOf(data.getAvailableAmount()) + "元");
                        tv_deposit_num.setText(String.valueOf(data.getAvailableAmount()) + "元");

                        // A zero amount hides the button, so no refund can be applied for; any
                        // other amount shows it again, which matters when this runs a second time
                        // after a refund.
                        if (data.getAvailableAmount()==0){
                            btn_returnDepositAmount.setVisibility(View.GONE);
                        }else {
                            btn_returnDepositAmount.setVisibility(View.VISIBLE);
                        }
                        // A null record list keeps the rows already shown; a non-null one replaces
                        // them all, so an empty list clears the view.
                        if (data.getDepositRefunds() != null) {
                            myOrderBeanList.clear();
                            myOrderBeanList.addAll(data.getDepositRefunds());
                            Log.e("data", "onResponse: " + data.getDepositRefunds());
                            // A new adapter around the same list is set, which redraws the rows.
                            mRetrunDepositAdapter = new ReturnDepositAdapter(myOrderBeanList, ReturnDepositActivity.this);
                            lv_return.setAdapter(mRetrunDepositAdapter);
                        }
                    }
                }
            }
        }, new MyResponseErrorListener(this) {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgress();
            }
        });
        executeRequest(request);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The refund is sent only when the dialog is confirmed; closing the dialog does
            // nothing.
            case R.id.btn_returnDepositAmount:
                //退还押金
                String content="退还押金后将无法继续用车，您确定退还吗？";
                DialogUtil.showHintDialog(this, content, new DialogUtil.OnDialogDoubleClickListener() {
                    @Override
                    public void onConfirm(View v) {
                        addDepositRefund();
                    }

                    @Override
                    public void onClose(View v) {

                    }
                });

                break;
        }
    }

    //押金申请退还
    private void addDepositRefund() {
        // Sends the refund application for the current member; unlike getDepositDetail, no
        // progress indicator is shown here.
        MyDepositRefundApplyParam param = new MyDepositRefundApplyParam();
        param.setMemberNo(MyApplication.getMemberno());
        BaseRequest<BaseResponse> request = new BaseRequest<>(param, new MyResponseListener<BaseResponse>(ReturnDepositActivity.this, true, false) {
            @Override
            public void onResponse(BaseResponse response) {
                super.onResponse(response);
                if (response!=null){
                    // The reload runs only after the success dialog is confirmed, not as soon as
                    // the response arrives.
                    if (response.isSuccess()){
                        String content1="申请退款成功，请等待客服审核成功后将在7个工作日内退还至原账户";
                        DialogUtil.showHintDialog2(ReturnDepositActivity.this, content1, new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onConfirm(View v) {
                                // The amount, refund records and button are fetched again.
                                mRetrunDepositAdapter.notifyDataSetChanged();
                                getDepositDetail();
                            }
                        });
                    }
                }

                // Any non-empty message is shown in its own dialog whether or not the request
                // succeeded, so a success that carries a message shows two dialogs.
                if (response!=null&&!TextUtils.isEmpty(response.getMsg())){
                    String content1= StringUtil.toStringValues(response.getMsg());
                    DialogUtil.showHintDialog2(ReturnDepositActivity.this, content1, new DialogUtil.OnDialogClickListener() {
                        @Override
                        public void onConfirm(View v) {

                        }
                    });
                }


            }
        }, new MyResponseErrorListener(ReturnDepositActivity.this) {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are left entirely to the base listener.
                super.onErrorResponse(volleyError);
            }
        });
        executeRequest(request);
    }
}
