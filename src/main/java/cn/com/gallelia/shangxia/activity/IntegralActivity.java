/*
 * Shows the member's points level. The name and level name come right away from the member cached
 * in MyApplication. A request keyed by the member number then fetches the current points and the
 * next-level threshold. The reply fills a "current/next" label, the number of points still needed,
 * and a progress bar set to the share of the threshold already reached.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.IntegralBean;
import cn.com.gallelia.shangxia.bean.PersonalCenterBean;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.IntegralParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.IntegralResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

public class IntegralActivity extends BaseActivity {
    private TextView tv_nextLevelPoint;
    private TextView tv_nextLevel;

    private TextView tv_level;
    private ProgressBar progressBar_totalPackageAvailableMinutes;
    private PersonalCenterBean mPersonalCenterBean;
    private TextView tv_name;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        mPersonalCenterBean = MyApplication.getMember();

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_nextLevel = (TextView) findViewById(R.id.tv_nextLevel);
        tv_nextLevelPoint = (TextView) findViewById(R.id.tv_nextLevelPoint);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressBar_totalPackageAvailableMinutes = (ProgressBar) findViewById(R.id.progressBar_totalPackageAvailableMinutes);
        // The cached member may be absent. In that case the name and level labels keep their
        // layout text, and the points request still runs.
        if(mPersonalCenterBean!=null){
            tv_level.setText(mPersonalCenterBean.getLevelName()+"");
            Log.e("getLevelNameINTEGRAL", "onCreate: "+mPersonalCenterBean.getLevelName() );
            tv_name.setText(StringUtil.toStringValues(mPersonalCenterBean.getMemberName()));
        }
        // Progress starts at 0 until the server reply arrives.
        progressBar_totalPackageAvailableMinutes.setProgress(0);
        IntegralParam mIntegralParam = new IntegralParam();
        // The member number from MyApplication identifies whose points are requested.
        mIntegralParam.setMemberNo(MyApplication.getMemberno());
        executeRequest(new BaseRequest<IntegralResponse>(mIntegralParam, new MyResponseListener<IntegralResponse>(this) {
            @Override
            public void onResponse(IntegralResponse integralResponse) {
                super.onResponse(integralResponse);
                if(integralResponse!=null &&integralResponse.getData()!=null){
                    IntegralBean bean = integralResponse.getData();
                    // Points still needed: for example, 1000 for the next level and 300 now gives
                    // 700.
                    int count =  bean.getNextLevelPoint() - bean.getNowLevelPoint();
                    String nextLevcel =  bean.getNextevelName();
                    tv_nextLevelPoint.setText( bean.getNowLevelPoint() +"/"+bean.getNextLevelPoint());
                    tv_nextLevel.setText("还剩"+count+"积分升级为"+nextLevcel);
                    //当前积分占升级积分的百分比
                    double i = (double)bean.getNowLevelPoint()/(double)bean.getNextLevelPoint()*100;
                    progressBar_totalPackageAvailableMinutes.setProgress((int) i);
                }
            }
        },new MyResponseErrorListener(this)));
    }

}
