package cn.com.gallelia.shangxia.utils;

/**
 * The same MD5 as Md5Util, under the name the password screens call.
 */
public class MD5 {

    public static String Md5_(String str) {
        return Md5Util.GetMD5Code(str);
    }
}
