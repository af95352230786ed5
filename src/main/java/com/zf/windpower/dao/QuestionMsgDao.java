/*
 * Room data-access contract for the questionMsg table, offering read-all, read by a list of
 * message ids, single and batch insert, and single delete.
 */
package com.zf.windpower.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.zf.windpower.dao.entity.QuestionMsg;

import java.util.List;

@Dao
public interface QuestionMsgDao {
    @Query("SELECT * FROM questionMsg")
    List<QuestionMsg> getAll();

    /**
     * Each id in the array fills one placeholder inside the IN list.
     */
    @Query("SELECT * FROM questionMsg WHERE id IN (:messageIds)")
    List<QuestionMsg> loadAllByIds(int[] messageIds);

    //可以通过@Insert(onConflict = OnConflictStrategy.FAIL) 注解来指定冲突时的处理方式
    @Insert
    void insertAll(List<QuestionMsg> msgs);

    @Insert
    void insert(QuestionMsg msg);

    @Delete
    void delete(QuestionMsg msg);
}
