/*
 * Content provider that serves the signed-in user's file-system database and routes each request
 * to a table-specific handler. Every operation returns an empty result until initProvider has
 * built the router and the URI matcher. For data calls it checks the URI's bduss parameter against
 * the current account, lazily opens one FileSystemDatabase under databaseLock, and passes that
 * database, possibly null, to FileSystemProviderRouter. The provider handles the pid and databases
 * URIs itself: pid reports the process ID, and an update on databases closes the database so the
 * next call reopens it.
 */
package com.baidu.netdisk.component.base.provider;

import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.provider.NetdiskProviderProxy;
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.BaseSQLiteOpenHelper;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

public class FileSystemProvider extends BaseContentProvider {

    public volatile boolean initialized = false;

    /**
     * Registers this instance with NetdiskProviderProxy at construction, before initProvider has
     * run.
     */
    public FileSystemProvider() {
        NetdiskProviderProxy.getInstance().setFileSystemProvider(this);
    }

    /**
     * PROCESS and DATABASES are added first, then the router adds the upload task and cloud file
     * URIs to the same matcher.
     */
    private UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = FileSystemContract.contentAuthority;
        NetDiskLog.d("FileSystemProvider", "【Upload-SDK】 authority " + authority);
        matcher.addURI(authority, TABLE_PROCESS, PROCESS);
        matcher.addURI(authority, TABLE_DATABASES, DATABASES);

