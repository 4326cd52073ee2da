/*
 * Shows one rental order's details and fee breakdown, choosing one of three layouts from the order
 * and payment status the server returns. onCreate reads the order number and the "from" extra,
 * binds views and listeners, then calls checkBalance, whose success and error handlers both go on
 * to getOrderDetail. Each detail response is stored in mTripOrderBean and passed to
 * setOrderDetail, which picks the layout. The click handlers read that stored bean: charge detail
 * and pay do nothing until it has loaded, and share shows a toast instead. Coming back from the
 * pay screen or the comment screen with result 1 reloads the detail.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.ShareBean;
import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.CheckBalanceParam;
import cn.com.gallelia.shangxia.net.params.GetOrderDetailParam;
import cn.com.gallelia.shangxia.net.params.PayWXGetOrderParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.CheckBalanceResponse;
import cn.com.gallelia.shangxia.net.response.OrderDetailResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.ShareUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;
import cn.com.gallelia.shangxia.utils.TimeUtil;

import com.android.volley.VolleyError;

/**
 * 描述：订单详情页：进行中、待支付（含还车成功后进入）、已支付
 */
public class OrderDetailsWaitPayActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivBack;
	/**
	 * Views of the llPayed block; setOrderDetail fills its charge rows in both the in-progress and
	 * paid branches, and its discount and payment rows only in the paid branch.
	 */
	private TextView tvTitle, tv2Allmoney, tv2Start, tv2Mile1, tv2Payed, tv2Privilege, tv2Paytype;
	private TextView comment;
	private TextView tv2Duration1, tv2Duration2, tv2Ceil1, tv2Ceil2 , tv2Startpark, tv2Finishpark, tv2Addfee, tv2Mile2, tv2Balance,tvSeed;
	private LinearLayout llStartpark, llFinishpark, llAddfee, llStart, llCeil, llWaitpayBalance;

	/**
	 * Shown only in the TYPE_WAITPAY branch; the other two branches hide it.
	 */
	private LinearLayout llWaitpay;
	private LinearLayout llPayed;
	/**
	 * The paid branch first shows this block, then hides it again unless the payable, discount or
	 * package-minute amount is above 0.
	 */
	private LinearLayout llIspayed;
	private TextView tvMemberCensor;
	/**
	 * Filled only in the TYPE_WAITPAY branch of setOrderDetail.
	 */
	private TextView tvShouldpay, tvDuration, tvMiles, tvMoneydetail, tvPrivilege, tvBalance;
	private RelativeLayout rl;
	private Button btnGopay;
	private LinearLayout llGodetail, ll_privilege2,ll_comment;

	private LinearLayout llPrivilege, llBalance, llPaytype, ll_grade_discount, ll_grade_discount2;
	private LinearLayout shareLayout;

	// 将要展示的订单状态
	private final int TYPE_DRIVING = 1;// 待完成
	/**
	 * Never assigned to order_status; it is only compared with the "from" extra, so a caller
	 * passing 2 gets the return-success title.
	 */
	private final int TYPE_WAITPAY_FROMRETURN = 2;// 待支付(刚还车时进入)
	private final int TYPE_WAITPAY = 3;// 待支付(从订单列表点击进入)
	private final int TYPE_PAYED = 4;// 完成
	/**
	 * Stays -1 until the first detail arrives. setOrderDetail recomputes it on each load, except
	 * in one status combination, where the previous value is kept.
	 */
	private int order_status = -1;// 当前将要展示的订单状态

	/**
	 * Read from the launching intent, -1 when the extra is absent.
	 */
	private int from;// 是否是还车成功直接进去的待支付页面
	private String mOrderNo;
	private int isshare; //是否含有分享链接
	private TextView tv_grade_discount, tv_grade_discount2; // 会员等级的折扣费用
	/**
	 * Mirrors IsCommented of the last loaded detail and is passed to the comment screen. It stays
	 * false unless the server sends 1.
	 */
	private boolean isComment = false;

	/**
	 * Null until the first successful detail load, replaced on each reload. onClick checks it
	 * before opening the charge detail, pay or share screens.
	 */
	private TripOrderBean mTripOrderBean;
	private LinearLayout llInsurance;
	private TextView tvInsurance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.StatusBarLightMode(this);
		setContentView(R.layout.activity_order_waitpay);
		// getStringExtra returns null when the extra is missing, and that null is sent as the
		// order number in both requests.
		mOrderNo = getIntent().getStringExtra("orderNo");
		// Must be read before initView, which compares it to choose the title.
		from = getIntent().getIntExtra("from", -1);
		initView();
		initListener();
		// The first network call; the detail is requested only from its handlers.
		checkBalance();
	}

	/**
	 * Runs first on every open of the page. Its success and error handlers start the first detail
	 * load.
	 */
	private void checkBalance() {
		// Both handlers below dismiss this progress before requesting the detail.
		showProgress();
		CheckBalanceParam param = new CheckBalanceParam();
		param.setOrderNo(mOrderNo);
		executeRequest(new BaseRequest<CheckBalanceResponse>(param, new MyResponseListener<CheckBalanceResponse>(this) {
			@Override
			public void onResponse(CheckBalanceResponse checkBalanceResponse) {
				super.onResponse(checkBalanceResponse);
				dismissProgress();
				// Code 1 means part of the order was paid from the account balance, and getData
				// holds that amount for the dialog. Codes 0, 2, 3 and any other value show
				// nothing.
				if (checkBalanceResponse.getCode() == 1) { // 余额支付
					// The confirm callback is empty, and the detail load below starts without
					// waiting for the user to close the dialog.
					DialogUtil.showHintDialog9(OrderDetailsWaitPayActivity.this, "该订单已成功从您的账户余抵扣"+checkBalanceResponse.getData()+"元", new DialogUtil.OnDialogClickListener() {
						@Override
						public void onConfirm(View v) {
						}
					});
				} else if (checkBalanceResponse.getCode() == 2) {
				} else if (checkBalanceResponse.getCode() == 3) {

				} else if (checkBalanceResponse.getCode() == 0) {
				}

				// The detail is loaded only after the balance check answers, so the shown amounts
				// reflect any deduction. If the check fails with a network error, the error handler
				// requests the detail.
				getOrderDetail();
			}

		}, new MyResponseErrorListener(this) {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				super.onErrorResponse(volleyError);
				dismissProgress();
				// A network error still loads the detail, so the page does not stay empty.
				getOrderDetail();
			}
		}));
	}

	/**
	 * Binds every view once. It must run before initListener and before any response reaches
	 * setOrderDetail.
	 */
	private void initView() {
		llInsurance = (LinearLayout)findViewById(R.id.ll_insurance);
		ll_comment = (LinearLayout)findViewById(R.id.ll_comment);
		tvInsurance = (TextView) findViewById(R.id.tv_insurance);

		llPrivilege = (LinearLayout)findViewById(R.id.ll_privilege);
        llWaitpayBalance = (LinearLayout) findViewById(R.id.ll_waitpay_balance);
		llStart = (LinearLayout) findViewById(R.id.ll_start);
		llStartpark = (LinearLayout) findViewById(R.id.ll_startpark);
		llFinishpark = (LinearLayout) findViewById(R.id.ll_finishpark);
		llAddfee = (LinearLayout) findViewById(R.id.ll_addfee);

		llBalance = (LinearLayout) findViewById(R.id.ll_balance);
		llPaytype = (LinearLayout) findViewById(R.id.ll_paytype);

		tv2Addfee = (TextView) findViewById(R.id.tv_2_addfee);
		tv2Startpark = (TextView) findViewById(R.id.tv_2_startpark);
		tv2Finishpark = (TextView) findViewById(R.id.tv_2_finishpark);

		llIspayed = (LinearLayout) findViewById(R.id.ll_ispayed);

		rl = (RelativeLayout) findViewById(R.id.rl);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvMemberCensor = (TextView) findViewById(R.id.tv_MemberCensor);
		tvSeed = (TextView) findViewById(R.id.tv_seed);
		llWaitpay = (LinearLayout) findViewById(R.id.ll_waitpay);// 待支付
		tvShouldpay = (TextView) findViewById(R.id.tv_shouldpay);
		tvDuration = (TextView) findViewById(R.id.tv_duration);
		tvMiles = (TextView) findViewById(R.id.tv_miles);
		llGodetail = (LinearLayout) findViewById(R.id.ll_godetail);
		tvMoneydetail = (TextView) findViewById(R.id.tv_moneydetail);
		tvPrivilege = (TextView) findViewById(R.id.tv_privilege);
		tvBalance = (TextView) findViewById(R.id.tv_balance);
		btnGopay = (Button) findViewById(R.id.btn_gopay);

		llPayed = (LinearLayout) findViewById(R.id.ll_payed);
		tv2Allmoney = (TextView) findViewById(R.id.tv_2_allmoney);
		tv2Start = (TextView) findViewById(R.id.tv_2_start);
		llCeil = (LinearLayout) findViewById(R.id.ll_ceil);
		tv2Ceil1 = (TextView) findViewById(R.id.tv_2_ceil1);
		tv2Ceil2 = (TextView) findViewById(R.id.tv_2_ceil2);
		tv2Duration1 = (TextView) findViewById(R.id.tv_2_duration1);
		tv2Duration2 = (TextView) findViewById(R.id.tv_2_duration2);
		tv2Mile1 = (TextView) findViewById(R.id.tv_2_mile1);
		tv2Mile2 = (TextView) findViewById(R.id.tv_2_mile2);

		tv2Privilege = (TextView) findViewById(R.id.tv_2_privilege);
		tv2Balance = (TextView) findViewById(R.id.tv_2_balance);
		tv2Payed = (TextView) findViewById(R.id.tv_2_payed);
		tv2Paytype = (TextView) findViewById(R.id.tv_2_paytype);

		shareLayout = (LinearLayout) findViewById(R.id.ll_share);

		ll_privilege2 = (LinearLayout) findViewById(R.id.ll_privilege2);
		tv_grade_discount = (TextView) findViewById(R.id.tv_grade_discount);
		ll_grade_discount = (LinearLayout) findViewById(R.id.ll_grade_discount);
		tv_grade_discount2 = (TextView) findViewById(R.id.tv_grade_discount2);
		ll_grade_discount2 = (LinearLayout) findViewById(R.id.ll_grade_discount2);
		comment = (TextView) findViewById(R.id.order_comment);

		// This early title survives the wait-pay branch of setOrderDetail, but the in-progress and
		// paid branches overwrite it.
		if (from == TYPE_WAITPAY_FROMRETURN) {
			tvTitle.setText("还车成功");
		}
	}

	/**
	 * One listener, this activity, serves all five views; onClick tells them apart by view id.
	 */
	private void initListener() {
		ivBack.setOnClickListener(this);
		llGodetail.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		btnGopay.setOnClickListener(this);
		ll_comment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.iv_back:
			// Result 1 is set on every exit through this icon, the same as onBackPressed.
			setResult(1);
			finish();
			break;
		case R.id.ll_share:
			// Sharing needs a loaded bean whose IsFinish is exactly "1". A null bean or any other
			// value shows the not-yet-available toast.
			if(mTripOrderBean != null && "1".equals(mTripOrderBean.getIsFinish())){
				showShareDialog();
		   }else {
			   CommUtil.showToast(getApplicationContext(),"该功能暂未开通");
		   }
			break;
		case R.id.ll_comment:
			// Request code 2. A result of 1 from this screen reloads the detail, so a new comment
			// changes the label.
			Intent intent = new Intent(this, OrderCommentActivity.class);
			intent.putExtra("mOrderNo", mOrderNo);
			intent.putExtra("isComment", isComment);
			startActivityForResult(intent,2);
			break;
		case R.id.ll_godetail:
			// Does nothing until the detail has loaded.
			if (mTripOrderBean != null) {
				i = new Intent(this, OrderChargeDetailActivity.class);
				i.putExtra("orderbean", mTripOrderBean);
				startActivity(i);
			}
			break;
		case R.id.btn_gopay:
			if (mTripOrderBean != null) {
				// Request code 1. A result of 1 makes onActivityResult set this page's result and
				// reload the detail.
				i = new Intent(this, PayRechargeActivity.class);
				i.putExtra("order", mTripOrderBean);
				i.putExtra("type", PayWXGetOrderParam.TYPE_ORDER);
				startActivityForResult(i,1);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Reached only after onClick has checked that mTripOrderBean is non-null. It copies the bean's
	 * share title, content, URL and icon URL into a ShareBean.
	 */
	private void showShareDialog() {
		ShareBean shareBean = new ShareBean();
		shareBean.setContent(mTripOrderBean.getShareContent());
		shareBean.setTitle(mTripOrderBean.getShareTitle());
		shareBean.setUrl(mTripOrderBean.getShareUrl());
		shareBean.setImageUrl(mTripOrderBean.getIconUrl());
		ShareUtil.openShare(this, shareBean);
	}

	/**
	 * 获取订单详情
	 */
	private void getOrderDetail() {
		// The only place mTripOrderBean and isComment are set. It runs after the balance check and
		// after a successful pay or comment screen.
		GetOrderDetailParam param = new GetOrderDetailParam();
		param.setOrderNo(mOrderNo);
		executeRequest(new BaseRequest<OrderDetailResponse>(param, new MyResponseListener<OrderDetailResponse>(this) {

			@Override
			public void onResponse(OrderDetailResponse orderDetailResponse) {
				super.onResponse(orderDetailResponse);
				// A null response or null data leaves the previous bean and views unchanged.
				if (orderDetailResponse != null && orderDetailResponse.getData() != null) {
					mTripOrderBean = orderDetailResponse.getData();
					// 0 clears isComment, and 1 sets it and changes the label. Any other value
					// keeps the previous flag and label, and the label is never set back by this
					// code.
					if(mTripOrderBean.getIsCommented() == 0) {
						isComment = false;
					}else if(mTripOrderBean.getIsCommented() == 1) {
						isComment= true;
						comment.setText("查看评价");
					}
					setOrderDetail(mTripOrderBean);
				}
			}
		}, new MyResponseErrorListener(this) {  
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Nothing is retried here; the views keep whatever the last successful load put in
				// them.
				super.onErrorResponse(volleyError);
			}
		}), true);
	}

	/**
	 * Maps the order onto order_status, then fills only the views that layout uses; views from the
	 * other layouts keep their last state except where a branch hides them.
	 */
	private void setOrderDetail(TripOrderBean data) {
		if (data != null) {

			//是否需要评价
			ll_comment.setVisibility(View.GONE);

			// Order status 3 with pay status 0 gives TYPE_WAITPAY, and with pay status 1 gives
			// TYPE_PAYED plus the comment entry. Status 4 gives TYPE_PAYED without it, and any
			// other status gives TYPE_DRIVING. Status 3 with any other pay status keeps the old
			// order_status; on a first load that is -1, so the switch changes nothing.
			if (data.getOrderStatus() == 3) {//已还车
				if (data.getPayStatus() == 0) {//待支付
					order_status = TYPE_WAITPAY;
				} else if (data.getPayStatus() == 1) {//支付完成
					// The comment entry appears only for a paid status-3 order. It is hidden at
					// the top of each call, so a reload resets it.
					ll_comment.setVisibility(View.VISIBLE);
					order_status = TYPE_PAYED;
				}
			} else if (data.getOrderStatus() == 4) {//已完成
				order_status = TYPE_PAYED;
			} else {//进行中
				order_status = TYPE_DRIVING;
			}
			switch (order_status) {
			// 1：进行中订单 3：待支付 4：③完成;④支付成功点已支付进来的
			case TYPE_DRIVING:
				tvTitle.setText("订单进行中");
				llWaitpay.setVisibility(View.GONE);
				llPayed.setVisibility(View.VISIBLE);
				llIspayed.setVisibility(View.GONE);
				// Shows the current total as a bare number, without the unit suffix.
				tv2Allmoney.setText(data.getNowAmount() + "");
				tv2Ceil1.setText("日封顶(" + data.getDaySum() + "天)");
				tv2Ceil2.setText(data.getBillingCapPerDaySum() + "元");
				// Each optional row below follows this rule: its text is always set, but the row
				// is visible only when the amount is above 0. For example, a cap sum of 0 hides
				// the cap row.
				llCeil.setVisibility(data.getBillingCapPerDaySum() > 0 ? View.VISIBLE : View.GONE);
				// The duration value is formatted by TimeUtil.getDateFormatCountHour before it
				// goes into the label.
				tv2Duration1.setText("时长费(" + TimeUtil.getDateFormatCountHour(data.getOrderDuration()) + ")");
				tv2Mile1.setText("里程费(" + data.getOrderMileage() + "公里)");
				tv2Duration2.setText(data.getMinutesAmount() + "元");
				tv2Mile2.setText(data.getMileageAmount() + "元");
				// With a discount and a daily cap above 0, the duration and mileage fees are
				// struck through because the cap applies instead. The strike-through flag is added
				// to the paint's existing flags.
				if (data.isDiscount() && (data.getBillingCapPerDaySum() > 0)) {
					tv2Duration2.getPaint().setFlags(tv2Duration2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					tv2Mile2.getPaint().setFlags(tv2Mile2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
				tv2Start.setText(data.getBaseFee() + "元");// 起步费
				llStart.setVisibility(data.getBaseFee() > 0 ? View.VISIBLE : View.GONE);
				tv2Startpark.setText(data.getStartParkAmount() + "元");//起步服务费
				llStartpark.setVisibility(data.getStartParkAmount() > 0 ? View.VISIBLE : View.GONE);
				tv2Finishpark.setText(data.getFinishParkAmount() + "元");//还车停车服务费
				llFinishpark.setVisibility(data.getFinishParkAmount() > 0 ? View.VISIBLE : View.GONE);
				tv2Addfee.setText(data.getServiceFeeAmount() + "元");//附加费用
				llAddfee.setVisibility(data.getServiceFeeAmount() > 0 ? View.VISIBLE : View.GONE);
				tvInsurance.setText(data.getRegardlessFranchise() + "元");//不计免赔
				llInsurance.setVisibility(data.getRegardlessFranchise() > 0 ? View.VISIBLE : View.GONE);
				// Sharing is hidden while driving and while waiting to pay. The paid branch never
				// changes its visibility, so it keeps whatever the layout or an earlier load left.
				shareLayout.setVisibility(View.GONE);
				break;
			case TYPE_WAITPAY:
				// Keeps the "还车成功" title set in initView when the page was opened with from equal
				// to 2.
				if (from != TYPE_WAITPAY_FROMRETURN) {
					tvTitle.setText("待支付");
				}
				llWaitpay.setVisibility(View.VISIBLE);
				llPayed.setVisibility(View.GONE);
				llIspayed.setVisibility(View.GONE);
				// The large amount is the payable sum, and tvMoneydetail shows the total before
				// deductions.
				tvShouldpay.setText(data.getPayableAmount() + "");// 应付款数
				tvDuration.setText(TimeUtil.getDateFormatCountHour(data.getOrderDuration()));
				tvMiles.setText(data.getOrderMileage() + "公里");
				tvMoneydetail.setText(data.getNowAmount() + "元  ");
                // Deductions are shown with a leading minus and hidden when 0. For example, a
                // discount of 5 shows "-5元".
                tvPrivilege.setText("-"+data.getDiscountAmount()+"元");
				llPrivilege.setVisibility(data.getDiscountAmount() > 0 ? View.VISIBLE : View.GONE);
				ll_grade_discount.setVisibility(data.getMemberLevelDiscountAmount() > 0 ? View.VISIBLE : View.GONE);//会员等级的折扣费用
				tv_grade_discount.setText("-"+data.getMemberLevelDiscountAmount()+"元");
				tvBalance.setText("-" +data.getPackMinutesDiscountAmount()+"元");
				llWaitpayBalance.setVisibility(data.getPackMinutesDiscountAmount() > 0 ? View.VISIBLE : View.GONE);

				shareLayout.setVisibility(View.GONE);
				break;
			case TYPE_PAYED:
				tvTitle.setText("订单详情");
				llWaitpay.setVisibility(View.GONE);
				llPayed.setVisibility(View.VISIBLE);
				// Shown first and then possibly hidden again by the amount check below.
				llIspayed.setVisibility(View.VISIBLE);
				tv2Allmoney.setText(data.getNowAmount() + "");
				tv2Ceil1.setText("日封顶(" + data.getDaySum() + "天)");
				tv2Ceil2.setText(data.getBillingCapPerDaySum() + "元");
				llCeil.setVisibility(data.getBillingCapPerDaySum() > 0 ? View.VISIBLE : View.GONE);
				tv2Duration1.setText("时长费(" + TimeUtil.getDateFormatCountHour(data.getOrderDuration()) + ")");
				tv2Mile1.setText("里程费(" + data.getOrderMileage() + "公里)");
				tv2Duration2.setText(data.getMinutesAmount() + "元");
				tv2Mile2.setText(data.getMileageAmount() + "元");
				// The same strike-through rule as in the in-progress branch. Both branches only
				// add the flag and never clear it.
				if (data.isDiscount() && (data.getBillingCapPerDaySum() > 0)) {
					tv2Duration2.getPaint().setFlags(tv2Duration2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					tv2Mile2.getPaint().setFlags(tv2Mile2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
				tv2Start.setText(data.getBaseFee() + "元");// 起步费
				llStart.setVisibility(data.getBaseFee() > 0 ? View.VISIBLE : View.GONE);
				tv2Startpark.setText(data.getStartParkAmount() + "元");//起步服务费
				llStartpark.setVisibility(data.getStartParkAmount() > 0 ? View.VISIBLE : View.GONE);
				tv2Finishpark.setText(data.getFinishParkAmount() + "元");//还车停车服务费
				llFinishpark.setVisibility(data.getFinishParkAmount() > 0 ? View.VISIBLE : View.GONE);
				tv2Addfee.setText(data.getServiceFeeAmount() + "元");//附加费用
				llAddfee.setVisibility(data.getServiceFeeAmount() > 0 ? View.VISIBLE : View.GONE);
				tv2Privilege.setText("-"+data.getDiscountAmount() + "元");// 优惠
				ll_privilege2.setVisibility(data.getDiscountAmount() > 0 ? View.VISIBLE : View.GONE);
				tv2Balance.setText("-" + data.getPackMinutesDiscountAmount() + "元");// 包时长抵扣
				ll_grade_discount2.setVisibility(data.getMemberLevelDiscountAmount() > 0 ? View.VISIBLE : View.GONE);//会员等级的折扣费用
				tv_grade_discount2.setText("-"+data.getMemberLevelDiscountAmount()+"元");
				llBalance.setVisibility(data.getPackMinutesDiscountAmount() > 0 ? View.VISIBLE : View.GONE);
                // Pay type 1 shows the Alipay label; any other value, including 0, shows the
                // WeChat label.
                tv2Paytype.setText(data.getPayType() == 1 ? "支付宝支付" : "微信支付");
				// The amount actually paid is shown with a leading minus. The payment-type row is
				// hidden when that amount is 0, for example for an order covered by the balance.
				tv2Payed.setText("-" + data.getPayableAmount() + "元");// 实付
                llPaytype.setVisibility(data.getPayableAmount() > 0 ? View.VISIBLE : View.GONE);
				// The member-level discount is not in this test. Payable, discount and
				// package-minute amounts of 0 with a member discount of 5 still hide the block.
				if (data.getPayableAmount() > 0 || data.getDiscountAmount() > 0 || data.getPackMinutesDiscountAmount() > 0) {
					llIspayed.setVisibility(View.VISIBLE);
				} else {
					llIspayed.setVisibility(View.GONE);
				}
				tvInsurance.setText(data.getRegardlessFranchise() + "元");//不计免赔
				llInsurance.setVisibility(data.getRegardlessFranchise() > 0 ? View.VISIBLE : View.GONE);
				// Read from preferences each time a paid order is shown, defaulting to -1 when the
				// key is absent.
				isshare = SPUtil.getInt("isShare",-1);
				if(isshare ==1){
				}

			
				break;
			default:
				break;
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//支付成功重新刷新数据
		if(requestCode == 1 && resultCode == 1){
			// Sets result 1 before the reload, so the page reports 1 even if it is closed before
			// the detail returns.
			setResult(1);
			getOrderDetail();
		}else if(requestCode == 2 && resultCode == 1){
      // Reloads so the new IsCommented value updates the label and the flag passed on the next
      // open, without changing this page's result.
      getOrderDetail();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(1);
		finish();
	}
}
