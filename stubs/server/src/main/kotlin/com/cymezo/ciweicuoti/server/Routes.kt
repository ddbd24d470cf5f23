// Stand-in: the replacement of the app's backend server (not the real service). Every endpoint the app calls.
package com.cymezo.ciweicuoti.server

import com.cymezo.ciweicuoti.server.Server.Companion.ok
import java.security.MessageDigest
import java.util.Base64

class Routes(private val server: Server) {
    private val s get() = server.store
    private val base get() = server.base

    /** Answers one request: a JSON-able value, a [Raw], or null for "not found". */
    fun route(r: Req): Any? {
        val p = r.path.split("/")
        val m = r.method
        if (p[0] == "files") return s.files[r.path.removePrefix("files/")]?.let { Raw(it.bytes, it.type) }
        if (p[0] == "page") return Pages.page(server, p.drop(1), r)
        if (p[0] != "api" || p.size < 3) return null
        // analytics (SDK host) and channel callbacks: kept, no state of their own
        if (p.last() == "ciweicuotiben") { s.events.add(r.path to String(r.body)); return mapOf("code" to 200, "message" to "ok") }
        if (p.last() == "active_callback" || r.path in TRACKING) { s.events.add(r.path to String(r.body)); return ok() }
        val v = p[1]
        val rest = p.drop(2).joinToString("/")
        return when ("$m $v/$rest") {
            "POST v1/message/${p.getOrNull(3)}" -> message(p[3], r)
            "POST v1/login/${p.getOrNull(3)}" -> login(p[3], r)
            "GET v1/refresh" -> refresh(r)
            "GET v1/info" -> ok(userEntity(auth(r)))
            "POST v1/info/avatar" -> auth(r).let { u ->
                val bytes = Base64.getMimeDecoder().decode(r.str("avatar").substringAfter("base64,"))
                u.avatar = base + "files/" + store("avatar", bytes, Images.type(bytes)); ok()
            }
            "POST v1/info/nickname/${p.getOrNull(4)}" -> auth(r).let { u ->
                if (p[4].isBlank()) throw Fail(403, "昵称不能为空"); u.nickname = p[4]; ok()
            }
            "POST v1/info/birthday" -> auth(r).let { it.birthday = r.str("birthday"); ok() }
            "POST v1/info/area" -> auth(r).let { it.area = r.str("area"); ok() }
            "POST v1/info/gender" -> auth(r).let { it.gender = r.int("gender"); ok() }
            "POST v1/info/grade" -> auth(r).let { u ->
                val g = r.int("grade_id", u.grade)
                if (s.grades.none { it.first == g }) throw Fail(403, "年级不存在")
                u.grade = g; ok()
            }
            "POST v1/info/bind_mobile" -> bind(auth(r), r)
            "POST v1/info/user/logout" -> auth(r).let { u -> u.deleted = true; s.revokeTokens(u.id); ok() }
            "GET v1/grade" -> ok(s.grades.map { mapOf("id" to it.first, "grade" to it.second) })
            "GET v2/grade" -> grades(r)
            "GET v1/user/subject" -> ok(subjects(auth(r)))
            "GET v2/user/subject" -> bargainStatus(auth(r), r.query["coupon_id"]?.toIntOrNull() ?: 0)
            "GET v1/subject" -> auth(r).let { u ->
                ok((s.subjects + u.custom).map { subjectEntity(u, it.id) })
            }
            "GET v2/user/all_grade_subjects" -> auth(r).let { u ->
                ok(s.grades.associate { g -> g.first.toString() to available(u, g.first).map { mapOf("id" to it, "subject" to s.subjectName(u, it)) } })
            }
            "POST v1/user/subject_setting" -> auth(r).let { u ->
                val new = r.ints("new")
                if (new.any { it !in available(u, u.grade) }) throw Fail(403, "科目不存在")
                val dropped = selected(u).filter { it !in new }
                if (dropped.any { c -> inGrade(u).any { it.subject == c } }) throw Fail(403, "该科目下有错题，不能删除")
                u.selected[u.grade] = new.distinct().toMutableList(); ok()
            }
            "POST v1/user/subject/new" -> newSubject(auth(r), r.str("name"), 0)
            "POST v2/user/subject/new" -> auth(r).let { newSubject(it, r.str("name"), r.int("grade_id", it.grade)) }
            "GET v1/user/wrong_source" -> ok(auth(r).sources.map { mapOf("id" to it.first, "name" to it.second) })
            "POST v1/user/wrong_source" -> updateSources(auth(r), r)
            "POST v1/wrong_question/upload_pict" -> upload(auth(r), r)
            "POST v1/wrong_question/new" -> newQuestions(auth(r), r)
            "GET v1/wrong_question" -> auth(r).let { u ->
                val page = r.query["page"]?.toIntOrNull() ?: 1
                val count = r.query["count"]?.toIntOrNull() ?: 20
                ok(filter(u, inGrade(u), r.query).drop((page - 1).coerceAtLeast(0) * count).take(count).map { entity(u, it) })
            }
            "POST v1/wrong_question/modify" -> modify(auth(r), r)
            "POST v1/wrong_question/del" -> auth(r).let { u ->
                val ids = r.ints("deleted_id")
                s.questions.removeAll { it.user == u.id && it.id in ids }; ok()
            }
            "POST v1/wrong_question/batch_management" -> auth(r).let { u ->
                val qs = owned(u, r.ints("wrong_question_id_list"))
                val grade = r.int("grade_id", -1); val subject = r.int("subject_id", -1); val degree = r.int("degree", -1)
                if (grade > 0 && s.grades.none { it.first == grade }) throw Fail(403, "年级不存在")
                if (subject > 0 && s.subjectName(u, subject).isEmpty()) throw Fail(403, "科目不存在")
                qs.forEach { q ->
                    if (grade > 0) q.grade = grade
                    if (subject > 0) q.subject = subject
                    if (degree > 0) q.degree = degree
                }
                ok()
            }
            "GET v2/review_data" -> auth(r).let { u ->
                val qs = s.questionsOf(u)
                fun group(g: String) = qs.filter { it.review == g }.map { it.id }
                val t = group("today_review"); val f = group("future_review"); val d = group("reviewed")
                ok(mapOf("today_review" to t, "today_review_count" to t.size, "future_review" to f,
                    "future_review_count" to f.size, "reviewed_list" to d, "reviewed_count" to d.size))
            }
            "POST v2/review_question_detail" -> auth(r).let { u ->
                val q = mapOf("subject" to r.int("subject", -1).toString(), "degree" to r.json["degree"].toString(),
                    "time_range" to r.int("time_range", -1).toString(), "tag" to (r.json["tag"]?.toString() ?: "[]"))
                ok(filter(u, owned(u, r.ints("wrong_question_id_list")), q).map { entity(u, it) })
            }
            "PUT v2/change_review_group" -> auth(r).let { u ->
                val g = r.str("status")
                if (g !in listOf("today_review", "future_review", "reviewed")) throw Fail(403, "分组不存在")
                owned(u, r.ints("wrong_question_id_list")).forEach { it.review = g }; ok()
            }
            "POST v1/wrong_question/share" -> auth(r).let { u ->
                val qs = owned(u, r.ints("wrong_question_id_list"))
                if (qs.isEmpty()) throw Fail(403, "请选择错题")
                val sh = Share(s.token().take(8), u.id, r.str("title"), qs.map { it.id }, System.currentTimeMillis())
                s.shares.add(sh)
                ok(mapOf("app_name" to "错题本", "content" to sh.title, "url_link" to base + "page/wrong_question_share/" + sh.id))
            }
            "GET v1/wrong_question/share_list" -> auth(r).let { u ->
                ok(s.shares.filter { it.user == u.id }.map {
                    mapOf("create_time" to Store.date(it.time), "id" to it.id, "question_list" to it.questions,
                        "received_number" to it.received, "title" to it.title)
                })
            }
            "POST v1/wrong_question/share_delete" -> auth(r).let { u ->
                val ids = r.json["delete_list"]?.asJsonArray?.map { it.asString } ?: emptyList()
                s.shares.removeAll { it.user == u.id && it.id in ids }; ok()
            }
            "POST h5/wrong_question/watch" -> s.shares.firstOrNull { it.id == r.str("id") }?.let { sh ->
                sh.received++
                val owner = s.user(sh.user)!!
                ok(hashMapOf<String, Any>("title" to sh.title, "list" to sh.questions.mapNotNull { id -> s.questions.firstOrNull { it.id == id } }.map { entity(owner, it) }))
            } ?: throw Fail(404, "分享不存在")
            "GET v1/user/tag" -> ok(tags(auth(r)))
            "POST v1/user/tag" -> auth(r).let { u ->
                val name = r.str("tag").trim()
                if (name.isEmpty()) throw Fail(403, "标签不能为空")
                if (u.tags.none { it.second == name }) u.tags.add(s.id() to name)
                ok(tags(u))
            }
            "DELETE v1/user/tag" -> auth(r).let { u ->
                val id = r.int("tag", -1)
                u.tags.removeAll { it.first == id }
                s.questionsOf(u).forEach { it.tags.remove(id) }
                ok(tags(u))
            }
            "POST v1/region_marquee" -> auth(r).let { u ->
                val bytes = image(r, "file")
                val name = store("oss/${u.id}", bytes, Images.type(bytes))
                ok(mapOf("coords" to Images.corners(Images.read(bytes)), "oss_name" to name))
            }
            "POST v1/box_question", "POST v1/algorithm" -> {
                val bytes = image(r, "file")
                val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
                s.byMd5[md5] = bytes
                ok(mapOf("diagram" to Images.bands(Images.read(bytes)), "md5" to md5))
            }
            "POST v1/remove_shadow" -> auth(r).let {
                val bytes = image(r, "file")
                ok(mapOf("diagram" to Images.bands(Images.read(bytes)), "md5" to Images.md5(bytes)))
            }
            "POST v1/remove_handwritten" -> {
                val bytes = s.byMd5[r.str("md5")] ?: throw Fail(403, "图片不存在")
                ok(mapOf("mask" to Images.mask(Images.read(bytes))))
            }
            "POST v1/remove_handwritten_test" -> ok(mapOf("mask" to Images.mask(Images.read(image(r, "file")))))
            "POST v1/test_task" -> print(auth(r), r)
            "GET v1/test_paper_record" -> auth(r).let { u ->
                ok(s.papers.filter { it.user == u.id }.map {
                    mapOf("id" to it.id, "name" to it.name, "time" to Store.date(it.time), "link" to base + "files/" + it.docx)
                })
            }
            "DELETE v1/test_paper_record" -> auth(r).let { u ->
                val e = r.json["test_paper_id"]      // one id or a list of them
                val ids = if (e?.isJsonArray == true) r.ints("test_paper_id") else listOf(r.int("test_paper_id", -1))
                s.papers.filter { it.user == u.id && it.id in ids }.forEach { s.files.remove(it.docx); s.files.remove(it.pdf) }
                s.papers.removeAll { it.user == u.id && it.id in ids }; ok()
            }
            "GET v1/print_paper" -> auth(r).let { u -> ok(mapOf("url" to base + "files/" + paper(u, r.query["id"]?.toIntOrNull()).pdf)) }
            "POST v1/test_paper_share" -> auth(r).let { u ->
                val email = r.str("email")
                if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw Fail(403, "邮箱格式不正确")
                paper(u, r.int("id", -1)).mailedTo.add(email); ok()
            }
            "GET v1/statistics/print" -> auth(r).let { u -> ok(s.papers.count { it.user == u.id }) }
            "GET v1/vip_paperwork" -> ok(mapOf("text" to "开通会员，错题无限保存"))
            "GET v1/vip_package" -> ok(s.packages)
            "POST v1/create_order" -> createOrder(auth(r), r)
            "POST v1/alipay_notice", "POST v1/wechatpay_notice" -> notice(auth(r), r)
            "GET v1/pop_up" -> ok(mapOf(
                "activities" to listOf("vip_center"),
                "homepage" to activity("homepage"), "vip_center" to activity("vip_center"),
                "teacher_button_text" to "发给学生"))
            "GET v1/coupon/bargain" -> auth(r).let { u ->
                val c = u.coupons.firstOrNull { it.type == 3 && !it.used } ?: newCoupon(u, 3, 3).also { it.received = 0 }
                ok(mapOf("now" to Store.date(System.currentTimeMillis()), "coupon_id" to c.id))
            }
            "GET v1/coupon/bargain_status" -> bargainStatus(auth(r), r.query["coupon_id"]?.toIntOrNull() ?: 0)
            "POST v1/coupon/share" -> auth(r).let { u ->
                val ids = r.ints("coupon_id")
                u.coupons.filter { it.id in ids }.forEach { it.shared = true; it.showed = 1 }; ok()
            }
            "GET v2/personal_invite_code" -> ok(mapOf("code" to inviteCode(auth(r))))
            "POST v2/share_invite_code" -> auth(r).let { u ->
                val png = Images.card(inviteCode(u))
                ok(base + "files/" + store("invite", png, "image/png"))
            }
            "GET v1/homepage_paperwork" -> {
                val u = s.user(r.query["id"]?.toIntOrNull() ?: -1)
                val n = u?.let { s.questionsOf(it).size } ?: 0
                ok(mapOf("text" to if (u == null) "拍照录入第一道错题" else "已整理${n}道错题", "button" to if (n == 0) "去录入" else "去复习"))
            }
            "GET v1/homepage/activity" -> {
                val teacher = r.query["is_teacher"] == "1"
                ok(mapOf("url_list" to listOf(
                    listOf(base + "page/how_to_use", base + "page/logo.png", "login"),
                    listOf(base + if (teacher) "page/share" else "page/coupon", base + "page/logo.png", "web")),
                    "url" to base + "page/how_to_use", "picture" to base + "page/logo.png"))
            }
            "GET v1/homepage/scrollbar" -> ok(mapOf("context" to "已有${s.questions.size}道错题被整理", "url" to base + "page/how_to_use"))
            "GET v2/sidebar_entrance" -> ok(mapOf("img_url" to base + "page/logo.png", "entrance_name" to "使用帮助",
                "web_url" to base + "page/how_to_use", "share" to 0))
            "GET v1/version_description/1/${p.getOrNull(4)}" ->
                mapOf("data" to if (p[4] == s.latestVersion) null
                    else mapOf("version_id" to s.latestVersion, "title" to "版本说明", "content" to "最新版本 ${s.latestVersion}"))
            "GET v1/privacy_policy" -> ok(mapOf("version" to "1"))
            else -> null
        }
    }

