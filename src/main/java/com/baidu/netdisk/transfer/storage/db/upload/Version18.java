/*
 * Rebuilds upload_tasks to the schema below: it creates a timestamp-suffixed table, copies every
 * row into it, drops the original and renames the copy. An outer transaction open on entry is
 * committed and ended first. The rebuild then runs in its own transaction, and a new transaction
 * is begun afterwards only if one was open on entry.
 */
package com.baidu.netdisk.transfer.storage.db.upload;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.UpgradeHandler;
import com.baidu.netdisk.db.c;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;
import com.baidu.netdisk.transfer.storage.db.TransferSqlFunctions;

/**
 * 版本18升级操作
 */
class Version18 extends UpgradeHandler {

    private static final String TAG = "Version18";

    @Override
    public void onHandle(SQLiteDatabase db) {
        String table = "upload_taskstemp" + System.currentTimeMillis();
        boolean inTransaction = db.inTransaction();
        // 先结束外部事务，在独立事务中重建表，完成后再恢复外部事务
        if (inTransaction) {
            // Marking success before ending commits the outer work done so far instead of rolling
            // it back.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + "("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT," //id
                    + "type INTEGER NOT NULL," // 类型
                    + "local_url TEXT NOT NULL," // 本地地址
                    + "remote_url TEXT NOT NULL," // 远程地址
                    + "size INTEGER," // 文件大小
                    + "state INTEGER NOT NULL," // 文件状态
                    + "offset_size INTEGER NOT NULL DEFAULT 0," // 文件已传大小
                    + "date  BIGINT NOT NULL DEFAULT " + new TransferSqlFunctions().getCurrentMillisecondsTimestamp() + "," // 开始时间
                    + "extra_info_num INTEGER NOT NULL DEFAULT 0," // 额外参数
                    + "priority INTEGER NOT NULL DEFAULT 0," //优先级
                    + "is_visible BOOLEAN NOT NULL DEFAULT 1," //是否展示
                    + "transmitter_type TEXT NOT NULL DEFAULT " + "upload" + "," //传输类型
                    + "rate BIGINT NOT NULL DEFAULT 0)"); //速度
            // SELECT * copies by column position, so the old table must have exactly these
            // thirteen columns in this order; otherwise the insert throws and the catch below
            // handles it.
            db.execSQL("INSERT INTO " + table + " SELECT * FROM " + "upload_tasks");
            db.execSQL("DROP TABLE " + "upload_tasks");
            db.execSQL("ALTER TABLE " + table + " RENAME TO " + "upload_tasks");
            // Reached only if all four statements succeed; otherwise the endTransaction in finally
            // rolls back, discarding the temporary table too.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // A failure is only logged, so the upgrade continues with the original table left in
            // place.
            NetDiskLog.e("UploadTaskDatabaseInfo", "18", e);
        } finally {
            try {
                db.endTransaction();
            } catch (IllegalStateException e) {
                // ignore illegal state exception
            }
        }
        // Whether the reopened transaction uses the non-exclusive or the plain begin depends on
        // c.b(db).
        if (inTransaction) {
            if (c.b(db)) {
                db.beginTransactionNonExclusive();
            } else {
                db.beginTransaction();
            }
        }
    }
}
