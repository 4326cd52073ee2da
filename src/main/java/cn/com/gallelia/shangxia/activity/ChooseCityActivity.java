/*
 * Lets the user pick a city from a server-fetched list or from up to three recently chosen names
 * kept through DBManager, and stores the choice in MyApplication. On start it reverse-geocodes the
 * user's position with autoLocation true, and that result only seeds the history with the current
 * city when the history is empty. Picking a city forward-geocodes its name and records it in
 * history. A successful lookup stores the coordinates, posts a SelCityEvent and reverse-geocodes
 * them with autoLocation false. That second reverse result writes the city and province to
 * MyApplication and closes the screen.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.ChooseCityAdapter;
import cn.com.gallelia.shangxia.bean.CityListBean;
import cn.com.gallelia.shangxia.db.DBManager;
import cn.com.gallelia.shangxia.events.SelCityEvent;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.GetCityListParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.GetCityListResponse;

import com.android.volley.VolleyError;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseCityActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener, AdapterView.OnItemClickListener {

    private String TAG = ChooseCityActivity.class.getSimpleName();
    private ImageView ivBack;
    private TextView tvNowCity;
    private ListView llCity;
    /**
     * Backing list for the server city list, shared with the adapter; onItemClick indexes it by
     * position.
     */
    private List<CityListBean> cityList;
    private ChooseCityAdapter chooseCityAdapter;
    private GeoCoder geoCoder;
    private ReverseGeoCodeOption reverseGeoCodeOption;
    /**
     * True while the reverse lookup comes from the startup position and false once a picked city's
     * coordinates are being resolved; onGetReverseGeoCodeResult only finishes when it is false.
     */
    private boolean autoLocation = true;
    private DBManager mDbManager;
    private LinearLayout llRecentCity;
    private TextView tvRecent0;
    private TextView tvRecent1;
    private TextView tvRecent2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecity);

        mDbManager = new DBManager(this);
        initLocation();
        initView();
        initListener();
        initData();
        // Must run after initView, since it writes to the recent-city labels found there.
        setHistoryData();
    }

    @Override
    protected void onDestroy() {
        // Releases the GeoCoder created in initLocation.
        geoCoder.destroy();
        super.onDestroy();
    }
    private void setHistoryData(){
        List<CityListBean> list = mDbManager.selectCity();
        // Reversed so the rows selectCity returns last are shown first; for example, rows [A, B]
        // give tvRecent0 = B and tvRecent1 = A, with tvRecent2 left unchanged.
        Collections.reverse(list);
        Log.i(TAG,"setHistoryData ==>"+list.size());
        // The visibility of tvRecent0 is never changed here, while labels 1 and 2 are made visible
        // only when enough history exists.
        if(list.size()>0){
            tvRecent0.setText(list.get(0).getCityName());
        }
        if(list.size()>1){
            tvRecent1.setVisibility(View.VISIBLE);
            tvRecent1.setText(list.get(1).getCityName());
        }
        if(list.size()>2){
            tvRecent2.setVisibility(View.VISIBLE);
            tvRecent2.setText(list.get(2).getCityName());
        }

    }
    private void initLocation(){
        geoCoder = GeoCoder.newInstance();
        reverseGeoCodeOption = new ReverseGeoCodeOption();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // Starts from the user's position held in MyApplication; the answer arrives in
        // onGetReverseGeoCodeResult.
        reverseGeoCodeOption.location(MyApplication.getUserLatLng());
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
        autoLocation = true;
    }
    private void initView(){
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvNowCity = (TextView) findViewById(R.id.tv_now_city);
        llCity = (ListView) findViewById(R.id.ll_city);
        llRecentCity = (LinearLayout)findViewById(R.id.ll_recent_city);
        tvRecent0 = (TextView)findViewById(R.id.tv_recent0);
        tvRecent1 = (TextView)findViewById(R.id.tv_recent1);
        tvRecent2 = (TextView)findViewById(R.id.tv_recent2);
        cityList = new ArrayList<CityListBean>();
        chooseCityAdapter = new ChooseCityAdapter(getApplicationContext());
        chooseCityAdapter.setData(cityList);
        llCity.setAdapter(chooseCityAdapter);
        chooseCityAdapter.notifyDataSetChanged();

        // Shows the previously selected city from MyApplication.
        tvNowCity.setText("当前城市:"+ MyApplication.selCity);
    }
    private void initListener(){
        ivBack.setOnClickListener(this);
        llCity.setOnItemClickListener(this);
        tvRecent0.setOnClickListener(this);
        tvRecent1.setOnClickListener(this);
        tvRecent2.setOnClickListener(this);

    }
    private void initData(){
        GetCityListParam param = new GetCityListParam();
        executeRequest(new BaseRequest(param,new MyResponseListener<GetCityListResponse>(this){
            @Override
            public void onResponse(GetCityListResponse getCityListResponse) {
                super.onResponse(getCityListResponse);
                // A null response or null data leaves the list empty; errors get only the base
                // listener's handling.
                if(getCityListResponse == null || getCityListResponse.getData() == null){
                    return;
                }
                setView(getCityListResponse.getData());
            }
        },new MyResponseErrorListener(this){

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        }));
    }
    private void setView(List<CityListBean> data){
        // Replaced in place so the adapter, which holds this same list, sees the new rows.
        cityList.clear();
        cityList.addAll(data);
        chooseCityAdapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_recent0:
                // Recent labels rebuild a CityListBean from the displayed name only, then take the
                // same path as a list pick.
                String city0 = tvRecent0.getText().toString();
                itemClick(new CityListBean(city0));
                break;
            case R.id.tv_recent1:
                String city1 = tvRecent1.getText().toString();
                itemClick(new CityListBean(city1));
                break;
            case R.id.tv_recent2:
                String city2 = tvRecent2.getText().toString();
                itemClick(new CityListBean(city2));
                break;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A failed lookup has no location: the screen stays open for another pick.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        Log.i(TAG,"lat ==>"+geoCodeResult.getLocation().latitude+"lon==>"+geoCodeResult.getLocation().longitude);
        // Reverse-geocodes the found coordinates so the city and province stored later come from
        // the reverse lookup's address details.
        reverseGeoCodeOption.location(geoCodeResult.getLocation());
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
        // Cleared so that the reverse result, when it arrives, is treated as a user pick and
        // closes the screen.
        autoLocation = false;
        MyApplication.selLatLng = geoCodeResult.getLocation();

        // Subscribers receive the new coordinates before the city name is known; selCity is set
        // only when the reverse lookup returns.
        EventBus.getDefault().post(new SelCityEvent(MyApplication.selLatLng));

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        ReverseGeoCodeResult.AddressComponent  addressDetail = reverseGeoCodeResult.getAddressDetail();
        if (addressDetail == null) {
            return;
        }
        String nowCity = addressDetail.city;
        List<CityListBean> cityListBeen = mDbManager.selectCity();
        // History is seeded with the located city only when it is empty, then the labels are
        // refreshed; this runs for both startup and picked-city results.
        if(cityListBeen == null || cityListBeen.size() <=0){
            mDbManager.insertCity(new CityListBean(nowCity));
            setHistoryData();
        }
        Log.i(TAG,"当前城市 ==>"+nowCity+"当前省：==>"+addressDetail.province);
        // Startup lookups stop here; only a picked city updates MyApplication and finishes.
        if(!autoLocation){
            MyApplication.selCity = nowCity;
            MyApplication.selProvince = addressDetail.province;
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into cityList because the adapter shows that same list.
        CityListBean cityListBean = cityList.get(position);
        itemClick(cityListBean);
    }
    private void itemClick(CityListBean cityListBean){
        GeoCodeOption geoCodeOption = new GeoCodeOption();
        // The city name serves as both the city and the address of the forward lookup.
        geoCodeOption.city(cityListBean.getCityName());
        geoCodeOption.address(cityListBean.getCityName());
        Log.i(TAG,"搜索城市 ==>"+cityListBean.getCityName());
        geoCoder.geocode(geoCodeOption);
        // Recorded in history right away, whether or not the lookup later succeeds.
        mDbManager.insertCity(cityListBean);
    }
}
