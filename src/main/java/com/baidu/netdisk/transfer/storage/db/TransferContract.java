package com.baidu.netdisk.transfer.storage.db;

import android.net.Uri;

public class TransferContract {

    /** Set by NetdiskProviderProxy from the content authority. */
    public static Uri baseContentUri;
}
