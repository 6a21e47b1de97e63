package com.baidu.vast.networkping;

public interface INetworkPing {

    /** Pings hostname packagenum times, waiting at most overtime seconds, and reports to listener. */
    void pingHostName(int packagenum, int overtime, String hostname, IPingResultListener listener);
}
