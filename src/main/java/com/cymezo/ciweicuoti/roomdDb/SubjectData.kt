package com.cymezo.ciweicuoti.roomdDb

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "subject_table")
data class SubjectData(       @PrimaryKey
                              @ColumnInfo(name = "id")
                              var id: Int,

                              @ColumnInfo(name = "name")
                              var name: String,

                              @ColumnInfo(name = "img")
                              var img: Int,

                              @ColumnInfo(name = "status")
                              var status: Boolean)
