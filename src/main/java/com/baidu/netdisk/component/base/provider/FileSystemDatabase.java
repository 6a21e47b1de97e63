/*
 * SQLite open helper for one user's file-list database, named from the user ID, that holds several
 * sets of tables in one file. In onCreate, the upload task and cloud file schema objects, plus any
 * entries in extraDatabases, each create their tables. getUpgrader hands the same objects to a
 * DatabaseUpgrader for version changes, and VERSION is the schema version given to the open
 * helper.
 */
package com.baidu.netdisk.component.base.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.cloudfile.storage.db.CloudFileDatabase;
import com.baidu.netdisk.db.BaseSQLiteOpenHelper;
import com.baidu.netdisk.db.DatabaseUpgrader;
import com.baidu.netdisk.db.IDatabaseOpenable;
import com.baidu.netdisk.db.IUpgradable;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;
import com.baidu.netdisk.transfer.storage.db.upload.UploadTaskDatabaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileSystemDatabase extends BaseSQLiteOpenHelper {
    private static final int VERSION = 44;
    private final IDatabaseOpenable uploadTaskDatabase;
    private final IDatabaseOpenable cloudFileDatabase;
    /**
     * Entries are keyed by name, and HashMap iteration order is unspecified, so they run after the
     * two built-in schemas in no fixed order.
     */
    private Map<String, IDatabaseOpenable> extraDatabases = new HashMap<String, IDatabaseOpenable>();
    private boolean initialized = false;

    public FileSystemDatabase(Context context, String uID) {
        super(context, buildDatabaseFileName(uID), null, VERSION);

        uploadTaskDatabase = new UploadTaskDatabaseInfo(context);
        cloudFileDatabase = new CloudFileDatabase();
        if (!initialized) {
            markInitialized(context);
        }
    }

    /**
     * The name is appended with no separator, so uID "123" gives "123filelist.db".
     */
    static String buildDatabaseFileName(String uID) {
        final String filelistDb = "filelist.db";
        NetDiskLog.d("FileSystemDatabase", "buildDatabaseFileName userinfo:" + uID);
        uID += filelistDb;
        return uID;

    }

    private void markInitialized(Context context) {
        initialized = true;
    }

    @Override
    protected IUpgradable getUpgrader() {
        // Upgrades run in the order upload tasks, cloud files, then extras, whereas onCreate
        // creates the cloud file tables before the upload task tables.
        List<IDatabaseOpenable> databases = new ArrayList<IDatabaseOpenable>();
        databases.add(uploadTaskDatabase);
        databases.add(cloudFileDatabase);
        for (Map.Entry<String, IDatabaseOpenable> entry : extraDatabases.entrySet()) {
            NetDiskLog.d("FileSystemDatabase", "getUpgrader Key = " + entry.getKey() + ", Value = " + entry.getValue());
            databases.add(entry.getValue());
        }
        return new DatabaseUpgrader(databases);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        NetDiskLog.d("FileSystemDatabase", "onCreate database from version " + db.getVersion());

        cloudFileDatabase.onCreate(db);

        uploadTaskDatabase.onCreate(db);

        for (Map.Entry<String, IDatabaseOpenable> entry : extraDatabases.entrySet()) {
            NetDiskLog.d("FileSystemDatabase", "onCreate Key = " + entry.getKey() + ", Value = " + entry.getValue());
            entry.getValue().onCreate(db);
        }
    }
}
