/*
 * Builds and sends the media-info and recent-report calls, each attaching the account's space
 * token as access_token. Three getters issue GET requests parsed into MediaInfoResponse, each
 * asking for the M3U8_AUTO_480 stream type. reportRecent posts one request as JSON and parses a
 * plain Response. Every call returns the parsed response directly from NetworkTaskWrapper.send.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.net.Uri
import com.baidu.netdisk.base.network.FallbackManager
import com.baidu.netdisk.base.network.NetworkTaskWrapper
import com.baidu.vast.enums.OnlineResolutionType
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.network.BaseApi
import com.baidu.netdisk.network.CommonParser
import com.baidu.netdisk.network.request.HttpParams
import com.baidu.netdisk.network.response.Response
import com.google.gson.Gson

internal class MediaInfoApi : BaseApi("", "", FallbackManager()) {

    fun getMsgMediaInfo(request: GroupMediaInfoRequest, account: ThirdAccount): MediaInfoResponse {
        // Path segments are appended one by one, so each is percent-encoded, while
        // encodedAuthority takes the host as it is.
        val url = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com")
            .appendPath("rest").appendPath("2.0").appendPath("xpan").appendPath("mbox")
            .appendPath("msg").appendPath("mediainfo").toString()

        val httpParams = HttpParams()
        httpParams.add("access_token", account.tokenInfo.spaceToken)
        // The request's uk goes out as from_uk and msgid as msg_id, so the wire names differ from
        // the field names.
        httpParams.add("from_uk", request.uk)
        httpParams.add("to", request.to)
        httpParams.add("msg_id", request.msgid)
        httpParams.add("fs_id", request.fsid)
        httpParams.add("type", request.groupType)
        httpParams.add("stream_type", OnlineResolutionType.M3U8_AUTO_480.name)

        return NetworkTaskWrapper<MediaInfoResponse>().send(
            buildGetRequest(url, httpParams),
            CommonParser(MediaInfoResponse::class.java)
        )
    }

    fun getFileMediaInfo(request: MediaInfoRequest, account: ThirdAccount): MediaInfoResponse {
        val url = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com")
            .appendPath("api").appendPath("mediainfo").toString()

        val httpParams = HttpParams()
        httpParams.add("access_token", account.tokenInfo.spaceToken)
        httpParams.add("path", request.path)
        // The file endpoint takes the stream type under type, while the message and share calls
        // use stream_type.
        httpParams.add("type", OnlineResolutionType.M3U8_AUTO_480.name)

        return NetworkTaskWrapper<MediaInfoResponse>().send(
            buildGetRequest(url, httpParams),
            CommonParser(MediaInfoResponse::class.java)
        )
    }

    fun getShareMediaInfo(request: ShareMediaInfoRequest, account: ThirdAccount): MediaInfoResponse {
        // The same millisecond timestamp goes into the query string and into the signature, so
        // both must come from this one value.
        val timestamp = System.currentTimeMillis() // 13位，单位ms的时间戳
        val url = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com")
            .appendPath("rest").appendPath("2.0").appendPath("xpan").appendPath("share")
            .appendQueryParameter("timestamp", timestamp.toString()).toString()

        val httpParams = HttpParams()
        // The share endpoint selects its operation through the method parameter rather than
        // through a path segment.
        httpParams.add("method", "mediainfo")
        httpParams.add("access_token", account.tokenInfo.spaceToken)
        httpParams.add("uk", request.uk)
        httpParams.add("shareid", request.shareid)
        httpParams.add("fid", request.fid)
        httpParams.add("stream_type", OnlineResolutionType.M3U8_AUTO_480.name)
        httpParams.add("sign", MediaSignature.buildSignature(timestamp))

        return NetworkTaskWrapper<MediaInfoResponse>().send(
            buildGetRequest(url, httpParams),
            CommonParser(MediaInfoResponse::class.java)
        )
    }

    fun reportRecent(request: ReportRecentRequest, account: ThirdAccount): Response {
        val url = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com")
            .appendPath("rest").appendPath("2.0").appendPath("xpan").appendPath("recent")
            .appendPath("report").toString()

        val httpParams = HttpParams()
        httpParams.add("access_token", account.tokenInfo.spaceToken)
        // detail is a JSON array holding just this one request, serialized by Gson from its
        // fields.
        httpParams.add("detail", Gson().toJson(arrayListOf(request)))

        return NetworkTaskWrapper<Response>().send(
            buildPostRequest(url, httpParams),
            CommonParser(Response::class.java)
        )
    }
}
