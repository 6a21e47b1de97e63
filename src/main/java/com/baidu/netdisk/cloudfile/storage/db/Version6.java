/*
 * Upgrades the cache database schema by replacing the directories_delete trigger on cachefilelist
 * and creating the refresh_directory_files table. onHandle drops the trigger, creates it again and
 * then creates the table, in that order, inside one try block. An exception at any step is logged,
 * not propagated, and the steps after it do not run.
 */
package com.baidu.netdisk.cloudfile.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.UpgradeHandler;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

class Version6 extends UpgradeHandler {
    private static final String TAG = "Version6";

    private void createDeleteDirectoryTrigger(SQLiteDatabase db) {
        // Deleting directory "/a" also deletes every row whose parent_path is "/a" or starts with
        // "/a/", such as the children of "/a/b". The prefix is compared exactly, so '_', '%' and
        // letter case match only themselves.
        String createDeleteDirectoryTrigger = "CREATE TRIGGER directories_delete " +
                "AFTER DELETE ON cachefilelist " +
                "FOR EACH ROW BEGIN " +
                "DELETE FROM cachefilelist WHERE old.isdir=1 AND (parent_path=old.server_path" +
                " OR substr(parent_path,1,length(old.server_path)+1)=old.server_path||'/'); " +
                "END;";

        db.execSQL(createDeleteDirectoryTrigger);
    }

    private void createRefreshDirectoryFilesTable(SQLiteDatabase db) {
        // UNIQUE(server_path) ON CONFLICT REPLACE keeps one row per path: inserting a second row
        // for "/a/b" first removes the earlier row for "/a/b".
        String createRefreshDirectoryFilesTable = "CREATE TABLE refresh_directory_files ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "fid TEXT not null," + "server_path TEXT not null,"
                + "parent_path TEXT not null," + "UNIQUE(server_path) ON CONFLICT REPLACE)";
        db.execSQL(createRefreshDirectoryFilesTable);
    }

    @Override
    public void onHandle(SQLiteDatabase db) {
        NetDiskLog.d(TAG, "upgradeToVerSix");
        try {
            // CREATE TRIGGER is written without IF NOT EXISTS, so the old trigger has to be
            // dropped first or creating it again would throw.
            db.execSQL("DROP TRIGGER IF EXISTS directories_delete");
            createDeleteDirectoryTrigger(db);
            createRefreshDirectoryFilesTable(db);
        } catch (Exception ex) {
            NetDiskLog.e(TAG, "onUpgrade.newVersion.6:" + ex.getMessage(), ex);
        }
    }
}
