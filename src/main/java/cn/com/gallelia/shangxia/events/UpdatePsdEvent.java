package cn.com.gallelia.shangxia.events;

/**
 * UpdatePsdEvent
 */

public class UpdatePsdEvent {

    private boolean isUpdatePsd;

    /**
     * Posted with true after the member has changed the password.
     */
    public UpdatePsdEvent(boolean isUpdatePsd) {
        this.isUpdatePsd = isUpdatePsd;
    }

    public boolean isUpdatePsd() {
        return isUpdatePsd;
    }

    public void setUpdatePsd(boolean updatePsd) {
        isUpdatePsd = updatePsd;
    }
}
