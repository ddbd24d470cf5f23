/*
 * Forwards every call to SubjectDao; both LiveData queries are created once, when the repository
 * is built, and getSelectSubject runs synchronously on the caller's thread.
 */
package com.cymezo.ciweicuoti.roomdDb

 class RoomRepository(private val subJectDao: SubjectDao) {

     suspend fun insert(list: List<SubjectData>) {
        subJectDao.insert(list)
    }

    suspend fun update(album: List<SubjectData>) {
        subJectDao.update(album)
    }

    val  allSubjectLiveData = subJectDao.getAllSubject()

    val  subjectLiveData = subJectDao.getSubject(1)

    fun getSelectSubject(subject: Int):List<SubjectData>{
        return subJectDao.getSelectSubject(subject)
    }
 }
