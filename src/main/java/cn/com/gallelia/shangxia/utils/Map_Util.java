package cn.com.gallelia.shangxia.utils;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.com.gallelia.shangxia.activity.MainActivity;
import cn.com.gallelia.shangxia.bean.GetNowadayOrderBean;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.globle.MyApplication;

/**启动高德地图 和 baiDu地图
 */
public class Map_Util {
	private static Uri baiduUri; // 百度
	private static Uri gaodeUri; // 高德

	/**启动高德地图
	 * @param mainActivity
	 * @param lat_Lon
	 */
	public static void goGaoDeNagvition(MainActivity mainActivity, double[] lat_Lon) {
		// 判断当前是否有 高德地图
		if (CommUtil.isAvilible(mainActivity, "com.autonavi.minimap")) {
			try {
				Intent intent = new Intent();
				// lat_Lon is read longitude first: {116.4, 39.9} gives lat=39.9 and lon=116.4.
				gaodeUri = Uri.parse("androidamap://navi?sourceApplication=公众租车" + "&poiname=" + "场站地址" + "&lat=" + lat_Lon[1] + "&lon=" + lat_Lon[0]
						+ "&dev=0");
				intent.setData(gaodeUri);
				mainActivity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				CommUtil.showToast(mainActivity, "唤起导航失败!");
			}
		} else {
			Toast.makeText(mainActivity, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
			Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mainActivity.startActivity(intent);
		}
	}
	/**百度地图
	 * @param mainActivity
	 * @param mNowadayOrder
	 * @param mSelectPark
	 * @param mTripOrderBean
	 * @param isDriving 为true 则导航到还车位置，否则从当前位置导航到订单车辆
	 */
	public static void goBaiDuNagvition(MainActivity mainActivity,boolean isDriving, TripOrderBean mTripOrderBean,ParkBean mSelectPark,GetNowadayOrderBean mNowadayOrder) {
		// 判断当前是否有 百度地图
		if (CommUtil.isAvilible(mainActivity, "com.baidu.BaiduMap")) {
			try {
				Intent intent = new Intent();
				// With isDriving, the route runs from the trip order's position to the selected
				// park. Both must be non-null, or a failure toast is shown and nothing starts.
				if(isDriving){
					if (mTripOrderBean == null || mSelectPark == null) {
						CommUtil.showToast(mainActivity, "唤起导航失败!");
						return;
					}
					baiduUri = Uri.parse("baidumap://map/direction? " + "&origin=" + mTripOrderBean.getLatitude() + ","
							+ mTripOrderBean.getLongitude() + "&destination=" + mSelectPark.getLatitude() + ","
							+ mSelectPark.getLongitude() + "&mode=driving");// 还车位置
				}else{
					// Otherwise the route runs from the current location stored in
					// MyApplication.mBdLocation to the order's pick-up position.
					baiduUri = Uri.parse("baidumap://map/direction? " + "&origin=" + MyApplication.mBdLocation.getLatitude() + ","
							+ MyApplication.mBdLocation.getLongitude() + "&destination=" + mNowadayOrder.getLatitude() + ","
							+ mNowadayOrder.getLongitude() + "&mode=driving");// 取车位置
				}
				intent.setData(baiduUri);
				mainActivity.startActivity(intent);
			} catch (Exception e) {
				CommUtil.showToast(mainActivity, "唤起导航失败!");
			}
		} else {
			Toast.makeText(mainActivity, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
			Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mainActivity.startActivity(intent);
		}
	}
}
