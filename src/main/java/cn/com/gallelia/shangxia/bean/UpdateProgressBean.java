package cn.com.gallelia.shangxia.bean;

/**
 * An EventBus event of the update download. state 100 carries progress (0 to 100);
 * 101 to 104 are errors.
 */
public class UpdateProgressBean {

	private int state;
	private int progress;

	public UpdateProgressBean(int state, int progress) {
		this.state = state;
		this.progress = progress;
	}

	public int getState() {
		return state;
	}

	public int getProgress() {
		return progress;
	}
}
