/*
 * Lazily opens the windpower.db Room database on first use and hands back that same cached
 * instance afterwards.
 */
package com.zf.windpower.dao;

import androidx.room.Room;

import com.zf.windpower.App;

public class AppDatabaseManager {
    private static AppDatabase mDb;

    public static synchronized AppDatabase getInstance() {
        // mDb stays null until this first call, so the build happens only once per process.
        if(mDb == null) {
            mDb = Room.databaseBuilder(App.instance(),
                    AppDatabase.class,
                    "windpower.db") // 数据库文件名称
                    .allowMainThreadQueries() // 允许主线程执行sql
                    .fallbackToDestructiveMigration() // 升级数据库的时候会删除所有表，重新创建，丢失之前的数据
                    .build();
        }
        return mDb;
    }
}
