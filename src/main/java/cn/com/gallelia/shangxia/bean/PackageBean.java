package cn.com.gallelia.shangxia.bean;

/**
 * A pricing package, in use or used up.
 */
public class PackageBean {
}
