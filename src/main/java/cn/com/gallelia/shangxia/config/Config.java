/*
 * Holds compile-time constants: two mode switches set to option 0, a cluster flag set to true, and
 * three key strings.
 */
package cn.com.gallelia.shangxia.config;

/**
 * Config
 */
public class Config {

    public static final int RETURN_LOCKDOOR = 0;//评估评估车辆方式 0查询还车方式；1直接还车

    public static final int VERIFY_TYPE = 0;//验证方式类型: 0是摇签，1是验车

    public static final String VERIFICATIONCODE_KEY = "YOUR_VERIFICATION_CODE_KEY";

    //AES_KEY
    public static final String AES_APPKEY = "YOUR_AES_KEY_16B";

    public static final boolean ISOPENCLUSTER = true;//是否开启集群 默认开启，true：开启；不开启：false

    public static final String SHARESDK_APPKEY = "YOUR_SHARESDK_APPKEY";

}