    // ---- users and tokens ----

    private fun auth(r: Req): User {
        val t = listOf(r.headers["authorization"], r.headers["1"]).map { it?.removePrefix("jwt")?.trim() ?: "" }
            .firstOrNull { it.isNotEmpty() && it != "null" } ?: throw Fail(400, "请先登录")
        val tok = s.tokens[t]
        val u = tok?.let { s.user(it.user) }
        if (tok == null || tok.refresh || tok.revoked || u == null || u.deleted) throw Fail(407, "登录已失效或账号已在其他设备登录")
        if (tok.stale || System.currentTimeMillis() - tok.created > Store.ACCESS_TTL) throw Fail(401, "token已过期")
        return u
    }

    private fun message(mobile: String, r: Req): Any {
        if (!Regex("1\\d{10}").matches(mobile)) throw Fail(403, "手机号格式不正确")
        val code = s.code()
        s.codes["${r.str("key", "login")}:$mobile"] = code
        s.codes[mobile] = code
        s.lastCode = code
        return ok()
    }

    private fun checkCode(key: String, mobile: String, code: String) {
        if (code.isEmpty() || s.codes["$key:$mobile"] != code) throw Fail(403, "验证码错误")
        s.codes.remove("$key:$mobile"); s.codes.remove(mobile)
    }

