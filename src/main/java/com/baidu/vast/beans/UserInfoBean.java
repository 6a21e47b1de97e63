/*
 * Gson parses a user-info reply into this bean, reading request_id and errno at the top level and
 * placing the data object into the nested UserInfo. All UserInfo values, including the privilege
 * flags and the start and end times, stay Strings, so any comparison or date handling falls to the
 * caller.
 */
package com.baidu.vast.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息bean
 */
public class UserInfoBean {
    // 请求唯一id
    @SerializedName("request_id")
    private String requestId;

    // 错误码
    @SerializedName("errno")
    private int errno;

    // user info
    @SerializedName("data")
    private UserInfo userInfo;

    /**
     * This reads 0 both for an explicit 0 and for a reply that omits errno.
     */
    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * This is null if the reply has no data object, so check it before calling UserInfo getters.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The fields have package access, so other classes in this package can read them without the
     * getters, and Gson still fills each one from its annotated key.
     */
    public static class UserInfo {
        // 账号权限
        @SerializedName("has_privilege")
        String hasPrivilege;
        // 是否是会员
        @SerializedName("is_svip")
        String isSVIP;
        // IoT端是否是会员
        @SerializedName("is_iot_svip")
        String isIotSVIP;
        // 会员开始时间
        @SerializedName("start_time")
        String startTime;
        // 会员到期时间
        @SerializedName("end_time")
        String endTime;

        public String getHasPrivilege() {
            return hasPrivilege;
        }

        public void setHasPrivilege(String hasPrivilege) {
            this.hasPrivilege = hasPrivilege;
        }

        /**
         * is_svip comes back as the raw String from the reply, so callers decide how to read it as
         * a flag.
         */
        public String getIsSVIP() {
            return isSVIP;
        }

        public void setIsSVIP(String isSVIP) {
            this.isSVIP = isSVIP;
        }

        public String getIsIotSVIP() {
            return isIotSVIP;
        }

        public void setIsIotSVIP(String isIotSVIP) {
            this.isIotSVIP = isIotSVIP;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

    }
}
