/*
 * Mutable holder for six string settings, each read and written only through its own getter and
 * setter. There is no validation or defaulting, so any value, including null or empty, is stored
 * as given.
 */
package com.android.cybergarage.upnp.entity;

public class BDConfigData {

    /**
     * Every field starts as null after the no-argument constructor and stays null until its setter
     * is called, so callers must handle null from any getter.
     */
    private String bdAccessToken;
    private String bdUk;
    private String bdGroupTo;
    private String bdGroupMsgId;
    private String bdGroupType;
    private String bdShareId;

    /**
     * Leaves all six fields null; values arrive only through the setters.
     */
    public BDConfigData() {

    }

    public String getBdAccessToken() {
        return bdAccessToken;
    }

    public void setBdAccessToken(String bdAccessToken) {
        this.bdAccessToken = bdAccessToken;
    }

    public String getBdUk() {
        return bdUk;
    }

    public void setBdUk(String bdUk) {
        this.bdUk = bdUk;
    }

    public String getBdGroupTo() {
        return bdGroupTo;
    }

    public void setBdGroupTo(String bdGroupTo) {
        this.bdGroupTo = bdGroupTo;
    }

    public String getBdGroupMsgId() {
        return bdGroupMsgId;
    }

    public void setBdGroupMsgId(String bdGroupMsgId) {
        this.bdGroupMsgId = bdGroupMsgId;
    }

    public String getBdGroupType() {
        return bdGroupType;
    }

    public void setBdGroupType(String bdGroupType) {
        this.bdGroupType = bdGroupType;
    }

    public String getBdShareId() {
        return bdShareId;
    }

    public void setBdShareId(String bdShareId) {
        this.bdShareId = bdShareId;
    }
}