    private fun login(way: String, r: Req): Any {
        val created: Boolean
        val u: User
        when (way) {
            "message" -> {
                val mobile = r.str("mobile")
                checkCode("login", mobile, r.str("code"))
                val found = s.users.firstOrNull { it.mobile == mobile && !it.deleted }
                created = found == null
                u = found ?: s.newUser().also { it.mobile = mobile }
            }
            "visitor" -> {
                val uuid = r.str("uuid")
                if (uuid.isEmpty()) throw Fail(403, "缺少设备标识")
                val found = s.users.firstOrNull { it.uuid == uuid && !it.deleted }
                created = found == null
                u = found ?: s.newUser().also { it.uuid = uuid }
            }
            else -> throw Fail(403, "不支持的登录方式")
        }
        if (created) {
            u.channel = r.str("channel")
            u.inviter = r.str("invite_code")
        }
        val (a, rt) = s.issue(u)
        return ok(mapOf("access_token" to a, "refresh_token" to rt, "new_user" to created, "coupon" to emptyList<Any>()))
    }

    private fun refresh(r: Req): Any {
        val rt = (r.query["refresh_token"] ?: "").removePrefix("jwt").trim()
        val tok = s.tokens[rt]
        val u = tok?.let { s.user(it.user) }
        if (tok == null || !tok.refresh || tok.stale || tok.revoked || u == null || u.deleted) throw Fail(407, "登录已失效，请重新登录")
        // a new access token only: requests refreshing side by side each get a working one
        val a = s.token()
        s.tokens[a] = Token(u.id, false)
        return ok(mapOf("access_token" to a, "refresh_token" to rt))
    }

