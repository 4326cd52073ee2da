package cn.com.gallelia.shangxia.bean;

/**
 * An advert of the home screen: the picture to show, one of AdResponse's list.
 */
public class AdBean {

	private String advertPicUrl;

	public String getAdvertPicUrl() {
		return advertPicUrl;
	}
}
