// Stand-in: the replacement of the app's backend server (not the real service). The state kept for one run.
package com.cymezo.ciweicuoti.server

import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

class User(val id: Int) {
    var mobile = ""
    var uuid = ""
    var nickname = "用户$id"
    var avatar = ""
    var birthday: String? = null
    var area: String? = null
    var gender = -1              // not given
    var grade = 1
    var vipUntil = 0L            // epoch millis; 0 = never a VIP
    var teacher = false          // the server decides; set by whoever runs it
    var channel = ""
    var inviter = ""
    val selected = HashMap<Int, MutableList<Int>>()   // grade id -> ordered subject ids
    val custom = ArrayList<Subject>()                 // the user's own subjects
    val sources = ArrayList<Pair<Int, String>>()
    val tags = ArrayList<Pair<Int, String>>()
    val coupons = ArrayList<Coupon>()
    var deleted = false
}

class Subject(val id: Int, val name: String, val grade: Int = 0)   // grade 0: every grade

class Question(val id: Int, val user: Int) {
    var stem = ""; var answer = ""; var note = ""
    var stemPath = ArrayList<String>(); var answerPath = ArrayList<String>(); var notePath = ArrayList<String>()
    var degree = 1; var subject = 0; var grade = 1; var source = -1
    var tags = ArrayList<Int>(); var types = ""
    var created = System.currentTimeMillis()
    var wrongTime = 1
    var review = "today_review"
}

/** [deduct] in yuan, as the app shows it (prices are in cents). */
class Coupon(val id: Int, val user: Int, val type: Int, var deduct: Int, val start: Long, val end: Long) {
    var received = 1; var showed = 0; var from = ""
    var usable = 366      // the duration (days) of the VIP package it applies to (the year card)
    var used = false
    val assistors = ArrayList<Pair<String, String>>()
    var shared = false
}

class Order(val id: String, val user: Int, val method: String, val pack: Int, val amount: Int, val coupon: Int?) {
    var paid = false; var closed = false
}

class Paper(val id: Int, val user: Int, val name: String, val questions: List<Int>, val time: Long,
            val docx: String, val pdf: String) {
    val mailedTo = ArrayList<String>()
}

class Share(val id: String, val user: Int, val title: String, val questions: List<Int>, val time: Long) {
    var received = 0
}

class StoredFile(val bytes: ByteArray, val type: String)

class Token(val user: Int, val refresh: Boolean) {
    val created = System.currentTimeMillis()
    var stale = false
    var revoked = false
}

/** Everything the server keeps; tests read it through [Server.store]. */
class Store {
    val random = SecureRandom()
    val users = ArrayList<User>()
    val tokens = HashMap<String, Token>()
    /** mobile -> the last code "sent" to it (random; the test reads it here). */
    val codes = HashMap<String, String>()
    @Volatile var lastCode: String? = null
    val questions = ArrayList<Question>()
    val files = HashMap<String, StoredFile>()
    val bwOf = HashMap<String, String>()           // uploaded stem path -> its black_and_white path
    val byMd5 = HashMap<String, ByteArray>()        // box_question images
    val papers = ArrayList<Paper>()
    val shares = ArrayList<Share>()
    val orders = ArrayList<Order>()
    /** Test control, the payment stand-in: the provider confirms the orders paid. Only test code sets it. */
    @Volatile var paymentsConfirmed = false
    /** The app's latest version, which version_description answers (default: the app's own versionName). */
    @Volatile var latestVersion = "3.3.0"
    /** Analytics events and channel callbacks, as received: (path, body). */
    val events = CopyOnWriteArrayList<Pair<String, String>>()
    var nextId = 1
        private set

    fun id() = nextId++

    val subjects = listOf(
        Subject(1, "语文"), Subject(2, "数学"), Subject(3, "英语"), Subject(4, "物理"), Subject(5, "化学"),
        Subject(6, "生物"), Subject(7, "政治"), Subject(8, "历史"), Subject(9, "地理"), Subject(10, "科学"),
        Subject(11, "道德与法治"), Subject(12, "专业课"), Subject(13, "其他")
    )

    /** "grade,term" by id: 1-12 primary, 13-18 junior, 19-24 senior, 25-30 adult, 31 other (14 grade groups). */
    val grades: List<Pair<Int, String>> = ArrayList<Pair<Int, String>>().apply {
        val names = listOf("一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级", "高一", "高二", "高三")
        names.forEach { g -> add(size + 1 to "$g,上学期"); add(size + 1 to "$g,下学期") }
        listOf("大学", "考研", "专升本", "自考", "公务员", "职业资格").forEach { add(size + 1 to "成人,$it") }
        add(size + 1 to "其他,其他")
    }

    val packages = listOf(
        mapOf("id" to 1, "name" to "月卡", "price" to 1800, "first_time_price" to 900, "duration" to 31, "crossed_text" to "¥25"),
        mapOf("id" to 2, "name" to "季卡", "price" to 4500, "first_time_price" to 3000, "duration" to 92, "crossed_text" to "¥60"),
        mapOf("id" to 3, "name" to "年卡", "price" to 12800, "first_time_price" to 9800, "duration" to 366, "crossed_text" to "¥198")
    )

    fun gradeSubjects(grade: Int): List<Int> = when (grade) {
        in 1..12 -> listOf(1, 2, 3, 10, 11)
        in 13..24 -> listOf(1, 2, 3, 4, 5, 6, 7, 8, 9)
        in 25..30 -> listOf(1, 2, 3, 7, 12)
        else -> listOf(1, 2, 3, 13)
    }

    fun token(): String = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    fun code(): String = String.format("%06d", random.nextInt(1000000))

    fun user(id: Int) = users.firstOrNull { it.id == id }

    fun newUser(): User = User(id()).also {
        users.add(it)
        listOf("课堂", "作业", "考试", "辅导书").forEach { n -> it.sources.add(id() to n) }
    }

    /** Issues a new access/refresh pair for [u] (a new login): earlier tokens of the user answer 407. */
    fun issue(u: User): Pair<String, String> {
        tokens.values.filter { it.user == u.id }.forEach { it.revoked = true }
        val a = token(); val r = token()
        tokens[a] = Token(u.id, false); tokens[r] = Token(u.id, true)
        return a to r
    }

    /** Test control: the user's current access tokens go stale, so the next call answers 401. */
    @Synchronized fun expireAccessToken(userId: Int) {
        tokens.values.filter { it.user == userId && !it.refresh }.forEach { it.stale = true }
    }

    /** Test control: every token of the user is revoked, so calls answer 407 (forced logout). */
    @Synchronized fun revokeTokens(userId: Int) {
        tokens.values.filter { it.user == userId }.forEach { it.revoked = true }
    }

    fun subjectName(u: User, id: Int) = (subjects + u.custom).firstOrNull { it.id == id }?.name ?: ""

    fun questionsOf(u: User) = questions.filter { it.user == u.id }

    fun vipDays(u: User): Int {
        if (u.vipUntil == 0L) return 0
        val left = u.vipUntil - System.currentTimeMillis()
        return if (left > 0) ((left + DAY - 1) / DAY).toInt() else minOf(-1, (left / DAY).toInt())
    }

    companion object {
        const val DAY = 24L * 3600 * 1000
        /** An access token answers 401 after this long; the refresh token then gets a new one. */
        const val ACCESS_TTL = 2 * 3600 * 1000L
        fun date(t: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String = SimpleDateFormat(pattern).format(Date(t))
    }
}