    private fun bind(u: User, r: Req): Any {
        val mobile = r.str("mobile")
        checkCode("bind", mobile, r.str("code"))
        if (s.users.any { it !== u && it.mobile == mobile && !it.deleted }) throw Fail(403, "该手机号已绑定其他账号")
        u.mobile = mobile
        return ok(u.coupons.filter { !it.used }.map { coupon(it) })
    }

    private fun userEntity(u: User): Map<String, Any?> {
        val now = System.currentTimeMillis()
        return mapOf(
            "info" to u.id, "avatar" to u.avatar.ifEmpty { base + "page/logo.png" }, "mobile" to u.mobile, "province" to (u.area ?: ""), "school" to "",
            "nickname" to u.nickname, "vip" to s.vipDays(u), "wechat" to false, "selected_grade" to u.grade,
            "vip_expire_time" to if (u.vipUntil == 0L) "" else Store.date(u.vipUntil, "yyyy-MM-dd"),
            "vip_first" to s.orders.any { it.user == u.id && it.paid },
            "coupon" to u.coupons.filter { !it.used && it.end > now }.map { coupon(it) },
            "coupon_overdue" to u.coupons.filter { !it.used && it.end <= now }.map { coupon(it) },
            "birthday" to u.birthday, "area" to u.area, "gender" to u.gender, "is_teacher" to u.teacher
        )
    }

