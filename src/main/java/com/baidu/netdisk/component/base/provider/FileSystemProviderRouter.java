/*
 * Dispatches provider operations to either the cloud file handler or the upload task handler, both
 * built over the same IOpenable and thread-local transaction flag. Each insert, query, update,
 * delete and notify call picks a handler from the URI's path segments. It then forwards its
 * arguments unchanged, including the uriType the caller already matched and a database that may be
 * null. registerUris lets both handlers add their patterns to the provider's matcher, and close
 * releases the cloud file handler.
 */
package com.baidu.netdisk.component.base.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderInfo;
import com.baidu.netdisk.db.IContentProvider;
import com.baidu.netdisk.db.IOpenable;
import com.baidu.netdisk.transfer.storage.db.upload.UploadTaskProviderInfo;

import java.util.List;

public class FileSystemProviderRouter {

    private final IContentProvider uploadTaskProvider;

    private final CloudFileProviderInfo cloudFileProvider;

    public FileSystemProviderRouter(IOpenable openable, ThreadLocal<Boolean> threadInTransaction) {
        uploadTaskProvider = new UploadTaskProviderInfo(openable, threadInTransaction);
        cloudFileProvider = new CloudFileProviderInfo(openable, threadInTransaction);
    }

    private String getFirstPathSegment(Uri uri) {
        List<String> paths = uri.getPathSegments();
        // A URI with no path segments makes get(0) throw IndexOutOfBoundsException.
        return paths.get(0);
    }

    private String getSecondPathSegment(Uri uri) {
        List<String> paths = uri.getPathSegments();
        if (paths.size() > 1) {
            return paths.get(1);
        } else {
            return null;
        }
    }

    private IContentProvider selectProvider(Uri uri) {
        String primaryPath = getFirstPathSegment(uri);

        String secondPath = getSecondPathSegment(uri);

        if ("cloudfiles".equals(primaryPath)) {
            return cloudFileProvider;
        }

        if ("uploadtasks".equals(secondPath)) {
            return uploadTaskProvider;
        }

        // Any other URI throws UnsupportedOperationException, which reaches the provider's caller.
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    /**
     * The notify methods only select a handler and forward the call; delivering the change to
     * observers is left to the chosen handler.
     */
    void dispatchInsertNotify(int uriType, ContentResolver resolver, Uri uri, ContentValues values) {
        IContentProvider provider = selectProvider(uri);
        provider.onInsertNotify(uriType, resolver, uri, values);
    }

    void dispatchDeleteNotify(int uriType, ContentResolver resolver, Uri uri) {
        IContentProvider provider = selectProvider(uri);
        provider.onDeleteNotify(uriType, resolver, uri);
    }

    void dispatchUpdateNotify(int uriType, ContentResolver resolver, Uri uri, ContentValues values) {
        IContentProvider provider = selectProvider(uri);
        provider.onUpdateNotify(uriType, resolver, uri, values);
    }

    /**
     * Only the URI's path chooses the handler; uriType is passed along for the handler to branch
     * on.
     */
    Uri insert(int uriType, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values) {
        IContentProvider provider = selectProvider(uri);
        return provider.insert(uriType, resolver, db, uri, values);
    }

    int bulkInsert(int uriType, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues[] values) {
        IContentProvider provider = selectProvider(uri);

        return provider.bulkInsert(uriType, resolver, db, uri, values);
    }

    Cursor query(int uriType, ContentResolver resolver, SQLiteDatabase db, Uri uri, String[] projection, String selection,
                         String[] selectionArgs, String sortOrder) {
        IContentProvider provider = selectProvider(uri);

        return provider.query(uriType, resolver, db, uri, projection, selection, selectionArgs, sortOrder);
    }

    int delete(int uriType, ContentResolver resolver, SQLiteDatabase db, Uri uri, String where, String[] selectionArgs) {
        IContentProvider provider = selectProvider(uri);
        return provider.delete(uriType, resolver, db, uri, where, selectionArgs);
    }

    int update(int uriType, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values, String where,
                       String[] selectionArgs) {
        IContentProvider provider = selectProvider(uri);
        return provider.update(uriType, resolver, db, uri, values, where, selectionArgs);
    }

    /**
     * Called from FileSystemProvider.releaseDatabase before the helper is closed; close is called
     * on the cloud file handler.
     */
    void close() {
        cloudFileProvider.close();
    }

    /**
     * Upload task patterns are added before cloud file patterns, after the provider's own pid and
     * databases entries.
     */
    void registerUris(String authority, UriMatcher uriMatcher) {
        UploadTaskProviderInfo.match(uriMatcher, authority);
        CloudFileProviderInfo.buildUriMatch(authority, uriMatcher);
    }
}
