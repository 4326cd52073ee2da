/*
 * Lists nearby parks, grouped by district, so the user can pick one, with regions in the left list
 * and the chosen region's parks in the right list sorted by distance. Each onResume re-reads the
 * selected province and city from MyApplication and requests the park list. The response is
 * rebuilt into mParkCitys with a synthetic first entry. That entry's park list is mAllAroundParks,
 * which collects every district's parks sorted nearest first. Tapping a region swaps the right
 * list and moves the highlight, and tapping a park returns it to the caller with result code 1.
 * The search screen is opened for result with request code 1, and any result code above 1 from it
 * is passed straight back.
 */
package cn.com.gallelia.shangxia.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.CommonAdapter;
import cn.com.gallelia.shangxia.bean.AroundParkBean;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.bean.ParkListBean;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.GetParkListByCityTakeParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.GetParkListByCityTakeResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.StringUtil;
import cn.com.gallelia.shangxia.viewholder.CommonAdapterViewHolder;

import com.android.volley.VolleyError;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AroundParkListByReturnActivity extends BaseActivity {
    private String TAG = AroundParkListByReturnActivity.class.getSimpleName();
    private TextView pageTitle;
    private ImageView iv_back;
    private ListView lv_region;
    private ListView lv_parks;
    private TextView tv_empty;
    private TextView tvCity;
    /**
     * Set from MyApplication.selCity in onCreate and again on every onResume; sent both in the
     * park request and to the search screen.
     */
    private String mCity;
    private List<ParkListBean> mParkCitys;
    private CommonAdapter<ParkListBean> mParkCityAdapter;
    private CommonAdapter<AroundParkBean> mCitylvAdapter;

    private double mLongitude;
    private double mLatitude;

    private String mProvince;
    /**
     * Read only from the launching intent, never refreshed afterwards, and only forwarded to
     * SearchActivity.
     */
    private String mCityCode;
    private String mDistrict;

    /**
     * The same list object is installed as the park list of the synthetic first region, so it is
     * cleared and refilled in place; assigning a new list would leave that region showing stale
     * parks.
     */
    private List<AroundParkBean> mAllAroundParks;
    private int orderstatus; //还车时传此参数
    private RelativeLayout rl_search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aroundparklist_byreturn);
        pageTitle = (TextView) findViewById(R.id.tv_title);
        pageTitle.setText("搜索网点");

        lv_region = (ListView) findViewById(R.id.lv_region);
        lv_parks = (ListView) findViewById(R.id.lv_parks);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tvCity = (TextView) findViewById(R.id.tv_MemberCensor);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);

        tvCity.setVisibility(View.VISIBLE);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mProvince = MyApplication.selProvince;
        mCity = MyApplication.selCity;
        Log.i(TAG, "mCity ==>" + mCity);
        mCityCode = this.getIntent().getStringExtra("citycode");
        mDistrict = this.getIntent().getStringExtra("district");
        orderstatus = this.getIntent().getIntExtra("orderstatus", 0);
        // Missing coordinates default to 0.0, and those zeros are what the request and the search
        // screen receive.
        mLatitude = this.getIntent().getDoubleExtra("latitude", 0.0);
        mLongitude = this.getIntent().getDoubleExtra("longitude", 0.0);
        // Only guards the first label; onResume later writes selCity to the label without this
        // check.
        if (!TextUtils.isEmpty(mCity)) {
            tvCity.setText(mCity);
        }
        mParkCitys = new ArrayList<>();
        mAllAroundParks = new ArrayList<>();

        // Started without a result, because the chosen city comes back through MyApplication's
        // static fields, which onResume reads.
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AroundParkListByReturnActivity.this, ChooseCityActivity.class));
            }
        });
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AroundParkListByReturnActivity.this, SearchActivity.class);
                intent.putExtra("province", mProvince);
                intent.putExtra("city", mCity);
                intent.putExtra("citycode", mCityCode);
                intent.putExtra("district", mDistrict);
                intent.putExtra("orderstatus", orderstatus);
                intent.putExtra("latitude", mLatitude);
                intent.putExtra("longitude", mLongitude);
                // Scene transitions need Lollipop or later. Request code 1 is the one
                // onActivityResult checks.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(AroundParkListByReturnActivity.this, rl_search, "head");
                    startActivityForResult(intent, 1, options.toBundle());
                }else{
                    startActivityForResult(intent, 1);
                }
            }
        });
        // Left-hand region rows. The synthetic "all" row and history rows show only their name;
        // other rows append the park count, e.g. a name plus " (3)". The selected row gets orange
        // text on a white background, and the rest get black text on a transparent one.
        mParkCityAdapter = new CommonAdapter<ParkListBean>(this, R.layout.item_city_list) {
            @Override
            public void convert(CommonAdapterViewHolder holder, ParkListBean data) {
                TextView tv_city = (TextView) holder.getView(R.id.tv_city);
                RelativeLayout rl_bg = (RelativeLayout) holder.getView(R.id.rl_bg);
                if (data.isAll() || data.isHistory()) {
                    tv_city.setText(data.getAddrRegion3Name());
                } else {
                    tv_city.setText(data.getAddrRegion3Name() + " (" + data.getParkTakeNum() + ")");
                }

                if (data.isSelect()) {
                    tv_city.setTextColor(getResources().getColor(R.color.color_F0964C));
                    rl_bg.setBackgroundResource(R.color.color_FFFFFF);
                } else {
                    tv_city.setTextColor(getResources().getColor(R.color.color_000000));
                    rl_bg.setBackgroundResource(R.color.color_transparent);

                }
            }
        };
        lv_region.setAdapter(mParkCityAdapter);
        lv_region.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a region sorts its parks in place by distance and shows them, or
                // empties the right list when the region has no park list; the highlight then
                // moves to this row.
                ParkListBean parkListBean = mParkCityAdapter.getItem(position);
                if (parkListBean != null) {
                    if (parkListBean.getParkList() != null) {
                        List<AroundParkBean> aroundParkBeens = parkListBean.getParkList();
                        // Orders by distance ascending and returns 0 on ties, so Collections.sort,
                        // being stable, keeps tied parks in their server order.
                        Comparator com = new Comparator<AroundParkBean>() {
                            @Override
                            public int compare(AroundParkBean p1, AroundParkBean p2) {
                                if (p1.getDistance() < p2.getDistance()) {
                                    return -1;
                                } else if (p1.getDistance() > p2.getDistance()) {
                                    return 1;
                                }
                                return 0;
                            }
                        };

                        Collections.sort(aroundParkBeens, com);
                        mCitylvAdapter.replaceAll(aroundParkBeens);
                    } else {
                        mCitylvAdapter.clearAll();
                    }
                    // Every flag must be cleared before the tapped row is set, otherwise the
                    // previously highlighted region would stay orange alongside the new one.
                    for (int i = 0; i < mParkCitys.size(); i++) {
                        ParkListBean item = mParkCitys.get(i);
                        item.setSelect(false);
                        mParkCitys.set(i, item);
                    }
                    mParkCityAdapter.replaceAll(mParkCitys);

                    // Marks the tapped bean and rebinds only its position after the full list has
                    // been redrawn unselected.
                    parkListBean.setSelect(true);
                    mParkCityAdapter.replace(position, parkListBean);
                }


            }
        });
        // Right-hand park rows, showing car count, name, address and a formatted distance.
        mCitylvAdapter = new CommonAdapter<AroundParkBean>(this, R.layout.item_aroundpark_list) {
            @Override
            public void convert(CommonAdapterViewHolder holder, AroundParkBean aroundParkBean) {
                TextView tv_distance = (TextView) holder.getView(R.id.tv_distance);
                TextView tv_parkName = (TextView) holder.getView(R.id.tv_parkName);
                TextView tv_addressDetail = (TextView) holder.getView(R.id.tv_addressDetail);
                TextView tv_carNum = (TextView) holder.getView(R.id.tv_carNum);

                // The available-car count is wrapped in an HTML font tag so only the number
                // renders in orange.
                tv_carNum.setText(Html.fromHtml("<font color=\"#fc7830\">" + aroundParkBean.getCarNum() + "</font>辆车可用"));

                // Distances of 1000 or more are divided by 1000 and shown in km, smaller ones in
                // m, always with one decimal, e.g. 2000 gives "2.0km" and 820 gives "820.0m".
                DecimalFormat df = new DecimalFormat("######0.0");
                if (aroundParkBean.getDistance() >= 1000) {
                    double distance = aroundParkBean.getDistance() / 1000;
                    tv_distance.setText(df.format(distance) + "km");
                } else {
                    double distance = aroundParkBean.getDistance();
                    tv_distance.setText(df.format(distance) + "m");
                }
                tv_parkName.setText(aroundParkBean.getParkName());
                tv_addressDetail.setText(StringUtil.toStringValues(aroundParkBean.getAddressDetail()));
            }
        };
        lv_parks.setAdapter(mCitylvAdapter);
        lv_parks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the park's coordinates, turned into strings, and its park number are
                // carried back in a fresh ParkBean.
                AroundParkBean data = mCitylvAdapter.getItem(position);
                ParkBean parkBean = new ParkBean();
                parkBean.setLongitude(String.valueOf(data.getLongitude()));
                parkBean.setLatitude(String.valueOf(data.getLatitude()));
                parkBean.setParkNo(data.getParkNo());
                Intent intent = new Intent();
                intent.putExtra("data", parkBean);
                // Result code 1 marks a park picked here, as distinct from the codes above 1 that
                // onActivityResult forwards from the search screen.
                setResult(1, intent);
                finish();
            }
        });
        // The empty-text view appears whenever the park adapter holds no rows, e.g. after a failed
        // load or a region without parks.
        lv_parks.setEmptyView(tv_empty);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes above 1 from the search screen are relayed, with the same intent, and
        // this screen closes; a cancelled search or code 1 leaves it open.
        if (requestCode == 1 && resultCode > 1) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Sends province, city, coordinates and member number. The response is delivered through
     * executeRequest, which shows a toast instead of sending when offline.
     */
    private void getParkListByCityTake() {
        GetParkListByCityTakeParam param = new GetParkListByCityTakeParam();
        param.setAddrRegion1Name(mProvince);
        param.setAddrRegion2Name(mCity);
        param.setLatitude(mLatitude);
        param.setLongitude(mLongitude);
        param.setMemberNo(MyApplication.getMemberno());
        executeRequest(new BaseRequest(param, new MyResponseListener<GetParkListByCityTakeResponse>(this) {
            @Override
            public void onResponse(GetParkListByCityTakeResponse getParkListByCityTakeResponse) {
                super.onResponse(getParkListByCityTakeResponse);
                if (getParkListByCityTakeResponse != null && getParkListByCityTakeResponse.getData() != null) {
                    // Both lists are cleared before rebuilding so repeated onResume loads do not
                    // duplicate regions or parks.
                    mParkCitys.clear();
                    mAllAroundParks.clear();

                    // The synthetic "nearby parks" region is selected and flagged as all, so its
                    // label shows no count and its park list is the combined mAllAroundParks.
                    ParkListBean parkListBean = new ParkListBean();
                    parkListBean.setSelect(true);
                    parkListBean.setAddrRegion3Name("附近网点");
                    parkListBean.setAll(true);
                    parkListBean.setParkList(mAllAroundParks);
                    mParkCitys.add(parkListBean);

                    mParkCitys.addAll(getParkListByCityTakeResponse.getData());
                    // Index 0 is the synthetic entry, whose list is mAllAroundParks itself and
                    // still empty here, so it adds nothing; each later district's parks are
                    // appended.
                    for (int i = 0; i < mParkCitys.size(); i++) {
                        ParkListBean bean = mParkCitys.get(i);
                        if (bean != null && bean.getParkList() != null) {
                            mAllAroundParks.addAll(bean.getParkList());
                        }
                    }
                    Comparator com = new Comparator<AroundParkBean>() {
                        @Override
                        public int compare(AroundParkBean p1, AroundParkBean p2) {
                            if (p1.getDistance() < p2.getDistance()) {
                                return -1;
                            } else if (p1.getDistance() > p2.getDistance()) {
                                return 1;
                            }
                            return 0;
                        }
                    };

                    // Sorting the combined list makes the default right-hand view nearest first
                    // across all districts.
                    Collections.sort(mAllAroundParks, com);


                    // Both adapters are refreshed after the synthetic entry's list has been filled
                    // and sorted, so the first region and the right list agree.
                    mParkCityAdapter.replaceAll(mParkCitys);

                    mCitylvAdapter.replaceAll(mAllAroundParks);
                } else {
                    // With a null response or null data both lists are emptied, which brings up
                    // the empty view, and a "no data" toast is shown.
                    mParkCitys.clear();
                    mAllAroundParks.clear();
                    mParkCityAdapter.replaceAll(mParkCitys);
                    mCitylvAdapter.replaceAll(mAllAroundParks);

                    CommUtil.showToast(getApplicationContext(), "暂无数据");
                }

            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvCity.setText(MyApplication.selCity);
        mProvince = MyApplication.selProvince;
        mCity = MyApplication.selCity;
        getParkListByCityTake();
    }

}
