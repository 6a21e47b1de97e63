/*
 * Holds one shared instance that collects up to three content providers through its setters and
 * later starts them. initNetdisklProvider appends a service suffix to the shared content
 * authority, rebuilds the transfer base URI from the new authority, then calls initProvider on
 * each provider that was set. A provider registered after initNetdisklProvider has run is not
 * initialised by that call.
 */
package com.baidu.netdisk.base.provider;

import android.net.Uri;

import com.baidu.netdisk.base.ApaasServicePicker;
import com.baidu.netdisk.base.storage.db.BaseContract;
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;
import com.baidu.netdisk.transfer.storage.db.TransferContract;

/**
 * PaaS Provider代理类
 */
public class NetdiskProviderProxy {

    private static final String TAG = "NetdiskProviderProxy";

    private static NetdiskProviderProxy sInstance;

    private BaseContentProvider mStatsProvider;

    private BaseContentProvider mBackupProvider;

    private BaseContentProvider mFileSystemProvider;

    public static NetdiskProviderProxy getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (NetdiskProviderProxy.class) {
                if (sInstance == null) {
                    sInstance = new NetdiskProviderProxy();
                }
            }
        }

        return sInstance;
    }

    /**
     * PaaS初始化provider
     */
    public void initNetdisklProvider() {
        // 动态获取PaaS服务对应的authorities后缀
        ApaasServicePicker apaasServicePicker = new ApaasServicePicker();
        final String apaasServiceTail = apaasServicePicker.getServiceSuffix();
        // The suffix is added to the current value, so with authority "a" and suffix "x" one call
        // gives "ax" and a second call would give "axx".
        BaseContract.contentAuthority = BaseContract.contentAuthority + apaasServiceTail;
        NetDiskLog.d(TAG, "【Upload-SDK】contentAuthority = " + BaseContract.contentAuthority);
        // Built after the authority is updated, so transfer URIs point at the suffixed authority.
        TransferContract.baseContentUri = Uri.parse("content://"
                + BaseContract.contentAuthority + "/transfer");
        // Null checks skip providers that were never registered.
        if (mFileSystemProvider != null) {
            mFileSystemProvider.initProvider();
        }

        if (mStatsProvider != null) {
            mStatsProvider.initProvider();
        }

        if (mBackupProvider != null) {
            mBackupProvider.initProvider();
        }
    }

    public void setBackupProvider(BaseContentProvider backupProvider) {
        // Keeps only the first non-null provider; later calls and null arguments leave the field
        // unchanged.
        if (mBackupProvider == null && backupProvider != null) {
            mBackupProvider = backupProvider;
        }
    }

    public void setFileSystemProvider(BaseContentProvider fileSystemProvider) {
        if (mFileSystemProvider == null && fileSystemProvider != null) {
            mFileSystemProvider = fileSystemProvider;
        }
    }

    public void setStatsProvider(BaseContentProvider statsProvider) {
        if (mStatsProvider == null && statsProvider != null) {
            mStatsProvider = statsProvider;
        }
    }
}
