/*
 * Lets the member type a coupon code and redeem it against the server, mapping each result code to
 * a toast. The back arrow closes the screen, and a successful redemption opens the coupon list.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.ChangeCouponParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.ChangeCouponResponse;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;

import com.android.volley.VolleyError;

public class CashCouponActivity extends BaseActivity {

    private ImageView iv_back;//返回按钮
    private TextView pageTitle;//title
    /**
     * The code entered by the user, read on each redeem click.
     */
    private EditText editText;//卡密


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_cashcoupon);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        pageTitle = (TextView) findViewById(R.id.tv_title);
        editText = (EditText) findViewById(R.id.et);

        pageTitle.setText("我的优惠券");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Not called within this class. Its single View parameter is the form android:onClick in a
     * layout expects. It sends the entered code with the stored member number.
     */
    public void changeCoupon(View view) {
        String s = editText.getText().toString();
        // Only an empty field is rejected. A code of spaces is not empty to TextUtils.isEmpty and
        // is sent as-is.
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(getApplicationContext(), "请输入券码", Toast.LENGTH_SHORT).show();
        } else {

            ChangeCouponParam param = new ChangeCouponParam();
            param.setMemberNo(SPUtil.getString("memberNo", ""));
            param.setRedCode(s);

            executeRequest(new BaseRequest<ChangeCouponResponse>(param, new MyResponseListener<ChangeCouponResponse>(this) {
                @Override
                public void onResponse(ChangeCouponResponse changeCouponResponse) {
                    super.onResponse(changeCouponResponse);

                    // The result code drives the toast: 1 redeemed, 2 already redeemed, 3 expired,
                    // 0 not found. Any other code shows nothing, and a null response would throw
                    // on getCode.
                    if (changeCouponResponse.getCode() == 1) {                                                             //表示红包兑换成功
                        Toast.makeText(getApplicationContext(), "兑换成功!", Toast.LENGTH_SHORT).show();

                        // This screen is not finished, so back from the coupon list returns here
                        // with the code still entered.
                        startActivity(new Intent(CashCouponActivity.this,MyCouponActivity.class));
                    } else if (changeCouponResponse.getCode() == 2) {                                                   //表示红包已经兑换过
                        Toast.makeText(getApplicationContext(), "您已经兑换过了!", Toast.LENGTH_SHORT).show();
                    } else if (changeCouponResponse.getCode() == 3) {                                                   //表示红包已经过期
                        Toast.makeText(getApplicationContext(), "券码已过期!", Toast.LENGTH_SHORT).show();
                    } else if (changeCouponResponse.getCode() == 0) {                                                  //表示兑换的红包不存在
                        Toast.makeText(getApplicationContext(), "兑换卷不存在!", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new MyResponseErrorListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // After the shared error handling, a generic failure toast is also shown for
                    // any network or server error.
                    super.onErrorResponse(error);
                    Toast.makeText(getApplicationContext(), "兑换失败！", Toast.LENGTH_SHORT).show();
                }
            }), true);
        }
    }
}
