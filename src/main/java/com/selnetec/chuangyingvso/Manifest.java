/*
 * Holds the app's custom permission names as string constants, each prefixed with the package
 * name, for code that must refer to these permissions.
 */
package com.selnetec.chuangyingvso;

public final class Manifest {
  public static final class permission {
    /**
     * 小米推送
     */
    public static final String MIPUSH_RECEIVE = "com.selnetec.chuangyingvso.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.selnetec.chuangyingvso.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.selnetec.chuangyingvso.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.selnetec.chuangyingvso.permission.PUSH_WRITE_PROVIDER";
  }
}
