package cn.com.gallelia.shangxia.bean;

/**
 * A park found by text search, as kept in DBManager's search history table: a ParkBean with the
 * tag of its address.
 */
public class AroundParkByTextBean extends ParkBean {

	private int addressTag;

	public int getAddressTag() {
		return addressTag;
	}

	public void setAddressTag(int addressTag) {
		this.addressTag = addressTag;
	}
}
