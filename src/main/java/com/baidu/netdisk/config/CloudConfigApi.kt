/*
 * Fetches the ability list for an account with a single GET request and parses the body into a
 * CloudConfigResponse. CloudConfigJob calls this and caches the result.
 */
package com.baidu.netdisk.config

import android.net.Uri
import com.baidu.netdisk.base.network.FallbackManager
import com.baidu.netdisk.base.network.NetworkTaskWrapper
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.network.BaseApi
import com.baidu.netdisk.network.CommonParser
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.network.request.HttpParams
import org.json.JSONException
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

class CloudConfigApi : BaseApi("", "", FallbackManager()) {
    @Throws(
        RemoteException::class, IOException::class, KeyManagementException::class, KeyStoreException::class,
        NoSuchAlgorithmException::class, UnrecoverableKeyException::class, JSONException::class
    )
    fun fetchCloudConfig(account: ThirdAccount): CloudConfigResponse {
        // The account's space token is sent as the access_token query parameter, which
        // appendQueryParameter encodes, while the authority is set already encoded.
        val url = Uri.Builder()
            .scheme("https")
            .encodedAuthority("storage.example")
            .appendPath("rest")
            .appendPath("2.0")
            .appendPath("xpan")
            .appendPath("multimedia")
            .appendQueryParameter("method", "getabilitylist")
            .appendQueryParameter("access_token", account.tokenInfo.spaceToken)
            .toString()
        // The parsed response is returned directly, and network, TLS and JSON failures are not
        // caught here but propagate as the exceptions declared above.
        return NetworkTaskWrapper<CloudConfigResponse>()
            .send(buildGetRequest(url, HttpParams()), CommonParser(CloudConfigResponse::class.java))
    }
}