    private fun inviteCode(u: User) = "C" + (100000 + u.id)

    // ---- grades and subjects ----

    private fun grades(r: Req): Any {
        val u = try { auth(r) } catch (f: Fail) { if (f.code == 401) throw f else null }
        val qs = u?.let { s.questionsOf(it) } ?: emptyList()
        return ok(s.grades.mapIndexed { i, g ->
            mapOf("id" to g.first, "grade" to g.second, "problem_count" to qs.count { it.grade == g.first }, "weight" to i)
        })
    }

    private fun available(u: User, grade: Int) = s.gradeSubjects(grade) + u.custom.filter { it.grade == 0 || it.grade == grade }.map { it.id }

    private fun selected(u: User): MutableList<Int> = u.selected.getOrPut(u.grade) { s.gradeSubjects(u.grade).toMutableList() }

    private fun subjectEntity(u: User, id: Int) = mapOf("id" to id, "name" to s.subjectName(u, id),
        "pict" to base + "page/logo.png?subject=$id", "count" to inGrade(u).count { it.subject == id })

    /** The wrong questions of the user's selected grade: the list and the subjects' counts show these. */
    private fun inGrade(u: User) = s.questionsOf(u).filter { it.grade == u.grade }

    /** count: all the user's wrong questions, the number the free limit counts. */
    private fun subjects(u: User): Any {
        val sel = selected(u)
        return mapOf("count" to s.questionsOf(u).size, "selected" to sel.map { subjectEntity(u, it) },
            "unselected" to available(u, u.grade).filter { it !in sel }.map { subjectEntity(u, it) })
    }

    private fun newSubject(u: User, name: String, grade: Int): Any {
        val n = name.trim()
        if (n.isEmpty() || n.length > 5) throw Fail(403, "科目名称为1-5个字")
        if (available(u, if (grade == 0) u.grade else grade).any { s.subjectName(u, it) == n }) throw Fail(403, "科目已存在")
        val sub = Subject(1000 + s.id(), n, grade)
        u.custom.add(sub)
        val g = if (grade == 0) u.grade else grade
        u.selected.getOrPut(g) { s.gradeSubjects(g).toMutableList() }.add(sub.id)
        return ok(mapOf("id" to sub.id, "name" to sub.name))
    }

    private fun updateSources(u: User, r: Req): Any {
        val list = r.json["new"]?.asJsonArray ?: throw Fail(403, "参数错误")
        val old = u.sources.toList()
        val next = ArrayList<Pair<Int, String>>()
        for (e in list) {
            val id = if (e.isJsonPrimitive && e.asJsonPrimitive.isNumber) e.asInt else null
            if (id != null) old.firstOrNull { it.first == id }?.let { next.add(it) }
            else {
                val name = e.asString.trim()
                if (name.isEmpty() || name.length > 5) throw Fail(403, "来源名称为1-5个字")
                if (next.any { it.second == name } || old.any { it.second == name }) throw Fail(403, "来源已存在")
                next.add(s.id() to name)
            }
        }
        if (s.vipDays(u) <= 0 && next.count { n -> old.none { it.first == n.first } } > 0 && next.size > FREE_SOURCES)
            throw Fail(402, "免费用户最多${FREE_SOURCES}个错题来源，开通会员可添加更多")
        u.sources.clear(); u.sources.addAll(next)
        return ok()
    }