        router.registerUris(authority, matcher);
        return matcher;
    }

    private static final int PROCESS = 500;

    private static final String TABLE_PROCESS = "pid";

    private static final int DATABASES = 100;

    private static final String TABLE_DATABASES = "databases";

    /**
     * The lock is static, so it guards helper creation and release across every instance of this
     * provider class.
     */
    private static final Object databaseLock = new Object();

    private FileSystemProviderRouter router;

    private UriMatcher uriMatcher;

    /**
     * Volatile so that the unlocked null check in getOpenHelper sees a helper published by another
     * thread.
     */
    private volatile FileSystemDatabase databaseHelper;

    /**
     * An empty account skips the check. A non-empty one must equal the current bduss, or null is
     * returned and the caller passes a null database to the router.
     */
    private BaseSQLiteOpenHelper getHelperForAccount(final String account) {
        if (!TextUtils.isEmpty(account) && !account.equals(AccountUtils.getInstance().getBduss())) {
            NetDiskLog.e("FileSystemProvider", "account invalid " + account);
            return null;
        }

        BaseSQLiteOpenHelper helper = getOpenHelper();

        if (null == helper) {
            NetDiskLog.e("FileSystemProvider", "open helper is null");
            return null;
        }

        return helper;
    }

    /**
     * Closes the router first, then, under the lock, closes and clears the helper so that
     * getOpenHelper builds a fresh one on the next call.
     */
    private void releaseDatabase() {
        router.close();

        synchronized (databaseLock) {
            if (null != databaseHelper) {
                databaseHelper.close();
                databaseHelper = null;
            }
        }
    }

    @Override
    public BaseSQLiteOpenHelper getOpenHelper() {
        // Returns null when no uID is signed in; a helper is created only while a bduss is
        // present.
        String uID = AccountUtils.getInstance().getUid();

        if (TextUtils.isEmpty(uID)) {
            NetDiskLog.e("FileSystemProvider", "userinfo is null");
            return null;
        }

        String bduss = AccountUtils.getInstance().getBduss();
        if (null == databaseHelper && !TextUtils.isEmpty(bduss)) {
            synchronized (databaseLock) {
                // The bduss is read again inside the lock because a logout may happen between the
                // first check and acquiring the lock.
                String newBduss = AccountUtils.getInstance().getBduss();

                if (null == databaseHelper && !TextUtils.isEmpty(newBduss)) {
                    databaseHelper = new FileSystemDatabase(getContext(), uID);
                }
            }
        }

        return databaseHelper;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public void initProvider() {
        NetDiskLog.d("FileSystemProvider", "【Upload-SDK】FileSystemProvider initProvider() this = " + this.getClass());
        initialized = true;
        router = new FileSystemProviderRouter(this, mThreadInTransaction);
        uriMatcher = buildUriMatcher();
    }

    @Override
    protected boolean onAfterApply(SQLiteDatabase db, Uri uri) {
        if (!initialized) {
            return true;
        }

        // Returns false only for the databases URI, whose transaction onBeforeApply ends before
        // the operation runs.
        int uriType = uriMatcher.match(uri);
        return uriType != DATABASES;
    }

    @Override
    protected void onBeforeApply(SQLiteDatabase db, Uri uri) throws OperationApplicationException {
        // A null database means no helper could be opened, so any cached helper is released and
        // the method returns without throwing.
        if (null == db) {
            releaseDatabase();
            return;
        }

        if (!initialized) {
            return;
        }

        String account = FileSystemContract.getBdussFromUri(uri);
        String uid = AccountUtils.getInstance().getBduss();

        // Release when no one is signed in, or when the URI names a bduss other than the current
        // one. A missing bduss parameter counts as a match.
        boolean needRelease = TextUtils.isEmpty(uid)
                || (!TextUtils.isEmpty(account) && !account.equals(uid));

        if (needRelease) {
            // Any open transaction is ended before the helper is closed, and the exception then
            // reports the logout to the caller.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            releaseDatabase();
            throw new OperationApplicationException("user is logout");
        } else {
            int uriType = uriMatcher.match(uri);
            // For the databases URI, the open transaction is ended before the operation runs;
            // onAfterApply returns false for the same URI.
            if (uriType == DATABASES && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    @Override
    public int onBulkInsert(Uri uri, ContentValues[] values) {
        NetDiskLog.d("FileSystemProvider", "onBulkInsert");

        if (!initialized) {
            return 0;
        }

        String account = FileSystemContract.getBdussFromUri(uri);
        BaseSQLiteOpenHelper helper = getHelperForAccount(account);

        SQLiteDatabase db = helper != null ? helper.getWritableDatabase() : null;

        // An unmatched URI gives UriMatcher.NO_MATCH (-1); the router picks its handler from the
        // path segments, not from this value.
        int uriType = uriMatcher.match(uri);
        return router.bulkInsert(uriType, getContext().getContentResolver(), db, uri, values);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int onDelete(Uri uri, String selection, String[] selectionArgs) {
        if (!initialized) {
            return 0;
        }

        String account = FileSystemContract.getBdussFromUri(uri);
        BaseSQLiteOpenHelper helper = getHelperForAccount(account);

        SQLiteDatabase db = helper != null ? helper.getWritableDatabase() : null;

        int uriType = uriMatcher.match(uri);
        return router.delete(uriType, getContext().getContentResolver(), db, uri, selection, selectionArgs);
    }

    @Override
    public void onDeleteNotify(Uri uri) {
        if (!initialized) {
            return;
        }

        int uriType = uriMatcher.match(uri);
        router.dispatchDeleteNotify(uriType, getContext().getContentResolver(), uri);
    }

    @Override
    public Uri onInsert(Uri uri, ContentValues values) {
        NetDiskLog.d("FileSystemProvider", "onInsert uri = " + uri.toString());

        if (!initialized) {
            return null;
        }

        String account = FileSystemContract.getBdussFromUri(uri);
        BaseSQLiteOpenHelper helper = getHelperForAccount(account);

        SQLiteDatabase db = helper != null ? helper.getWritableDatabase() : null;

        int uriType = uriMatcher.match(uri);
        return router.insert(uriType, getContext().getContentResolver(), db, uri, values);
    }

    @Override
    public void onInsertNotify(Uri uri, ContentValues values) {
        if (!initialized) {
            return;
        }

        int uriType = uriMatcher.match(uri);
        router.dispatchInsertNotify(uriType, getContext().getContentResolver(), uri, values);
    }

    @Override
    public Cursor onQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        NetDiskLog.d("FileSystemProvider", "uri=" + uri.toString() + " isInit = " + initialized);

        if (!initialized) {
            return null;
        }

        int uriType = uriMatcher.match(uri);

        // The pid URI is answered with a one-row, one-column cursor holding this process's ID,
        // without opening the database or checking the account.
        if (uriType == PROCESS) {
            int pid = Process.myPid();
            MatrixCursor cursor = new MatrixCursor(new String[]{"pid"});
            cursor.newRow().add(pid);
            return cursor;
        }

        String account = FileSystemContract.getBdussFromUri(uri);
        BaseSQLiteOpenHelper helper = getHelperForAccount(account);

        SQLiteDatabase db = null;
        try {
            // A failed open is logged, and the query continues with a null database.
            db = helper != null ? helper.getReadableDatabase() : null;
        } catch (SQLException e) {
            NetDiskLog.w("FileSystemProvider", "getReadableDatabase failed", e);
        }

        return router.query(uriType, getContext().getContentResolver(), db, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public int onUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!initialized) {
            return 0;
        }

        String account = FileSystemContract.getBdussFromUri(uri);
        BaseSQLiteOpenHelper helper = getHelperForAccount(account);

        SQLiteDatabase db = helper != null ? helper.getWritableDatabase() : null;

        int uriType = uriMatcher.match(uri);
        // Updating the databases URI closes the helper and notifies observers of that URI, then
        // reports one changed row without touching any table.
        if (uriType == DATABASES) {
            releaseDatabase();
            onUpdateNotify(uri, values);
            return 1;
        }

        return router.update(uriType, getContext().getContentResolver(), db, uri, values, selection, selectionArgs);
    }

    @Override
    public void onUpdateNotify(Uri uri, ContentValues values) {
        if (!initialized) {
            return;
        }

        int uriType = uriMatcher.match(uri);
        if (uriType == DATABASES) {
            // With syncToNetwork false, only local observers of the databases URI are alerted;
            // other URIs go to the router.
            getContext().getContentResolver().notifyChange(uri, null, false);
            return;
        }

        router.dispatchUpdateNotify(uriType, getContext().getContentResolver(), uri, values);
    }
}
