package cn.com.gallelia.shangxia.bean;

import java.util.List;

/**
 * A station drawn as a polygon on the map; pv holds its corners.
 */
public class PolygonalStationBean {

	private List<Pv> pv;

	public List<Pv> getPv() {
		return pv;
	}

	/**
	 * A corner of the polygon. Its coordinates come as strings.
	 */
	public static class Pv {

		private String latitude;
		private String longitude;

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}
	}
}
