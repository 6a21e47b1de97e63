/*
 * Calls three pan.baidu.com endpoints for a ThirdAccount: quota lookup, user info and an activity
 * report. Each method builds an https URL with Uri.Builder and puts the account's space token in
 * the access_token parameter. It then sends the request through NetworkTaskWrapper with a
 * CommonParser bound to the expected response class. reportActive sends a GET, and the other two
 * send POSTs.
 */
package com.baidu.netdisk.userinfo

import android.net.Uri
import com.baidu.netdisk.base.network.FallbackManager
import com.baidu.netdisk.base.network.NetworkTaskWrapper
import com.baidu.netdisk.cloudfile.QuotaResponse
import com.baidu.netdisk.model.QuotaInfo
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.network.BaseApi
import com.baidu.netdisk.network.CommonParser
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.network.request.HttpParams
import com.baidu.netdisk.network.response.Response
import org.json.JSONException
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

/**
 * 用户信息与配额相关接口
 */
class UserInfoApi : BaseApi("", "", FallbackManager()) {

    @Throws(
        RemoteException::class,
        IOException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        JSONException::class
    )
    /**
     * Parses the reply as QuotaResult, then repackages total and used into a QuotaInfo inside a
     * QuotaResponse. errno and alertmsg are copied across so callers see the server's status
     * alongside the numbers.
     */
    fun checkQuota(account: ThirdAccount): QuotaResponse {
        val url = Uri.Builder()
            .scheme("https")
            .encodedAuthority("pan.baidu.com")
            .appendPath("api")
            .appendPath("quota")
            .toString()
        val params = HttpParams()
        params.add("access_token", account.tokenInfo.spaceToken)
        params.add("checkfree", "0")
        params.add("checkexpire", "0")
        val result = NetworkTaskWrapper<QuotaResult>().send(
            buildPostRequest(url, params),
            CommonParser(QuotaResult::class.java)
        )
        val response = QuotaResponse(QuotaInfo(result.total, result.used))
        response.errno = result.errno
        response.alertmsg = result.alertmsg

        return response
    }

    /**
     * Returns the parsed reply unchanged. GetUserInfoJob turns a null result into errno -1 with
     * all UserInfo fields null.
     */
    fun getUserInfo(account: ThirdAccount): UserInfoResponse? {
        val url = Uri.Builder()
            .scheme("https")
            .encodedAuthority("pan.baidu.com")
            .appendPath("rest")
            .appendPath("2.0")
            .appendPath("xpan")
            .appendPath("nas")
            .toString()
        val params = HttpParams()
        params.add("method", "uinfo")
        params.add("access_token", account.tokenInfo.spaceToken)

        return NetworkTaskWrapper<UserInfoResponse>().send(
            buildPostRequest(url, params),
            CommonParser(UserInfoResponse::class.java)
        )
    }

    /**
     * 上报用户活跃
     */
    @Throws(
        RemoteException::class,
        IOException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        JSONException::class
    )
    /**
     * Sends the activity report with the account's app id and a fixed action name. The parsed
     * Response is discarded, so the caller learns nothing beyond whether an exception propagates.
     */
    fun reportActive(account: ThirdAccount) {
        val url = Uri.Builder()
            .scheme("https")
            .encodedAuthority("pan.baidu.com")
            .appendPath("api")
            .appendPath("report")
            .appendPath("user")
            .toString()
        val params = HttpParams()
        params.add("access_token", account.tokenInfo.spaceToken)
        params.add("action", "android_apaas_active")
        params.add("appid", account.account.appId)
        NetworkTaskWrapper<Response>().send(
            buildGetRequest(url, params),
            CommonParser(Response::class.java)
        )
    }
}
