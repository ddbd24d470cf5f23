package com.cymezo.ciweicuoti.utils

object YUVUtil {

    /** Turns an NV21 (YUV420sp) frame of width×height a quarter clockwise; the result is height×width. */
    fun YUV420spRotate90Clockwise(src: ByteArray, width: Int, height: Int): ByteArray {
        val dst = ByteArray(src.size)
        var i = 0
        for (x in 0 until width) {
            for (y in height - 1 downTo 0) {
                dst[i++] = src[y * width + x]
            }
        }
        val frame = width * height
        for (x in 0 until width step 2) {
            for (y in height / 2 - 1 downTo 0) {
                dst[i++] = src[frame + y * width + x]
                dst[i++] = src[frame + y * width + x + 1]
            }
        }
        return dst
    }
}
