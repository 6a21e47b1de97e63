/*
 * Shared string constants: key names for token, config, vendor, index, album, ids, resolution,
 * media type and the media and subtitle lists, plus the fixed values some of those keys can take.
 * Nothing here is computed; every member is a compile-time constant.
 */
package com.android.cybergarage.upnp;

public class Protocol {

    public static final String ACCESS_TOKEN = "accessToken";
    public static final String CONFIG_DATA = "configData";

    public static final String VENDOR = "vendor";
    /**
     * The two values declared for VENDOR; any comparison against them is case-sensitive.
     */
    public static final String VENDOR_BAIDU_PAN = "baidu";
    public static final String VENDOR_OFFICIAL = "official";

    public static final String INDEX = "index";
    public static final String ALBUM_ID = "albumID";
    public static final String IDS = "ids";

    public static final String RESOLUTION = "resolution";

    /**
     * The three values declared for RESOLUTION.
     */
    public static final String RESOLUTION_SD = "SD";
    public static final String RESOLUTION_HD = "HD";
    public static final String RESOLUTION_FHD = "FHD";

    public static final String MEDIA_TYPE = "mediaType";
    /**
     * The two values declared for MEDIA_TYPE.
     */
    public static final String MEDIA_TYPE_VIDEO = "video";
    public static final String MEDIA_TYPE_AUDIO = "audio";

    public static final String BD_MEDIAS = "bdMedias";
    public static final String BD_SUBTITLES = "bdSubtitles";

}
