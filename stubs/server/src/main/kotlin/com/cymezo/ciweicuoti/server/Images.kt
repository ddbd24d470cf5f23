// Stand-in: the replacement of the app's backend server (not the real service). Plain image answers in place of its models.
package com.cymezo.ciweicuoti.server

import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.Base64
import javax.imageio.ImageIO

object Images {
    init { System.setProperty("java.awt.headless", "true") }

    fun type(b: ByteArray): String = when {
        b.size > 3 && b[0] == 0x89.toByte() && b[1] == 'P'.code.toByte() -> "image/png"
        b.size > 2 && b[0] == 0xFF.toByte() && b[1] == 0xD8.toByte() -> "image/jpeg"
        b.size > 3 && b[0] == 'R'.code.toByte() && b[1] == 'I'.code.toByte() -> "image/webp"
        b.size > 1 && b[0] == 'G'.code.toByte() && b[1] == 'I'.code.toByte() -> "image/gif"
        else -> "application/octet-stream"
    }

    fun md5(b: ByteArray) = MessageDigest.getInstance("MD5").digest(b).joinToString("") { "%02x".format(it) }

    /** The uploaded image; bytes no decoder reads become a grey image of those bytes, 64 pixels wide. */
    fun read(b: ByteArray): BufferedImage {
        try { ImageIO.read(ByteArrayInputStream(b))?.let { return it } } catch (e: Exception) { }
        val w = 64; val h = maxOf(1, (b.size + w - 1) / w)
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        b.forEachIndexed { i, v -> val g = v.toInt() and 0xFF; img.setRGB(i % w, i / w, Color(g, g, g).rgb) }
        return img
    }

    private fun lum(rgb: Int): Int {
        val r = rgb shr 16 and 0xFF; val g = rgb shr 8 and 0xFF; val b = rgb and 0xFF
        return (r * 299 + g * 587 + b * 114) / 1000
    }

    private fun dark(img: BufferedImage, x: Int, y: Int): Boolean {
        val argb = img.getRGB(x, y)
        return (argb ushr 24) > 128 && lum(argb) < 128
    }

    /** Question boxes [top, bottom, left, right]: the bands of rows holding dark pixels, split at blank gaps. */
    fun bands(img: BufferedImage): List<IntArray> {
        val w = img.width; val h = img.height
        val minDark = maxOf(1, w / 200)
        val rows = BooleanArray(h) { y -> (0 until w).count { x -> dark(img, x, y) } >= minDark }
        val gap = maxOf(2, h / 40)
        val out = ArrayList<IntArray>()
        var y = 0
        while (y < h) {
            if (!rows[y]) { y++; continue }
            val top = y
            var last = y
            while (y < h && y - last <= gap) { if (rows[y]) last = y; y++ }
            var left = w; var right = -1
            for (yy in top..last) for (x in 0 until w) if (dark(img, x, yy)) { if (x < left) left = x; if (x > right) right = x }
            out.add(intArrayOf(top, last, left, right))
        }
        return if (out.isEmpty()) listOf(intArrayOf(0, h - 1, 0, w - 1)) else out
    }

    /** The page's corners [[x,y] x4] clockwise from top-left: the bounds of its dark pixels (the whole image if none). */
    fun corners(img: BufferedImage): List<List<Float>> {
        var l = img.width; var t = img.height; var r = -1; var b = -1
        for (y in 0 until img.height) for (x in 0 until img.width) if (dark(img, x, y)) {
            if (x < l) l = x; if (x > r) r = x; if (y < t) t = y; if (y > b) b = y
        }
        if (r < 0) { l = 0; t = 0; r = img.width - 1; b = img.height - 1 }
        return listOf(listOf(l, t), listOf(r, t), listOf(r, b), listOf(l, b)).map { p -> p.map { it.toFloat() } }
    }

    /**
     * The handwriting mask, a base64 PNG of the image's size: opaque white over the pen strokes
     * (coloured ink and pale grey pencil), transparent over printed black and the paper.
     */
    fun mask(img: BufferedImage): String {
        val out = BufferedImage(img.width, img.height, BufferedImage.TYPE_INT_ARGB)
        for (y in 0 until img.height) for (x in 0 until img.width) {
            val c = img.getRGB(x, y)
            val r = c shr 16 and 0xFF; val g = c shr 8 and 0xFF; val b = c and 0xFF
            val chroma = maxOf(r, g, b) - minOf(r, g, b)
            val l = lum(c)
            if ((chroma > 60 && l < 200) || (chroma <= 60 && l in 90..170)) out.setRGB(x, y, -1)
        }
        return Base64.getEncoder().encodeToString(png(out))
    }

    fun png(img: BufferedImage): ByteArray = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()

    /** A small PNG card showing [text] (invite images, the logo). */
    fun card(text: String, w: Int = 360, h: Int = 160, bg: Color = Color(0x2E, 0x9B, 0xF0)): ByteArray {
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = bg; g.fillRect(0, 0, w, h)
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        g.color = Color.WHITE; g.font = Font(Font.SANS_SERIF, Font.BOLD, h / 4)
        val fm = g.fontMetrics
        g.drawString(text, (w - fm.stringWidth(text)) / 2, (h + fm.ascent - fm.descent) / 2)
        g.dispose()
        return png(img)
    }
}
