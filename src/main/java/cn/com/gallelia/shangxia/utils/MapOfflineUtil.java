/*
 * Starts a Baidu offline map download for a city unless that city is already in the local offline
 * list, and logs download progress through the listener callback. getmInstance creates the single
 * instance on its first call.
 */
package cn.com.gallelia.shangxia.utils;

import android.text.TextUtils;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

import java.util.ArrayList;

/**
 * Description:离线地图下载管理类
 */
public class MapOfflineUtil implements MKOfflineMapListener {

	private MKOfflineMap mOffline = null;
	private ArrayList<MKOLUpdateElement> mLocalMapList = null;
	private static MapOfflineUtil mInstance = null;
	
	private MapOfflineUtil() {
	}

	public static MapOfflineUtil getmInstance() {
		if (mInstance == null) {
			mInstance = new MapOfflineUtil();

		}
		return mInstance;
	}

	/**
	 * 开始下载
	 * @param cityCode 城市编码
	 * @throws Exception
	 */
	public void onStartDown(String cityCode) throws Exception {
		if (TextUtils.isEmpty(cityCode)) {
			return;
		}
		
		// A non-numeric cityCode throws NumberFormatException to the caller.
		int cityID = Integer.parseInt(cityCode);
		
		// Each call builds and registers a new MKOfflineMap with this class as its listener, and
		// onGetOfflineMapState later reads that map.
		mOffline = new MKOfflineMap();
		mOffline.init(this);
		mLocalMapList = new ArrayList<MKOLUpdateElement>();
		mLocalMapList = mOffline.getAllUpdateInfo();

		boolean isDownLoad = false;
		if (mLocalMapList != null) {
			for (int i = 0; i < mLocalMapList.size(); i++) {
				MKOLUpdateElement item = mLocalMapList.get(i);
				if (item.cityID == cityID) {
					isDownLoad = true;
					break;
				}
			}
		}else {
			isDownLoad = false;
		}
		if (!isDownLoad) {
			mOffline.start(cityID);//开始下载
		}
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
			// For progress updates, state is passed as the city ID to look up that city's entry;
			// for example, a ratio of 45 logs "name : 45%".
			MKOLUpdateElement update = mOffline.getUpdateInfo(state);
			// 处理下载进度更新提示
			if (update != null) {
				LogUtil.e(String.format("%s : %d%%", update.cityName,
						update.ratio));
			}
			break;
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			// 有新离线地图安装
			LogUtil.e(String.format("add offlinemap num:%d", state));
			break;
		default:
			break;
		}

	}
}
