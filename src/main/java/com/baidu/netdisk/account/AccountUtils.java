/*
 * Keeps the user's uid and bduss in one process-wide instance. updateUserInfo writes both fields,
 * and volatile lets other threads see the latest values, although a reader can catch one field
 * updated before the other.
 */
package com.baidu.netdisk.account;

/**
 * The signed-in user's uid and bduss.
 */
public class AccountUtils {

    private static final AccountUtils INSTANCE = new AccountUtils();

    private volatile String mUid;

    private volatile String mBduss;

    public static AccountUtils getInstance() {
        return INSTANCE;
    }

    public void updateUserInfo(String uid, String bduss) {
        mUid = uid;
        mBduss = bduss;
    }

    public String getUid() {
        return mUid;
    }

    public String getBduss() {
        return mBduss;
    }
}
