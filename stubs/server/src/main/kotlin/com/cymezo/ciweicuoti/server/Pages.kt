// Stand-in: the replacement of the app's backend server (not the real service). The small web pages the app opens.
package com.cymezo.ciweicuoti.server

import java.awt.Color

object Pages {
    private val texts = mapOf(
        "user_agreement" to ("用户协议" to "使用本应用即表示您同意本协议。我们为您提供错题整理、复习与打印服务。"),
        "privacy_policy" to ("隐私政策" to "我们只收集提供服务所需的信息：手机号、设备标识和您上传的错题图片。"),
        "children_privacy" to ("儿童隐私保护" to "未满14周岁的用户请在监护人同意下使用本应用。"),
        "coupon" to ("优惠券" to "邀请好友助力，即可获得会员优惠券。"),
        "how_to_use" to ("使用帮助" to "拍照或从相册选图，框选题目，擦除笔迹后保存到错题本，随时复习和打印。"),
        "share" to ("分享" to "把错题本分享给同学和老师。")
    )

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private fun html(title: String, body: String) = Raw(("<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
        "<meta name=\"viewport\" content=\"width=device-width\"><title>${esc(title)}</title></head>" +
        "<body><h1>${esc(title)}</h1>$body</body></html>").toByteArray(), "text/html; charset=utf-8")

    fun page(server: Server, p: List<String>, r: Req): Any? {
        val s = server.store
        return when (p.getOrNull(0)) {
            "logo.png" -> {
                val seed = (r.query["subject"] ?: r.query["pop"] ?: "").hashCode()
                Raw(Images.card("Q", 96, 96, Color(0x20 + (seed and 0x7F), 0x90, 0xE0 - (seed ushr 8 and 0x7F))), "image/png")
            }
            "wrong_question_share" -> {
                val sh = s.shares.firstOrNull { it.id == p.getOrNull(1) } ?: return null
                sh.received++
                val owner = s.user(sh.user)!!
                val items = sh.questions.mapNotNull { id -> s.questions.firstOrNull { it.id == id } }.joinToString("") { q ->
                    "<div><p>【${esc(s.subjectName(owner, q.subject))}】${esc(q.stem)}</p>" +
                        q.stemPath.joinToString("") { "<img src=\"${server.base}files/$it\" style=\"max-width:100%\">" } + "</div>"
                }
                html(sh.title, items)
            }
            "coupon_share" -> {
                val c = s.users.flatMap { it.coupons }.firstOrNull { it.id.toString() == p.getOrNull(1) && it.shared } ?: return null
                val name = r.query["nickname"]
                if (!name.isNullOrBlank() && c.assistors.none { it.second == name } && c.deduct < MAX_DEDUCT) {
                    c.assistors.add(server.base + "page/logo.png?subject=" + name to name)
                    c.deduct = minOf(MAX_DEDUCT, c.deduct + 1)
                }
                html("好友助力", "<p>已减 ${c.deduct} 元，${c.assistors.size} 位好友助力</p>")
            }
            else -> texts[p.getOrNull(0)]?.let { (t, body) -> html(t, "<p>${esc(body)}</p>") }
        }
    }

    const val MAX_DEDUCT = 10
}
