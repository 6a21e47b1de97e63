package com.baidu.netdisk.db;

import android.content.ContentProvider;

/**
 * A provider NetdiskProviderProxy sets up once the content authority is known.
 */
public abstract class BaseContentProvider extends ContentProvider {

    public abstract void initProvider();
}
