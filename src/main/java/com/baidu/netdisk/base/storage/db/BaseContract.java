package com.baidu.netdisk.base.storage.db;

import com.baidu.netdisk.kernel.architecture.AppCommon;

/**
 * 数据表连接参数
 */
public class BaseContract {

    /** 冲突标记 */
    public static final String CONFLICT = "CONFLICT";

    /** 数字 0 */
    public static final String NO = "0";

    /** 数字 1 */
    public static final String YES = "1";

    /**
     * 连接参数：bduss
     */
    public static final String QUERY_BDUSS = "bduss";
    
    /**
     * 连接参数：是否通知
     */
    public static final String QUERY_PARAMETER_IS_NOTIFY = "is_notify";

    /**
     * 数据库ContentProvider的authority
     */
    public static String contentAuthority = AppCommon.PACKAGE_NAME + ".netdisk";
}
