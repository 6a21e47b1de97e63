package com.baidu.netdisk.cloudfile

/**
 * 文件分类
 */
enum class CloudFileCategory(val value: Int) {
    /**
     * 0：全部文件
     */
    DEFAULT(0),
    /**
     * 1：视频
     */
    VIDEO(1),
    /**
     * 2：音频
     */
    AUDIO(2),
    /**
     * 3：图片
     */
    PICTURE(3),
    /**
     * 4：文档
     */
    DOCUMENT(4),
    /**
     * 5：应用
     */
    APPLICATION(5),
    /**
     * 6：其他
     */
    DIRECTORY(6),
    /**
     * 7：种子
     */
    TORRENT(7)
}
