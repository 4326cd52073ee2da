/*
 * Exposes a single permission name as a string constant inside a nested permission class.
 */
package cn.com.gallelia.shangxia;

public final class Manifest {
  public static final class permission {
    public static final String shangxia = "getui.permission.GetuiService.cn.com.gallelia.shangxia";
  }
}
