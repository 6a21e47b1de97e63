/*
 * Describes one play-list item: its path, display name, cover URL and whether it is a video, plus
 * five bd-prefixed strings that say which share or group the file comes from. Only getters exist
 * and nothing in the class sets a field, so a field left unset reads as null or false.
 */
package com.android.cybergarage.upnp.entity;

/**
 * One cloud-disk file of a play list, with the share it comes from.
 */
public class SPBdMediaEntity {

    private String path;
    private String name;
    private String coverUrl;
    private boolean video;
    private String bdUk;
    private String bdGroupTo;
    private String bdGroupMsgId;
    private String bdGroupType;
    private String bdShareId;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean isVideo() {
        return video;
    }

    public String getBdUk() {
        return bdUk;
    }

    public String getBdGroupTo() {
        return bdGroupTo;
    }

    public String getBdGroupMsgId() {
        return bdGroupMsgId;
    }

    public String getBdGroupType() {
        return bdGroupType;
    }

    public String getBdShareId() {
        return bdShareId;
    }
}
