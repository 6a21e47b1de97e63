package com.baidu.netdisk.base.utils;

/**
 * 系统全局配置key
 *
 */
public class GlobalConfigKey {
    
    /**
     * 最大上传并发数
     */
    public static final String MAX_UPLOAD_CONCURRENCY = "MAX_UPLOAD_CONCURRENCY"; 
    
    /**
     * 最大上传文件数量
     */
    public static final String MAX_UPLOAD_FILE_COUNT = "MAX_UPLOAD_FILE_COUNT";
    
    /** 重名处理策略 */
    public static final String KEY_DUPLICATE_STRATEGY = "key_duplicate_strategy";

    /** 客户端ip */
    public static final String CLIENT_IP = "client_ip";

}
