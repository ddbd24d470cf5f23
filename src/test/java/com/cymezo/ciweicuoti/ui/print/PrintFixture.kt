// Test helper for the print screens: a fresh visitor on the server stand-in, with questions filed
// through the app's own HttpFactory calls (the same ones the capture screens make).
package com.cymezo.ciweicuoti.ui.print

import android.graphics.Bitmap
import android.graphics.Color
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.server.Question
import com.cymezo.ciweicuoti.server.User
import com.cymezo.ciweicuoti.utils.SPUtils
import com.google.gson.Gson
import com.squareup.picasso.PicassoProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import java.io.ByteArrayOutputStream
import java.util.UUID

object PrintFixture {
    private val json = Constants.JSONTYPE.toMediaTypeOrNull()

    init {
        TestServer.store
    }

    /** Logs a new visitor in as VisitorLogin does and waits until the subjects and tags are loaded. */
    fun visitor(): User {
        // a device creates the content providers at start; Picasso.get() takes its context from its one
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.cymezo.ciweicuoti.com.squareup.picasso")
        val uuid = UUID.randomUUID().toString()
        var token: String? = null
        HttpFactory.login("visitor", Gson().toJson(mapOf("uuid" to uuid, "channel" to "test")).toRequestBody(json),
            { token = it.data.access_token }, { throw it })
        assertTrue(TestServer.waitFor { token != null })
        DataFactory.loginMap["access_token"] = "jwt $token"
        SPUtils.getInstance().put("access_token", "jwt $token")
        val subjects = DataFactory.subjectInfo.value
        val tags = DataFactory.tagList.value
        DataFactory.loginSuccess()
        assertTrue(TestServer.waitFor { DataFactory.subjectInfo.value.let { it != null && it !== subjects } && DataFactory.tagList.value !== tags })
        return TestServer.store.users.first { it.uuid == uuid }
    }

    /** Uploads a small wide picture as a stem (with its black-and-white copy) and returns its path. */
    fun upload(color: Int = Color.DKGRAY): String {
        val bitmap = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("type", "stem")
            .addFormDataPart("pict", "p.png", bytes.toRequestBody("image/*".toMediaTypeOrNull()))
            .addFormDataPart("black_and_white", "p.png.jpg", bytes.toRequestBody("image/*".toMediaTypeOrNull()))
            .build()
        var path: String? = null
        HttpFactory.uploadPict(body, { path = it.data.path[0] }, { throw it })
        assertTrue(TestServer.waitFor { path != null })
        return path!!
    }

    /** Files one question per degree given, of [subject] (the first selected one when none), with stems. */
    fun file(user: User, vararg degrees: Int, stems: Int = 1, tags: List<Int> = emptyList(),
             subject: Int = DataFactory.subjectInfo.value!!.selected[0].id): List<Question> {
        val list = degrees.map { d ->
            mapOf("stem_path" to (1..stems).map { upload() }, "answer_path" to listOf<String>(),
                "note_path" to listOf<String>(), "degree" to d, "subject" to subject, "tags" to tags,
                "stem_content" to "", "answer_content" to "", "note_content" to "", "types" to "")
        }
        var done = false
        HttpFactory.newWrongQuestion(Gson().toJson(list).toRequestBody(json), { done = it.success == true }, { throw it })
        assertTrue(TestServer.waitFor { done })
        // the subject counts are read again after filing, as the capture screens do
        val subjects = DataFactory.subjectInfo.value
        DataFactory.getSubject()
        assertTrue(TestServer.waitFor { DataFactory.subjectInfo.value !== subjects })
        return TestServer.store.questionsOf(user).sortedByDescending { it.id }
    }
}
