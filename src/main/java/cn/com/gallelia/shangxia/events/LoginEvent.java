package cn.com.gallelia.shangxia.events;

/**
 * LoginEvent
 */

public class LoginEvent {

    private boolean isLogin;

    /**
     * Posted when the member must log in again: true after a password change, false after a
     * phone change.
     */
    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
