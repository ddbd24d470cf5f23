/*
 * Declares the reads and writes on subject_table; the LiveData queries emit again when the table
 * changes, while getSelectSubject returns a one-time snapshot.
 */
package com.cymezo.ciweicuoti.roomdDb

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface SubjectDao {
    @Query("SELECT * from subject_table ORDER BY id ASC")
    fun getAllSubject(): LiveData<List<SubjectData>>

    /**
     * Filters on the primary key id, so at most one row comes back.
     */
    @Query("SELECT * from subject_table  where id = :type ORDER BY name ASC")
    fun getSubject(type: Int): LiveData<List<SubjectData>>

    @Query("SELECT * from subject_table  where id = :status ORDER BY name ASC")
    fun getSelectSubject(status: Int): List<SubjectData>

    /**
     * A row whose id is already stored is skipped and does not replace the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(list: List<SubjectData>)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    suspend fun update(word: List<SubjectData>)

}
