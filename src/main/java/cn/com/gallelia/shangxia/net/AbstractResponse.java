package cn.com.gallelia.shangxia.net;

import java.io.Serializable;

/**
 * The common part of every reply: code 1 is success, msg says why otherwise.
 */
public abstract class AbstractResponse implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == 1;
    }
}
