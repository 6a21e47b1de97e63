/*
 * Player setting values: decode modes and log levels as enum constants.
 */
package com.baidu.vast;

public interface ISettingConstant {

    enum DecodeMode {
        DECODE_HW,
        DECODE_MHW_AUTO
    }

    enum LogLevel {
        LT_TRACE
    }
}
