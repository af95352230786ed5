/*
 * Room database over the Msg and QuestionMsg tables at schema version 1, exposing one DAO per
 * table.
 */
package com.zf.windpower.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.zf.windpower.dao.entity.Msg;
import com.zf.windpower.dao.entity.QuestionMsg;

@Database(entities = {Msg.class,QuestionMsg.class},version = 1,exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract MsgDao msgDao();
    public abstract QuestionMsgDao questionMsgDao();
}
