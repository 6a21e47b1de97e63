/*
 * Builds the statistics report URL from client parameters and forwards events to optional
 * callbacks, one callback per argument count. Each report method does nothing when its matching
 * callback is unset.
 */
package com.baidu.netdisk.component.statistics

import android.net.Uri
import com.baidu.netdisk.kernel.architecture.AppCommon
import com.baidu.netdisk.network.request.RequestCommonParams

/**
 * Statistics gateway that forwards events to optional callbacks.
 */
object StatisticsReporter {
    private var singleArgCallback: ((String) -> Unit)? = null
    private var twoArgCallback: ((String, String) -> Unit)? = null
    private var threeArgCallback: ((String, String, String) -> Unit)? = null
    private var fourArgCallback: ((String, String, String, String) -> Unit)? = null
    private var enabledCallback: (() -> Boolean)? = null

    fun buildStatisticsUrl(encodedScheme: String): String {
        val base = "%sreports.storage.example/statistics?clienttype=%s&channel=%s&version=%s"
        // encodedScheme is inserted as given in front of the host, while client type, channel and
        // version are each passed through Uri.encode before being placed in the query.
        val template = String.format(
            base,
            encodedScheme,
            Uri.encode(RequestCommonParams.getClientType()),
            Uri.encode(RequestCommonParams.getChannel()),
            Uri.encode(AppCommon.versionDefined)
        )
        // The first-launch parameter is added only for a positive time, so a value of zero or
        // below leaves the URL without it.
        return if (AppCommon.FIRST_LAUNCH_TIME > 0L) {
            template + "&firstlaunchtime=" + AppCommon.FIRST_LAUNCH_TIME
        } else {
            template
        }
    }

    /**
     * Each overload calls only the callback of its own arity, so a two-argument event never
     * reaches the three- or four-argument callbacks.
     */
    fun reportEvent(op: String, argOne: String) {
        twoArgCallback?.invoke(op, argOne)
    }

    fun reportEvent(op: String, argOne: String, argTwo: String) {
        threeArgCallback?.invoke(op, argOne, argTwo)
    }

    fun reportEvent(op: String, argOne: String, argTwo: String, argThree: String) {
        fourArgCallback?.invoke(op, argOne, argTwo, argThree)
    }

    fun isEnabled(): Boolean {
        // Comparing with true maps both a missing callback and a false result to false.
        return enabledCallback?.invoke() == true
    }

    fun logEvent(op: String) {
        singleArgCallback?.invoke(op)
    }
}
