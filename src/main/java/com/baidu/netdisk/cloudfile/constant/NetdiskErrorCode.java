package com.baidu.netdisk.cloudfile.constant;

/**
 * Fields here are implicitly public static final int constants, so the compiler copies their
 * values into the classes that use them. Changing a number only takes effect once those classes
 * are recompiled. All values are currently distinct and usable as switch case labels. A new code
 * that repeats an existing value would make such a switch fail to compile. RESULT_SUCCESS is 0,
 * and the groups are not kept in numeric order.
 */
public interface NetdiskErrorCode {
    // 请求异常
    int REQUEST_EXCEPTION = -1;
    // 服务器内部异常
    int SERVER_ABNORMAL = -30003;
    // 无文件
    int NO_FILE = -30002;
    // 返回数据异常
    int FORMAT_OUTPUT_EXCEPTION = -101;
    // 未登陆
    int UN_LOGIN = -6;

    // 没有记录
    int NO_RECORD = 12004;

    // 处理失败
    int BATCH_PROCESS_FAIL = 15003;
    // 个数超出
    int EXCESS_QUANTITY = 15002;
    // transfer失败
    int REQUEST_TASK_FAIL = 15004;
    // taskid字段不正确
    int TASK_ID_INCORRECT = 15005;
    // path不正确
    int FILE_PATH_INCORRECT = 15006;
    // to_path指定的目录不存在
    int TARGET_FILE_NOT_EXISTS = 15007;
    // 用户的容量大小已经不足
    int USER_QUOTA = 15008;
    // 创建文件夹失败
    int CREATE_FILE_FAIL = 15009;
    // 用户限制了上传
    int USER_BANED = 15010;
    // 网络异常
    int NETWORK_ERROR = 15011;
    // 获取文件信息失败
    int GET_FILE_INFO_FAIL = 15012;
    // 等待其他任务完成
    int WAIT_OTHER_TASK = 15013;
    // 文件个数过多
    int FILE_COUNT_TOO_LARGE = 15014;
    // 文件分类错误
    int FILE_CATEGORY_ERROR = 15015;
    // 上传id过期
    int UPLOAD_ID_OVERDUE = 15016;
    // 文件部分丢失
    int FILE_PART_LOST = 15017;
    // 创建文件失败
    int FILE_CREATE_FAIL = 15018;
    // 文件可以使用秒传命中
    int FILE_ABLE_SECOND_TRANSMIT = 15019;
    // 文件MD5在创建文件和秒传时不一样
    int FILE_MD5_CHANGED = 15020;
    // 上传id无效
    int UPLOAD_ID_INVALID = 15021;
    // 分片过大
    int FILE_PART_TOO_LARGE = 15022;
    // 文件大小超出网盘限制
    int FILE_SIZE_TOO_LARGE = 15023;
    // 文件已经存在
    int FILE_ALREADY_EXISTS = 15024;
    // 请求频率太快
    int REQUEST_FREQUENCY_TOO_FAST = 15025;
    // 文件正在转码
    int IN_TRANSCODING = 15026;

    /** 网盘错误码 */
    // 三方合作token 验证失败,没有权限
    int THIRD_IDENTITY_FAIL = 90001;
    // 签名校验失败
    int SIGNATURE_VERIFY_FAIL = 90002;
    // 开发者网盘空间配额不足
    int DEVELOPER_QUOTA_INSUFFICIENT = 12005;
    // 开发者应用空间配额不足
    int APP_QUOTA_INSUFFICIENT = 12006;
    // 配额请求失败
    int REQUEST_QUOTA_FAIL = 12007;
    // 开发者网盘空间配额增加失败
    int ADD_QUOTA_FAIL = 12008;
    // 开发者应用空间配额增加失败
    int ADJUSTMENT_QUOTA_FAIL = 12009;
    // 获取应用列表失败
    int GET_APP_LIST_FAIL = 12010;
    // 授权无效
    int AUTHENTICATION_FAIL = 12011;
    // 注销开发者账号失败
    int LOGOFF_FAIL = 12012;
    // 开发者账号已绑定
    int ACCOUNT_ALREADY_EXISTS = 12013;
    // 分配密钥失败
    int SPACE_TOKEN_FAIL = 31032;

    // 解绑失败
    int UNBIND_FAIL = 10101;
    // 重复解绑定
    int DUPLICATE_UNBIND = 10102;
    // 重复绑定
    int DUPLICATE_BIND = 10103;
    // 用户三方应用授权key失效
    int TOKEN_INVALID = 10104;
    // appid无效
    int APPID_INVALID = 10105;

    /** 账号相关错误码 */
    // 账号数据库异常
    int ACCOUNT_DATABASE_ERRO = 14;
    // 账号服务器异常
    int ACCOUNT_SERVER_ERRO = 1;
    // 参数异常
    int PARAM_ABNORMAL = 2;

    // 上传内部错误
    int UPLOAD_INTERNAL_ERROR = 11001;

    /** 请求正常 */
    int RESULT_SUCCESS = 0;
}
