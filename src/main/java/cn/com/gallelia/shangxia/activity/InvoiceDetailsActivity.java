/*
 * Shows the details of one invoice, identified by the "invoiceId" Intent extra. initView binds the
 * labels and then calls getDetails. getDetails requests the invoice, and its reply fills the
 * address, recipient, invoice title, type, amount, application time and order count. The invoice
 * type code sets both the content label and the heading of the address row.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.InvoiceDetailsBean;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.InvoiceDetailsParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.InvoiceDetailsResponse;
import cn.com.gallelia.shangxia.utils.SPUtil;

public class InvoiceDetailsActivity extends BaseActivity {

    private ImageView iv_back;
    private String invoiceId;
    private TextView tv_addressDetail;
    private TextView tv_address;
    private TextView tv_recevier;
    private TextView tv_company;
    private TextView tv_content;
    private TextView tv_money;
    private TextView tv_time;
    private TextView tv_other;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_details);
        // Read before initView, because initView starts the request that sends this id.
        invoiceId = getIntent().getStringExtra("invoiceId");
        initView();

    }

    private void initView() {

        //返回
        iv_back = (ImageView) findViewById(R.id.iv_back);
        //详细地址
        tv_addressDetail = (TextView) findViewById(R.id.tv_addressDetail);
        //地址信息／邮箱地址
        tv_address = (TextView) findViewById(R.id.tv_address);
        //收件人或者手机号
        tv_recevier = (TextView) findViewById(R.id.tv_recevier);
        //抬头
        tv_company = (TextView) findViewById(R.id.tv_company);
        //发票内容
        tv_content = (TextView) findViewById(R.id.tv_content);
        //发票金额
        tv_money = (TextView) findViewById(R.id.tv_money);
        //申请时间
        tv_time = (TextView) findViewById(R.id.tv_time);
        //其他信息
        tv_other = (TextView) findViewById(R.id.tv_other);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("发票详情");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The request starts only after all labels are bound, since its callback writes to them.
        getDetails();
    }

    private void getDetails() {
        InvoiceDetailsParam param = new InvoiceDetailsParam();
        // The order number field is filled from the stored memberNo, or from an empty string when
        // none is stored.
        param.setOrderNo(SPUtil.getString("memberNo", ""));
        param.setinvoiceId(invoiceId);
        executeRequest(new BaseRequest<InvoiceDetailsResponse>(param, new MyResponseListener<InvoiceDetailsResponse>(this) {
            @Override
            public void onResponse(InvoiceDetailsResponse mInvoiceDetailsResponse) {
                super.onResponse(mInvoiceDetailsResponse);
                // Nothing changes when the response or its data is null, so the labels keep their
                // layout text.
                if (mInvoiceDetailsResponse != null) {
                    InvoiceDetailsBean data = mInvoiceDetailsResponse.getData();
                    if (data != null) {
                        tv_addressDetail.setText(data.getAddress());
                        // Name and phone share one label, joined by a space.
                        tv_recevier.setText(data.getName() + " " + data.getPhone());
                        tv_company.setText(data.getInvoiceTitle());
                        // Type 1 is paper and type 3 is electronic; each renames the address row
                        // heading, to postal address or email. Type 2 is a special invoice and
                        // leaves that heading unchanged. Any other value changes neither label.
                        if (data.getInvoiceType() == 1) {
                            tv_content.setText("纸质发票");
                            tv_address.setText("地址信息");

                        } else if (data.getInvoiceType() == 2) {
                            tv_content.setText("专用发票");
                        } else if (data.getInvoiceType() == 3) {
                            tv_content.setText("电子发票");
                            tv_address.setText("邮箱地址");
                        }
                        // The amount is wrapped in a font tag so that Html.fromHtml colors only
                        // the number, which is followed by the yuan unit.
                        tv_money.setText(Html.fromHtml("<font color=\"#fc7830\">" + (String.valueOf(data.getInvoiceAmount()) )+ "</font>元"));
                        tv_time.setText(data.getInvoiceTime());
                        // The invoice count is always 1; only the order count from getInOrderSize
                        // varies, and both numbers are highlighted.
                        tv_other.setText(Html.fromHtml("<font color=\"#EB5411\">1</font>张发票，包含<font color=\"#EB5411\">" + data.getInOrderSize() + "</font>个订单"));

                    }
                }

            }
        }, new MyResponseErrorListener(this)));
    }

}
