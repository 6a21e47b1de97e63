/*
 * This is a String.format template. Its four %s fill a prefix before the host, then client type,
 * channel and version.
 */
package com.baidu.netdisk.base.network

const val STATISTICS_URL = "%supdate.pan.baidu.com/statistics?clienttype=%s&channel=%s&version=%s"
