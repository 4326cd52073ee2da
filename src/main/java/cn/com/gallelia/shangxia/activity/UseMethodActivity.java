/*
 * Shows the usage-guide menu and sends each tapped row to WebViewActivity. The rows differ only in
 * the integer "from" extra they put on the Intent, which the receiving activity reads to decide
 * what to show. The back arrow just finishes this screen.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;

public class UseMethodActivity extends BaseActivity implements View.OnClickListener {

    private TextView pageTitle;
    private RelativeLayout rl_orderCar, rl_returnCar, rl_calculate, rl_illagel, rl_accident;
    private ImageView iv_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar mode is applied before the layout is set.
        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_use_method);
        initView();
    }

    private void initView() {
        rl_orderCar = (RelativeLayout) findViewById(R.id.rl_orderCar);
        rl_returnCar = (RelativeLayout) findViewById(R.id.rl_returnCar);
        rl_calculate = (RelativeLayout) findViewById(R.id.rl_calculate);
        rl_illagel = (RelativeLayout) findViewById(R.id.rl_illagel);
        rl_accident = (RelativeLayout) findViewById(R.id.rl_accident);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_orderCar.setOnClickListener(this);
        rl_returnCar.setOnClickListener(this);
        rl_calculate.setOnClickListener(this);
        rl_illagel.setOnClickListener(this);
        rl_accident.setOnClickListener(this);
        rl_accident.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The rule row is not kept in a field, so it is wired straight from its lookup.
        findViewById(R.id.rl_rule).setOnClickListener(this);
        pageTitle = (TextView) findViewById(R.id.tv_title);
        pageTitle.setText("使用指南");
    }

    @Override
    public void onClick(View v) {
        // Each row maps to one "from" value: rule 1, order 7, return 8, calculate 9, illagel 10,
        // accident 11; changing a number changes which content WebViewActivity is asked for.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_rule:
                Intent ruleIntent = new Intent(this, WebViewActivity.class);
                ruleIntent.putExtra("from", 1);
                startActivity(ruleIntent);
                break;
            case R.id.rl_orderCar:
                Intent orderIntent = new Intent(this, WebViewActivity.class);
                orderIntent.putExtra("from", 7);
                startActivity(orderIntent);
                break;
            case R.id.rl_returnCar:
                Intent returnCarIntent = new Intent(this, WebViewActivity.class);
                returnCarIntent.putExtra("from", 8);
                startActivity(returnCarIntent);
                break;
            case R.id.rl_calculate:
                Intent rl_calculateIntent = new Intent(this, WebViewActivity.class);
                rl_calculateIntent.putExtra("from", 9);
                startActivity(rl_calculateIntent);

                break;
            case R.id.rl_illagel:
                Intent illagelIntent = new Intent(this, WebViewActivity.class);
                illagelIntent.putExtra("from", 10);
                startActivity(illagelIntent);

                break;
            case R.id.rl_accident:
                Intent trafficIntent = new Intent(this, WebViewActivity.class);
                trafficIntent.putExtra("from", 11);
                startActivity(trafficIntent);
                break;
        }
    }
}
