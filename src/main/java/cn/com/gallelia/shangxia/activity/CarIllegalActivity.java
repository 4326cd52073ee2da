/*
 * Two lists, violations and accidents, share one ListView by swapping its adapter. Each tab click
 * fetches that tab's rows again for the member number stored in SPUtil, even when the tab is
 * already showing. onCreate must build both adapters and the empty view before calling
 * showIllegal, because showIllegal selects the tab views, sets the adapter and starts the request.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.CarAccidentAdapter;
import cn.com.gallelia.shangxia.adapter.CarIllegalAdapter;
import cn.com.gallelia.shangxia.bean.CarIllegalBean;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.CarAccidentParam;
import cn.com.gallelia.shangxia.net.params.CarIllegalParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.CarAccidentResponse;
import cn.com.gallelia.shangxia.net.response.CarIllegalResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章与事故: the traffic violations and the accidents of the member's trips, under two tabs.
 */
public class CarIllegalActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_illegal;
    private TextView tv_tab_illegal;
    private TextView tv_tab_accident;
    private CarIllegalAdapter illegalAdapter;
    private CarAccidentAdapter accidentAdapter;
    /**
     * Initially empty list given to illegalAdapter so the list has a data set before the first
     * reply arrives.
     */
    private List<CarIllegalBean.CarIllegalVosBean> illegals = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_illegal);
        ((TextView) findViewById(R.id.tv_title)).setText("违章与事故");
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_tab_illegal = (TextView) findViewById(R.id.tv_tab_illegal);
        tv_tab_accident = (TextView) findViewById(R.id.tv_tab_accident);
        tv_tab_illegal.setOnClickListener(this);
        tv_tab_accident.setOnClickListener(this);

        lv_illegal = (ListView) findViewById(R.id.lv_illegal);
        illegalAdapter = new CarIllegalAdapter(this);
        illegalAdapter.setData(illegals);
        // The accident adapter gets no list here; its rows come only from replaceAll in
        // showAccident.
        accidentAdapter = new CarAccidentAdapter(this);
        // One empty layout serves both tabs because both adapters are shown in this same ListView.
        CommUtil.setEmptyView(lv_illegal, View.inflate(getApplicationContext(), R.layout.layout_empty, null));
        // The screen opens on the violations tab, which also fires its first request.
        showIllegal();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tab_illegal:
                showIllegal();
                break;
            case R.id.tv_tab_accident:
                showAccident();
                break;
        }
    }

    /**
     * The tab state and adapter change before the request is sent, so rows from an earlier load of
     * this tab show until the reply replaces them. With no stored member the number sent is the
     * empty string.
     */
    private void showIllegal() {
        tv_tab_illegal.setSelected(true);
        tv_tab_accident.setSelected(false);
        lv_illegal.setAdapter(illegalAdapter);
        CarIllegalParam param = new CarIllegalParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        executeRequest(new BaseRequest<CarIllegalResponse>(param, new MyResponseListener<CarIllegalResponse>(this, true, false) {
            @Override
            public void onResponse(CarIllegalResponse response) {
                super.onResponse(response);
                // Both the data and its violation list are checked; a reply missing either leaves
                // the previous rows in place.
                if (response.getData() != null && response.getData().getCarIllegalVos() != null) {
                    illegalAdapter.replaceAll(response.getData().getCarIllegalVos());
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    /**
     * Mirrors showIllegal, but here the reply's data is itself the row list, so a single null
     * check is enough.
     */
    private void showAccident() {
        tv_tab_illegal.setSelected(false);
        tv_tab_accident.setSelected(true);
        lv_illegal.setAdapter(accidentAdapter);
        CarAccidentParam param = new CarAccidentParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        executeRequest(new BaseRequest<CarAccidentResponse>(param, new MyResponseListener<CarAccidentResponse>(this, true, false) {
            @Override
            public void onResponse(CarAccidentResponse response) {
                super.onResponse(response);
                if (response.getData() != null) {
                    accidentAdapter.replaceAll(response.getData());
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
