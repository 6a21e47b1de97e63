package com.baidu.netdisk.kernel.architecture;

public class AppCommon {
    /** The host app's package name; ApplicationUtil.setPackageName sets it before BaseContract loads. */
    public static String PACKAGE_NAME = "";
}
