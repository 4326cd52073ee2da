package cn.com.gallelia.shangxia.bean;

import java.util.List;

/**
 * A region of the park list with its parks. The screen adds an entry of its own for
 * all parks (all) and marks the chosen region (select).
 */
public class ParkListBean {

	private String addrRegion3Name;
	private int parkTakeNum;
	private boolean all;
	private boolean history;
	private boolean select;
	private List<AroundParkBean> parkList;

	public String getAddrRegion3Name() {
		return addrRegion3Name;
	}

	public void setAddrRegion3Name(String addrRegion3Name) {
		this.addrRegion3Name = addrRegion3Name;
	}

	public int getParkTakeNum() {
		return parkTakeNum;
	}

	public boolean isAll() {
		return all;
	}

	public void setAll(boolean all) {
		this.all = all;
	}

	public boolean isHistory() {
		return history;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public List<AroundParkBean> getParkList() {
		return parkList;
	}

	public void setParkList(List<AroundParkBean> parkList) {
		this.parkList = parkList;
	}
}