    private fun tags(u: User) = u.tags.map { mapOf("id" to it.first, "name" to it.second) }

    // ---- wrong questions ----

    private fun owned(u: User, ids: List<Int>) = s.questions.filter { it.user == u.id && it.id in ids }

    private fun url(path: String) = base + "files/" + path

    private fun entity(u: User, q: Question) = mapOf(
        "id" to q.id, "answer_content" to q.answer, "answer_path" to q.answerPath, "answer_pict" to q.answerPath.map { url(it) },
        "black_and_white" to q.stemPath.map { url(s.bwOf[it] ?: it) }, "create_time" to Store.date(q.created),
        "degree" to q.degree, "note_content" to q.note, "note_path" to q.notePath, "note_pict" to q.notePath.map { url(it) },
        "stem_content" to q.stem, "stem_path" to q.stemPath, "stem_pict" to q.stemPath.map { url(it) },
        "subject" to s.subjectName(u, q.subject), "wrong_time" to q.wrongTime, "tags" to q.tags, "types" to q.types)

    /** The app's filters: subject (-1 all), degree JSON list (-1 = all), wrong_source, time_range 1/2/3 = 3/7/30 days, tag JSON list. */
    private fun filter(u: User, qs: List<Question>, q: Map<String, String>): List<Question> {
        val subject = q["subject"]?.toIntOrNull() ?: -1
        val degrees = ints(q["degree"])
        val source = q["wrong_source"]?.toIntOrNull() ?: -1
        val days = when (q["time_range"]?.toIntOrNull()) { 1 -> 3; 2 -> 7; 3 -> 30; else -> 0 }
        val tags = ints(q["tag"])
        val since = System.currentTimeMillis() - days * Store.DAY
        return qs.filter {
            (subject == -1 || it.subject == subject) && (degrees.isEmpty() || -1 in degrees || it.degree in degrees) &&
                (source == -1 || it.source == source) && (days == 0 || it.created >= since) &&
                (tags.isEmpty() || it.tags.any { t -> t in tags })
        }.sortedByDescending { it.id }
    }

    private fun ints(v: String?): List<Int> = v?.trim('[', ']', ' ')?.split(",")?.mapNotNull { it.trim().toIntOrNull() } ?: emptyList()

    private fun image(r: Req, name: String): ByteArray =
        (r.part(name) ?: r.parts.firstOrNull { it.filename != null })?.bytes?.takeIf { it.isNotEmpty() } ?: throw Fail(403, "请上传图片")

    private fun store(dir: String, bytes: ByteArray, type: String): String {
        val ext = when (type) { "image/png" -> "png"; "image/jpeg" -> "jpg"; "application/pdf" -> "pdf"; Papers.DOCX -> "docx"; else -> "bin" }
        val key = "$dir/${s.id()}_${s.token().take(6)}.$ext"
        s.files[key] = StoredFile(bytes, type)
        return key
    }

    private fun upload(u: User, r: Req): Any {
        val pict = image(r, "pict")
        val key = store("wrong_question/${u.id}", pict, Images.type(pict))
        val paths = arrayListOf(key)
        r.part("black_and_white")?.bytes?.takeIf { it.isNotEmpty() }?.let {
            val bw = store("wrong_question/${u.id}", it, Images.type(it))
            s.bwOf[key] = bw; paths.add(bw)
        }
        return ok(mapOf("path" to paths, "type" to r.part("type")?.let { String(it.bytes) }))
    }

    private fun checkPaths(u: User, paths: List<String>) {
        if (paths.any { !it.startsWith("wrong_question/${u.id}/") || it !in s.files }) throw Fail(403, "图片不存在")
    }

