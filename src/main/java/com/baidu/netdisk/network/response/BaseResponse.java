package com.baidu.netdisk.network.response;

import android.os.Parcelable;

/**
 * A server reply that can travel in a Bundle; each subclass writes its own parcel.
 */
public abstract class BaseResponse extends Response implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
