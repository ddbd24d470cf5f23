/*
 * Keeps one shared Room database over subject_table rows, built on first request and reused
 * afterwards. getDatabase registers the callback and the 1-to-2 migration before building, and
 * callers reach the tables through subjectDao.
 */
package com.cymezo.ciweicuoti.roomdDb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope

@Database(entities = [SubjectData::class], version = 1)
abstract class CwRoomDatabase : RoomDatabase() {
    abstract fun subjectDao(): SubjectDao

    private class CwDatabaseCallback(
            private val scope: CoroutineScope) : RoomDatabase.Callback() {

        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
        }
    }

    companion object {
        /**
         * Volatile so a thread that reads INSTANCE outside the lock sees an instance another
         * thread has published.
         */
        @Volatile
        private var INSTANCE: CwRoomDatabase? = null

 /**
  * Adds the non-null img_path text column to album_table, with a default so existing rows meet NOT
  * NULL.
  */
 val MIGRATION_1_2 = object : Migration(1, 2) {
  override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL(
          "ALTER TABLE album_table " +
                  " ADD COLUMN img_path TEXT NOT NULL DEFAULT ''"
      )
  }
}


        fun getDatabase(
                context: Context,
                scope: CoroutineScope
        ): CwRoomDatabase =
                INSTANCE ?: synchronized(this) {
                    // INSTANCE is checked again inside the lock, so two threads that both passed
                    // the first check still build only one database.
                    val instance = INSTANCE ?: Room.databaseBuilder(
                            context,
                            CwRoomDatabase::class.java,
                            "album_database"
                    ).addCallback(CwDatabaseCallback(scope)).addMigrations(MIGRATION_1_2).build()
                    INSTANCE = instance
                    instance
                }
    }
}