    private fun newQuestions(u: User, r: Req): Any {
        val list = try { r.jsonArray } catch (e: Exception) { throw Fail(403, "参数错误") }
        val have = s.questionsOf(u).size
        if (s.vipDays(u) <= 0 && have + list.size() > MAX_FREE)
            throw Fail(402, "免费用户最多保存${MAX_FREE}道错题，开通会员可无限保存")
        val made = list.map { e ->
            val o = e.asJsonObject
            fun strs(k: String) = o[k]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }?.let { ArrayList(it) } ?: ArrayList()
            Question(s.id(), u.id).apply {
                stem = o["stem_content"]?.takeIf { !it.isJsonNull }?.asString ?: ""
                answer = o["answer_content"]?.takeIf { !it.isJsonNull }?.asString ?: ""
                note = o["note_content"]?.takeIf { !it.isJsonNull }?.asString ?: ""
                stemPath = strs("stem_path"); answerPath = strs("answer_path"); notePath = strs("note_path")
                degree = o["degree"]?.asInt ?: 1
                subject = o["subject"]?.asInt ?: 0
                source = o["wrong_source"]?.asInt ?: -1
                tags = o["tags"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt }?.distinct()?.let { ArrayList(it) } ?: ArrayList()
                types = o["types"]?.takeIf { !it.isJsonNull }?.asString ?: ""
                grade = u.grade
            }
        }
        made.forEach { q ->
            if (q.stemPath.isEmpty()) throw Fail(403, "请添加题目图片")
            if (s.subjectName(u, q.subject).isEmpty()) throw Fail(403, "请选择科目")
            checkPaths(u, q.stemPath + q.answerPath + q.notePath)
            q.tags.retainAll { t -> u.tags.any { it.first == t } }
        }
        s.questions.addAll(made)
        return ok()
    }

    private fun modify(u: User, r: Req): Any {
        val o = r.json
        val q = owned(u, listOf(r.int("id", -1))).firstOrNull() ?: throw Fail(403, "错题不存在")
        fun strs(k: String) = o[k]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: emptyList()
        val deleted = strs("stem_deleted") + strs("answer_deleted")
        fun paths(k: String) = ArrayList(strs(k).filter { it != "non" && it !in deleted })
        val stem = paths("stem_path"); val answer = paths("answer_path"); val note = paths("note_path")
        checkPaths(u, stem + answer + note)
        if (stem.isEmpty()) throw Fail(403, "请添加题目图片")
        q.stemPath = stem; q.answerPath = answer; q.notePath = note
        if (o.has("stem_content")) q.stem = r.str("stem_content")
        if (o.has("answer_content")) q.answer = r.str("answer_content")
        if (o.has("note_content")) q.note = r.str("note_content")
        r.int("degree", -1).takeIf { it > 0 }?.let { q.degree = it }
        r.int("subject", 0).takeIf { s.subjectName(u, it).isNotEmpty() }?.let { q.subject = it }
        if (o.has("tags")) q.tags = ArrayList(r.ints("tags").distinct().filter { t -> u.tags.any { it.first == t } })
        o["types"]?.takeIf { !it.isJsonNull }?.let { q.types = it.asString }
        return ok()
    }

    // ---- papers ----

    private fun print(u: User, r: Req): Any {
        val ids = r.ints("wrong_question_id_list")
        val qs = ids.mapNotNull { id -> owned(u, listOf(id)).firstOrNull() }
        if (qs.isEmpty()) throw Fail(403, "请选择错题")
        val name = r.str("name").ifBlank { "错题试卷" }
        val opts = r.json.entrySet().filter { it.value.isJsonPrimitive && it.value.asJsonPrimitive.isBoolean }
            .associate { it.key to it.value.asBoolean }
        val items = qs.mapIndexed { i, q ->
            val lines = ArrayList<String>()
            val head = listOfNotNull("${i + 1}.",
                if (opts["with_subject"] == true) "【${s.subjectName(u, q.subject)}】" else null,
                if (opts["with_degree"] == true) "掌握程度：${q.degree}" else null).joinToString(" ")
            lines.add(head)
            if (q.stem.isNotBlank()) lines.add(q.stem)
            val images = q.stemPath.mapNotNull { s.files[it]?.bytes }.toMutableList()
            val answerImages = ArrayList<ByteArray>()
            if (opts["with_answer"] == true) {
                answerImages.addAll(q.answerPath.mapNotNull { s.files[it]?.bytes })
            }
            Papers.Item(lines, images, if (opts["with_answer"] == true) listOf("答案：" + q.answer) else emptyList(), answerImages)
        }
        val id = s.id()
        val docx = store("paper/${u.id}", Papers.docx(name, items), Papers.DOCX)
        val pdf = store("paper/${u.id}", Papers.pdf(name, items), "application/pdf")
        s.papers.add(Paper(id, u.id, name, qs.map { it.id }, System.currentTimeMillis(), docx, pdf))
        return ok(mapOf("id" to id, "test_paper" to url(docx)))
    }

    private fun paper(u: User, id: Int?) = s.papers.firstOrNull { it.user == u.id && it.id == id } ?: throw Fail(403, "试卷不存在")

    // ---- VIP, orders, coupons ----

    private fun coupon(c: Coupon) = mapOf("id" to c.id, "type" to c.type, "deduct" to c.deduct,
        "start_time" to Store.date(c.start), "end_time" to Store.date(c.end), "received" to c.received,
        "usable" to c.usable, "from" to c.from, "showed" to c.showed)

    private fun newCoupon(u: User, type: Int, deduct: Int): Coupon {
        val now = System.currentTimeMillis()
        return Coupon(s.id(), u.id, type, deduct, now, now + 7 * Store.DAY).also { u.coupons.add(it) }
    }

    private fun bargainStatus(u: User, id: Int): Any {
        val c = u.coupons.firstOrNull { it.id == id } ?: throw Fail(403, "优惠券不存在")
        return ok(mapOf("deduct" to c.deduct * 100, "coupon_id" to c.id,   // the app reads this one in cents
            "assistor_list" to c.assistors.map { mapOf("headimgurl" to it.first, "nickname" to it.second) },
            "start_time" to Store.date(c.start), "now" to Store.date(System.currentTimeMillis())))
    }

    private fun createOrder(u: User, r: Req): Any {
        val method = r.str("pay_method")
        if (method != "alipay" && method != "wechatpay") throw Fail(403, "不支持的支付方式")
        val pack = s.packages.firstOrNull { it["id"] == r.int("package", -1) } ?: throw Fail(403, "套餐不存在")
        val first = pack === s.packages[0] && s.orders.none { it.user == u.id && it.paid }
        var amount = (if (first) pack["first_time_price"] else pack["price"]) as Int
        val couponId = r.json["coupon"]?.takeIf { it.isJsonPrimitive }?.asInt
        if (couponId != null) {
            val c = u.coupons.firstOrNull { it.id == couponId && !it.used && it.usable == pack["duration"] && it.end > System.currentTimeMillis() }
                ?: throw Fail(403, "优惠券不可用")
            amount = maxOf(1, amount - c.deduct * 100)
        }
        val o = Order("${System.currentTimeMillis()}${s.id()}", u.id, method, pack["id"] as Int, amount, couponId)
        s.orders.add(o)
        val yuan = "%d.%02d".format(amount / 100, amount % 100)
        return if (method == "alipay") ok(mapOf("order_id" to o.id, "order_string" to
            "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=${o.id}&total_amount=$yuan&subject=${pack["name"]}"))
        else {
            val nonce = s.token().take(16); val ts = (System.currentTimeMillis() / 1000).toString()
            val sign = MessageDigest.getInstance("SHA-256").digest("${o.id}$nonce$ts".toByteArray()).joinToString("") { "%02X".format(it) }
            ok(mapOf("order_id" to o.id, "wechatpay_order_string" to mapOf("appid" to "wx_app_id", "noncestr" to nonce,
                "package_value" to "Sign=WXPay", "partnerid" to "stand-in", "prepayid" to "wx${o.id}", "sign" to sign, "timestamp" to ts)))
        }
    }

    /** A payment notice marks the order paid only when the payment stand-in confirms it ([Store.paymentsConfirmed]). */
    private fun notice(u: User, r: Req): Any {
        val o = s.orders.firstOrNull { it.id == r.str("order_id") && it.user == u.id } ?: throw Fail(403, "订单不存在")
        if (o.closed) throw Fail(403, "订单已关闭")
        if (r.json["is_close"]?.asBoolean == true) { if (!o.paid) o.closed = true; return ok() }
        if (o.paid) return ok()
        if (!s.paymentsConfirmed) throw Fail(403, "支付未完成")
        o.paid = true
        val days = s.packages.first { it["id"] == o.pack }["duration"] as Int
        u.vipUntil = maxOf(u.vipUntil, System.currentTimeMillis()) + days * Store.DAY
        o.coupon?.let { id -> u.coupons.firstOrNull { it.id == id }?.used = true }
        return ok()
    }

    private fun activity(name: String) = mapOf("img" to base + "page/logo.png?pop=$name", "url" to base + "page/coupon",
        "seed" to name, "view" to "web")

    companion object {
        /** The app's Constants.MAX_QUERSTION: a user without VIP keeps at most this many wrong questions. */
        const val MAX_FREE = 30
        const val FREE_SOURCES = 5
        val TRACKING = setOf("api/v1/submit_event_tracking", "api/v1/app_event_tracking", "api/v2/button_event")
    }
}
