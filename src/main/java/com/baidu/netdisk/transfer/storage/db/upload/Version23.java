/*
 * Adds a need_override BOOLEAN column to upload_tasks, then defines three views over that table.
 * Each view is built from a name, a column list, the altered table builder and a state filter:
 * 100, 104 or 105 for pending tasks, 110 for finished tasks and 106 for failed ones.
 */
package com.baidu.netdisk.transfer.storage.db.upload;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.AlterTableBuilder;
import com.baidu.netdisk.db.UpgradeHandler;
import com.baidu.netdisk.db.e;

/**
 * 添加覆盖列，创建对应视图
 */
class Version23 extends UpgradeHandler {

    private static final String TAG = "Version23";

    @Override
    public void onHandle(SQLiteDatabase db) {

        // execute(db) runs before any view is built, and two of the views select need_override;
        // the returned builder is passed to every view as its source table.
        final AlterTableBuilder uploadTasksTable = new AlterTableBuilder("upload_tasks")
                .addColumn("need_override", "BOOLEAN")
                .execute(db);

        // 待传
        final String[] processingColumns = {
                "_id", "state", "offset_size", "size", "local_url", "rate", "priority", "date", "need_override"
        };

        // Nine columns, including need_override, covering any row in one of the three states in
        // the filter.
        final e processingView = new e("v_uploadload_processing_tasks")
                .b(db)
                .a(processingColumns)
                .a(uploadTasksTable)
                .a("state=100 OR state=104 OR state=105");
        processingView.a(db);

        // 已传
        String[] finishedColumns = {
                "_id", "local_url", "size", "date", "transmitter_type", "remote_url"
        };

        // Finished rows expose transmitter_type and remote_url but not state, since the filter
        // fixes state at 110.
        final e finishedView = new e("v_upload_finished_tasks")
                .b(db)
                .a(finishedColumns)
                .a(uploadTasksTable)
                .a("state=110");
        finishedView.a(db);

        // 失败
        String[] failedColumns = {
                "_id", "extra_info_num", "local_url", "remote_url", "need_override", "type"
        };

        // Failed rows carry extra_info_num and need_override together with type and both URLs.
        final e failedView = new e("v_upload_failed_tasks")
                .b(db)
                .a(failedColumns)
                .a(uploadTasksTable)
                .a("state=106");
        failedView.a(db);
    }
}
