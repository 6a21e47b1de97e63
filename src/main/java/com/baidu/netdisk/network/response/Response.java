package com.baidu.netdisk.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * The fields every server reply has: errno 0 means success, alertmsg explains an error.
 */
public class Response {

    @SerializedName("errno")
    public int errno;

    @SerializedName("alertmsg")
    public String alertmsg;
}
