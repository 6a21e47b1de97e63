package com.baidu.vast.networkping;

public interface IPingResultListener {

    /** result is a '#'-separated key=value record. */
    void receivePingResult(String hostname, String result);
}
