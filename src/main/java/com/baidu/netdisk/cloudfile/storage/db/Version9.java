/*
 * Upgrade step that recreates the directories_delete trigger on cachefilelist and adds a
 * directories_move trigger. Deleting a directory row then cascades to every row stored beneath its
 * path, and changing a directory's path rewrites those rows. The drop and both creations run in
 * one try block, so any exception is logged and the remaining steps are skipped.
 */
package com.baidu.netdisk.cloudfile.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.UpgradeHandler;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

class Version9 extends UpgradeHandler {
    private static final String TAG = "Version9";

    /**
     * The cascade matches the Version6 trigger. Because the prefix test already matches every
     * descendant, the rows removed by the nested DELETE need not fire the trigger again, and
     * SQLite's default of disabled recursive triggers keeps them from doing so.
     */
    private void createDeleteDirectoryTrigger(SQLiteDatabase db) {
        String createDeleteDirectoryTrigger = "CREATE TRIGGER directories_delete " + "AFTER DELETE ON "
                + "cachefilelist" + " " + "FOR EACH ROW BEGIN " + "DELETE FROM " + "cachefilelist"
                + " WHERE old.isdir=1 AND (parent_path=old.server_path"
                + " OR substr(parent_path,1,length(old.server_path)+1)=old.server_path||'/'); " + "END;";

        db.execSQL(createDeleteDirectoryTrigger);
    }

    /**
     * SQLite triggers are always row-level, so leaving out FOR EACH ROW still runs the body once
     * per updated row.
     */
    private void createMoveDirectoryTrigger(SQLiteDatabase db) {
        // Renaming "/a" to "/b" (length("/a") = 2) rewrites "/a/x/y" as "/b" || substr("/a/x/y",
        // 3) = "/b/x/y", and rewrites parent "/a/x" as "/b/x" (and a direct child's parent "/a" as
        // "/b"). It fires on every update, but the WHERE clause limits it to directory path changes.
        String createMoveDirectoryTrigger = "CREATE TRIGGER directories_move "
                + "AFTER UPDATE ON "
                + "cachefilelist" + " "
                + "BEGIN " + "UPDATE " + "cachefilelist" + " "
                + "SET server_path=new.server_path||substr(server_path,length(old.server_path)+1),"
                +
                "parent_path=new.server_path||substr(parent_path,length(old.server_path)+1) "
                +
                "WHERE old.isdir=1 AND old.server_path <> new.server_path AND (parent_path=old.server_path"
                + " OR substr(parent_path,1,length(old.server_path)+1)=old.server_path||'/'); "
                + "END;";

        db.execSQL(createMoveDirectoryTrigger);
    }

    @Override
    public void onHandle(SQLiteDatabase db) {
        NetDiskLog.d(TAG, "upgradeToVerNine");
        try {
            // Only directories_delete is dropped here; if directories_move already exists, its
            // CREATE throws and the catch logs it.
            db.execSQL("DROP TRIGGER IF EXISTS directories_delete");
            createDeleteDirectoryTrigger(db);
            createMoveDirectoryTrigger(db);
        } catch (Exception ex) {
            NetDiskLog.e(TAG, "onUpgrade.newVersion.9:" + ex.getMessage(), ex);
        }
    }
}
