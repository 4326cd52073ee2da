/*
 * Shows the member's wallet. onCreate binds the views, routes every row and both tabs to one click
 * handler, and puts the in-use package list in the lower frame. onResume then asks the backend for
 * the personal-center record and writes the balance and deposit. The request runs on each resume,
 * so coming back from the recharge, charge-list or deposit screens refreshes both amounts.
 * showPackages sets the selected state of both tabs together, so exactly one of them is selected
 * at a time.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.PersonalCenterBean;
import cn.com.gallelia.shangxia.fragment.UnUsePricingPackageFragment;
import cn.com.gallelia.shangxia.fragment.UsePricingPackageFragment;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.PersonalCenterParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.PersonalCenterResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;

/**
 * 我的钱包: balance and deposit, the way to recharge, charge records, deposit refund and coupons,
 * and the pricing packages in use and used up.
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Balance amount, filled in by getWallet and shown without a unit, unlike the deposit.
     */
    private TextView tv_balance;
    private TextView tv_deposit;
    /**
     * Tab views whose selected state marks which package list the frame holds; showPackages always
     * sets both together.
     */
    private TextView tv_use;
    private TextView tv_unuse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        ((TextView) findViewById(R.id.tv_title)).setText("我的钱包");
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_deposit = (TextView) findViewById(R.id.tv_deposit);
        tv_use = (TextView) findViewById(R.id.tv_use);
        tv_unuse = (TextView) findViewById(R.id.tv_unuse);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        findViewById(R.id.ll_chargelist).setOnClickListener(this);
        findViewById(R.id.ll_deposit).setOnClickListener(this);
        findViewById(R.id.ll_cashcoupon).setOnClickListener(this);
        findViewById(R.id.ll_mycoupon).setOnClickListener(this);
        tv_use.setOnClickListener(this);
        tv_unuse.setOnClickListener(this);

        // Start on the in-use tab. This runs before the first onResume, so the list frame is
        // filled before any wallet data arrives.
        showPackages(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so a recharge or a refund shows at once.
        getWallet();
    }

    private void getWallet() {
        PersonalCenterParam param = new PersonalCenterParam();
        // The member number comes from shared preferences; an empty string is sent when none is
        // stored.
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        executeRequest(new BaseRequest<PersonalCenterResponse>(param, new MyResponseListener<PersonalCenterResponse>(this, true, false) {
            @Override
            public void onResponse(PersonalCenterResponse response) {
                super.onResponse(response);
                PersonalCenterBean bean = response.getData();
                // Both the success flag and the data are checked, so a failed or empty reply
                // leaves the previous amounts on screen.
                if (response.isSuccess() && bean != null) {
                    tv_balance.setText(CommUtil.getDecimalFormatPrice(bean.getBalance()));
                    // Only the deposit gets the 元 suffix; the balance is formatted the same way
                    // but shown bare.
                    tv_deposit.setText(CommUtil.getDecimalFormatPrice(bean.getDeposit()) + "元");
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    /**
     * Shows the packages in use, or those used up, under the tabs.
     */
    private void showPackages(boolean inUse) {
        // Each fragment comes from its class's getInstance, so switching tabs does not build the
        // list here.
        Fragment fragment = inUse ? UsePricingPackageFragment.getInstance() : UnUsePricingPackageFragment.getInstance();
        tv_use.setSelected(inUse);
        tv_unuse.setSelected(!inUse);
        // replace removes whatever fragment fl_package held, so tapping a tab again swaps the list
        // instead of stacking it. The transaction is not added to the back stack, so back leaves
        // the screen rather than undoing a tab switch.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_package, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Every view registered in onCreate lands here; an id not listed falls through with no
        // action.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_recharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.ll_chargelist:
                startActivity(new Intent(this, ChargeListActivity.class));
                break;
            case R.id.ll_deposit:
                startActivity(new Intent(this, ReturnDepositActivity.class));
                break;
            case R.id.ll_cashcoupon:
                startActivity(new Intent(this, CashCouponActivity.class));
                break;
            case R.id.ll_mycoupon:
                startActivity(new Intent(this, MyCouponActivity.class));
                break;
            case R.id.tv_use:
                showPackages(true);
                break;
            case R.id.tv_unuse:
                showPackages(false);
                break;
        }
    }
}
