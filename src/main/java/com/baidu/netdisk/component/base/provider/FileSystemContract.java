/*
 * Holds the provider's content URI and extracts the QUERY_BDUSS parameter that the provider checks
 * against the signed-in account.
 */
package com.baidu.netdisk.component.base.provider;

import android.net.Uri;

import com.baidu.netdisk.base.storage.db.BaseContract;

public class FileSystemContract extends BaseContract {
    public static final Uri contentUri = Uri.parse("content://" + contentAuthority);

    static String getBdussFromUri(Uri uri) {
        String bduss = uri.getQueryParameter(QUERY_BDUSS);
        return Uri.decode(bduss);
    }
}
