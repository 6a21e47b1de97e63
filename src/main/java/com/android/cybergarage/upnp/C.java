/*
 * Holds the string values used for resolution, vendor, command and playback mode, each group
 * preceded by a marker annotation with no members. The annotations are kept only in source and may
 * be placed on type uses. Nothing in them links an annotation to its constants, so they do not
 * limit the values a field or parameter can hold.
 */
package com.android.cybergarage.upnp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class C {
    // 分辨率枚举
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.TYPE_USE)
    public @interface Resolution {}

    public static final String RESOLUTION_SD = "SD";
    public static final String RESOLUTION_HD = "HD";
    public static final String RESOLUTION_FHD = "FHD";
    /**
     * Unlike the other resolution values this one is lowercase, so any exact-match comparison must
     * use it as written.
     */
    public static final String RESOLUTION_AUDIO = "audio";

    // 厂商枚举
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.TYPE_USE)
    public @interface Vendor {}

    public static final String VENDOR_BAIDU_PAN = "baidu";
    public static final String VENDOR_OFFICIAL = "official";
    public static final String VENDOR_THIRD_PARTY = "thirdParty";

    // 命令类型枚举
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.TYPE_USE)
    public @interface Cmd {}

    /**
     * Command names are plain lowercase words; matching against them is case-sensitive, so
     * spelling must agree exactly.
     */
    public static final String CMD_SWITCH = "switch";
    public static final String CMD_LIST = "list";
    public static final String CMD_MODE = "mode";
    public static final String CMD_SPEED = "speed";

    // 模式枚举
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.TYPE_USE)
    public @interface Mode {}

    public static final String MODE_CYCLE = "cycle";
    public static final String MODE_REVERSE = "reverse";
    public static final String MODE_SHUFFLE = "shuffle";
    public static final String MODE_SEQUENCE = "sequence";
    public static final String MODE_SINGLE = "single";
}
