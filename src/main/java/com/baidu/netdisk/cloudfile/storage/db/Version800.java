/*
 * Upgrade step that adds a BOOLEAN is_my_shared_root_directory column to cachefilelist, then
 * creates the baby_type_information and travel_type_information tables. onHandle runs the three
 * steps in that order with no exception handling. An SQLite error in one step therefore propagates
 * to the caller, and the steps after it do not run.
 */
package com.baidu.netdisk.cloudfile.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.AlterTableBuilder;
import com.baidu.netdisk.db.UpgradeHandler;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

class Version800 extends UpgradeHandler {
    private static final String TAG = "Version800";

    private void alterCloudFileTable(SQLiteDatabase db) {
        new AlterTableBuilder("cachefilelist")
                .addColumn("is_my_shared_root_directory", "BOOLEAN")
                .execute(db);
    }

    private void createBabyTypeTable(SQLiteDatabase db) {
        // fid is UNIQUE with ON CONFLICT REPLACE, so inserting a second row for the same fid
        // deletes the old row along with its _id. baby_name, baby_gender, baby_birthday and
        // baby_relationship must also be non-null.
        String createBabyTypeTable = "CREATE TABLE baby_type_information ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "fid BIGINT not null,"
                + "c_time TEXT,"
                + "m_time TEXT,"
                + "baby_name TEXT not null,"
                + "baby_gender INTEGER not null,"
                + "cover_image_fid TEXT,"
                + "baby_birthday BIGINT not null,"
                + "baby_relationship TEXT not null,"
                + "UNIQUE(fid)"
                + " ON CONFLICT REPLACE)";
        NetDiskLog.d(TAG, createBabyTypeTable);
        db.execSQL(createBabyTypeTable);
    }

    private void createTravelTypeTable(SQLiteDatabase db) {
        // Uses the same fid replacement rule as the baby table; fid is the only required column
        // here.
        String createTravelTypeTable = "CREATE TABLE travel_type_information ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "fid BIGINT not null,"
                + "c_time TEXT,"
                + "m_time TEXT,"
                + "cover_image_fid TEXT,"
                + "UNIQUE(fid)" + " ON CONFLICT REPLACE)";
        NetDiskLog.d(TAG, createTravelTypeTable);
        db.execSQL(createTravelTypeTable);
    }

    @Override
    public void onHandle(SQLiteDatabase db) {
        alterCloudFileTable(db);
        createBabyTypeTable(db);
        createTravelTypeTable(db);
    }
}
