/*
 * Upgrade step that adds an INTEGER left_time column to recycle_bin_files through
 * AlterTableBuilder.
 */
package com.baidu.netdisk.cloudfile.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.netdisk.db.AlterTableBuilder;
import com.baidu.netdisk.db.UpgradeHandler;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

class Version7120 extends UpgradeHandler {
    private static final String TAG = "Version7120";

    @Override
    public void onHandle(SQLiteDatabase db) {
        try {
            new AlterTableBuilder("recycle_bin_files")
                    .addColumn("left_time", "INTEGER")
                    .execute(db);
        } catch (SQLiteException e) {
            // An SQLiteException from the alter is only logged, so onHandle returns normally;
            // other exception types still propagate.
            NetDiskLog.e(TAG, e.getMessage());
        }
    }
}
