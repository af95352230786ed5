/*
 * Room data-access contract for the msg table: reads all rows, rows by a list of message ids, by
 * content and send time, or by type, plus insert, delete and update.
 */
package com.zf.windpower.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zf.windpower.dao.entity.Msg;

import java.util.List;

@Dao
public interface MsgDao {
    @Query("SELECT * FROM msg")
    List<Msg> getAll();

    @Query("SELECT * FROM msg WHERE message_id IN (:messageIds)")
    List<Msg> loadAllByIds(int[] messageIds);

    /**
     * LIKE lets % and _ act as wildcards; only the first matching row comes back, or null when
     * none matches.
     */
    @Query("SELECT * FROM msg WHERE content LIKE :content AND send_time LIKE :send_time LIMIT 1")
    Msg findByName(String content,String send_time);

    @Query("SELECT * FROM msg WHERE message_type LIKE :message_type")
    List<Msg> findByType(String message_type);

    //可以通过@Insert(onConflict = OnConflictStrategy.FAIL) 注解来指定冲突时的处理方式
    @Insert
    void insertAll(List<Msg> msgs);

    @Insert
    void insert(Msg msg);

    @Delete
    void delete(Msg msg);

    @Delete
    void delete(List<Msg> msg);

    @Update
    void update(Msg msg);
}
