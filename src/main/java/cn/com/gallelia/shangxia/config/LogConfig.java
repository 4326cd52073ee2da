package cn.com.gallelia.shangxia.config;

/**
 * 日志TAG
 */
public class LogConfig {

    /**
     * tag_start_mainactivity
     */
    public static final String TAG_MIANACTIVITY = "TAG_MIANACTIVITY";
}
