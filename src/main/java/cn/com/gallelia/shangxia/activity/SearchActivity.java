/*
 * Lets the member find a park by name or address and returns the chosen one. A single adapter
 * serves two lists. On open and after clearing, it holds the history rows read from DBManager,
 * with the history header shown. After a search, it holds the server's results and the header is
 * hidden. Picking a row from either list stores it in history, copies its coordinates and park
 * number into a ParkBean, and ends the activity with result code 2.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.CommonAdapter;
import cn.com.gallelia.shangxia.bean.AroundParkByTextBean;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.db.DBManager;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.getParkListByTextParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.GetParkListByTextResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StringUtil;
import cn.com.gallelia.shangxia.viewholder.CommonAdapterViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 搜索网点：按名称或地址搜索，未搜索时显示历史记录。选中的网点记入历史，以结果码2和
 * "data"(ParkBean)返回。
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText etSearch;
    private LinearLayout llHistory;
    private ListView lvPark;
    private CommonAdapter<AroundParkByTextBean> mAdapter;
    private DBManager mDbManager;
    /**
     * The position comes from the caller's "latitude" and "longitude" extras and defaults to 0.0
     * when they are absent. It is sent with every search request, and the distance on each row
     * comes back in the response.
     */
    private double mLatitude;
    private double mLongitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mLatitude = getIntent().getDoubleExtra("latitude", 0.0);
        mLongitude = getIntent().getDoubleExtra("longitude", 0.0);
        // DBManager backs the history: select fills the list, insert records a pick, and delete
        // clears it.
        mDbManager = new DBManager(this);

        etSearch = (EditText) findViewById(R.id.et_search);
        llHistory = (LinearLayout) findViewById(R.id.ll_history);
        lvPark = (ListView) findViewById(R.id.lv_park);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);

        mAdapter = new CommonAdapter<AroundParkByTextBean>(this, R.layout.item_aroundpark_list) {
            @Override
            public void convert(CommonAdapterViewHolder holder, AroundParkByTextBean bean) {
                TextView tv_distance = (TextView) holder.getView(R.id.tv_distance);
                ((TextView) holder.getView(R.id.tv_parkName)).setText(bean.getParkName());
                ((TextView) holder.getView(R.id.tv_addressDetail)).setText(StringUtil.toStringValues(bean.getAddressDetail()));
                ((TextView) holder.getView(R.id.tv_carNum)).setText(Html.fromHtml("<font color=\"#fc7830\">" + bean.getCarNum() + "</font>辆车可用"));
                // Distances of 1000 or more are shown in km, and smaller ones in m, always with
                // one decimal place. For example, 850 becomes "850.0m" and 1000 becomes "1.0km".
                DecimalFormat df = new DecimalFormat("######0.0");
                if (bean.getDistance() >= 1000) {
                    tv_distance.setText(df.format(bean.getDistance() / 1000) + "km");
                } else {
                    tv_distance.setText(df.format(bean.getDistance()) + "m");
                }
            }
        };
        lvPark.setAdapter(mAdapter);
        // tv_empty appears whenever the adapter holds no rows, and that includes an empty history.
        lvPark.setEmptyView(findViewById(R.id.tv_empty));
        lvPark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPark(mAdapter.getItem(position));
            }
        });
        showHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // The trimmed text is sent as it is, even when empty.
                search(etSearch.getText().toString().trim());
                break;
            case R.id.tv_clear:
                mDbManager.delete();
                showHistory();
                break;
        }
    }

    /**
     * Runs on open and again after the clear button deletes the stored rows. It shows the history
     * header and replaces whatever the list held, including earlier search results.
     */
    private void showHistory() {
        llHistory.setVisibility(View.VISIBLE);
        mAdapter.replaceAll(mDbManager.select());
    }

    private void search(String text) {
        getParkListByTextParam param = new getParkListByTextParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setLatitude(mLatitude);
        param.setLongitude(mLongitude);
        param.setContent(text);
        executeRequest(new BaseRequest<GetParkListByTextResponse>(param, new MyResponseListener<GetParkListByTextResponse>(this) {
            @Override
            public void onResponse(GetParkListByTextResponse response) {
                super.onResponse(response);
                // The history header is hidden on every response, even one that finds nothing.
                llHistory.setVisibility(View.GONE);
                // Missing data or a missing park list counts as no results. The list is emptied
                // rather than left showing history rows.
                if (response.getData() != null && response.getData().getParkList() != null) {
                    mAdapter.replaceAll(response.getData().getParkList());
                } else {
                    mAdapter.replaceAll(new ArrayList<AroundParkByTextBean>());
                }
                // The server's msg is shown only when nothing was found.
                if (mAdapter.getCount() == 0) {
                    CommUtil.showToast(getApplicationContext(), response.getMsg());
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    /**
     * The row is saved to history before the result is built, so it is listed there the next time
     * the screen opens. Only latitude, longitude and park number are copied into the returned
     * ParkBean.
     */
    private void selectPark(AroundParkByTextBean bean) {
        mDbManager.insert(bean);
        ParkBean parkBean = new ParkBean();
        parkBean.setLatitude(bean.getLatitude());
        parkBean.setLongitude(bean.getLongitude());
        parkBean.setParkNo(bean.getParkNo());
        Intent intent = new Intent();
        intent.putExtra("data", parkBean);
        // AroundParkListByReturnActivity passes results above 1 on to the map.
        setResult(2, intent);
        finish();
    }
}
