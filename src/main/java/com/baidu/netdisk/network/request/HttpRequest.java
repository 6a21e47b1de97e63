package com.baidu.netdisk.network.request;

/**
 * One HTTP request: GET sends its params in the query, POST in a form body. With appendParams set,
 * the common parameters go into the query as well.
 */
public class HttpRequest {

    private final String mUrl;

    private String mMethod = "GET";

    private HttpParams mParams;

    private boolean mAppendParams;

    private String mCookie;

    /** Multi-part body; the requests built here send form bodies only. */
    public boolean isBodyParams;

    public HttpRequest(String url) {
        mUrl = url;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    public String getMethod() {
        return mMethod;
    }

    public void setParams(HttpParams params) {
        mParams = params;
    }

    public void setAppendParams(boolean appendParams) {
        mAppendParams = appendParams;
    }

    public void setCookie(String cookie) {
        mCookie = cookie;
    }

    public String getCookie() {
        return mCookie;
    }

    public void setBdussAndUid(String bduss, String uid) {
        String login = "BDUSS=" + bduss + "; UID=" + uid;
        mCookie = mCookie == null ? login : mCookie + "; " + login;
    }

    /** The URL with the query this request sends. */
    public String getUrl() {
        HttpParams query = new HttpParams();
        if (mAppendParams) {
            query.add("clienttype", RequestCommonParams.getClientType());
            query.add("channel", RequestCommonParams.getChannel());
            query.add("devuid", RequestCommonParams.getDevuid());
        }
        String encoded = query.encode();
        if (mParams != null && "GET".equals(mMethod)) {
            String params = mParams.encode();
            encoded = encoded.isEmpty() ? params : params.isEmpty() ? encoded : encoded + "&" + params;
        }
        if (encoded.isEmpty()) {
            return mUrl;
        }
        return mUrl + (mUrl.contains("?") ? "&" : "?") + encoded;
    }

    /** The form body of a POST, or null. */
    public String getBody() {
        if (!"POST".equals(mMethod)) {
            return null;
        }
        return mParams == null ? "" : mParams.encode();
    }
}
