/*
 * Builds arrays of HttpRequest objects for calls to the server. The GET and POST builders pass a
 * Builder callback to the fallback interceptor's buildRequests, whose init allocates the array and
 * whose build makes one request for each URL the interceptor passes in. Each single request gets
 * the subclass hooks setHttpRequest and handlerParams, the bduss/uid pair and the stored cookie.
 * The file builders skip the interceptor, the hooks and the credentials, and return exactly one
 * request. The cookie is read when each request is built, so setCookie must be called before
 * building to take effect.
 */
package com.baidu.netdisk.network;

import android.text.TextUtils;

import com.baidu.netdisk.network.interceptor.IFallbackInterceptor;
import com.baidu.netdisk.network.request.HttpParams;
import com.baidu.netdisk.network.request.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 获取相应接口对服务器的请求
 */
public abstract class Api {

    private static final String TAG = "Api";

    protected final String mBduss;

    protected final String mUid;

    protected IFallbackInterceptor mFallbackInterceptor;

    /**
     * Null until setCookie is called, and read at build time rather than copied at construction.
     */
    private String mCookie;

    public Api(IFallbackInterceptor fallbackInterceptor) {
        this(null, null, fallbackInterceptor);
    }

    public Api(String bduss, String uid, IFallbackInterceptor fallbackInterceptor) {
        mBduss = bduss;
        mUid = uid;
        mFallbackInterceptor = fallbackInterceptor;
    }

    /**
     * 对HttpParams参数的预处理
     *
     * @param params 请求的参数
     * @return 返回实际的参数
     */
    protected abstract HttpParams handlerParams(HttpParams params);

    /**
     * 设置HttpRequest公共属性
     *
     * @param httpRequest 将要添加公共属性的参数
     */
    protected abstract void setHttpRequest(HttpRequest httpRequest);

    /**
     * 构造公共的文件请求，HTTPS走GET，否则走POST，不追加公共参数
     */
    protected HttpRequest[] buildFileRequest(String url) throws JSONException {
        HttpRequest[] array = new HttpRequest[1];
        array[0] = new HttpRequest(url);
        // The interceptor decides the scheme check, so HTTPS file URLs use GET and all others use
        // POST.
        if (mFallbackInterceptor.isHTTPS(url)) {
            array[0].setMethod("GET");
        } else {
            array[0].setMethod("POST");
        }
        // Common parameters are not appended here, and no bduss, uid or cookie is attached.
        array[0].setAppendParams(false);
        return array;
    }

    /**
     * 构造公共的GET文件请求，不追加公共参数
     */
    protected HttpRequest[] buildGetFileRequest(String url) throws JSONException {
        HttpRequest[] array = new HttpRequest[1];
        array[0] = new HttpRequest(url);
        array[0].setMethod("GET");
        array[0].setAppendParams(false);
        return array;
    }

    protected HttpRequest[] buildGetRequest(final String url) throws JSONException {
        return buildGetRequest(url, null);
    }

    private HttpRequest buildSingleGetRequest(String url, HttpParams params) throws JSONException {
        HttpRequest request = new HttpRequest(url);
        setHttpRequest(request);
        // handlerParams may receive null here when the caller passed no params, so subclasses must
        // accept null.
        request.setParams(handlerParams(params));
        request.setMethod("GET");
        // Credentials are attached only when both values are non-empty, so a bduss without a uid
        // is dropped.
        if (!TextUtils.isEmpty(mBduss) && !TextUtils.isEmpty(mUid)) {
            request.setBdussAndUid(mBduss, mUid);
        }
        // Unlike the POST path, the cookie is set even when it is null or empty.
        request.setCookie(mCookie);
        return request;
    }

    protected HttpRequest[] buildGetRequest(final String url, final HttpParams params) throws JSONException {

        return mFallbackInterceptor.buildRequests(url, new IFallbackInterceptor.Builder<HttpRequest>() {
            @Override
            public HttpRequest[] init(int size) {
                return new HttpRequest[size];
            }

            @Override
            public HttpRequest build(String url) throws JSONException {
                // Each built request gets its own clone, because handlerParams may mutate the
                // params (BaseApi adds bdstoken), and without the clone the caller's object would
                // be changed and shared across all fallback requests.
                return buildSingleGetRequest(url, params == null ? null : params.clone());
            }
        });
    }

    /**
     * Defaults to a non-multipart request.
     */
    protected final HttpRequest[] buildPostRequest(String url, HttpParams params) throws UnsupportedEncodingException, JSONException {
        return buildPostRequest(url, params, false);
    }

    private HttpRequest buildSinglePostRequest(String url, HttpParams params, boolean isMultiParts) {
        HttpParams handleParams = handlerParams(params);
        HttpRequest request = new HttpRequest(url);
        setHttpRequest(request);
        request.setMethod("POST");
        // The multipart flag is copied onto the request as its body-params marker.
        request.isBodyParams = isMultiParts;
        if (!TextUtils.isEmpty(mBduss) && !TextUtils.isEmpty(mUid)) {
            request.setBdussAndUid(mBduss, mUid);
        }
        if (!TextUtils.isEmpty(mCookie)) {
            request.setCookie(mCookie);
        }

        // If handlerParams returns null, the request is returned with no params set.
        if (handleParams == null) {
            return request;
        }

        request.setParams(handleParams);
        return request;
    }

    /**
     * isMultiParts is unboxed when each request is built, so it must not be null.
     */
    protected final HttpRequest[] buildPostRequest(final String url, final HttpParams params, final Boolean isMultiParts) throws JSONException {
        return mFallbackInterceptor.buildRequests(url, new IFallbackInterceptor.Builder<HttpRequest>() {
            @Override
            public HttpRequest[] init(int size) {
                return new HttpRequest[size];
            }

            @Override
            public HttpRequest build(String url) throws JSONException {
                return buildSinglePostRequest(url, params == null ? null : params.clone(), isMultiParts);
            }
        });
    }

    public void setCookie(String cookie) {
        mCookie = cookie;
    }

}
