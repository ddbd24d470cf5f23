/*
 * Checks that clearing the ImageUtils cache recycles and forgets the bitmaps it holds. An 8×8
 * bitmap is cached under a name and read back as the same object. After removeAllCache it is
 * recycled and the name finds nothing.
 */
package com.cymezo.ciweicuoti.entity

import android.graphics.Bitmap
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageUtilsTest {
    @Test
    fun cachedPagesAreRecycledWhenTheCacheIsCleared() {
        val page = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        ImageUtils.addBitmapToCache("page", page)
        assertSame(page, ImageUtils.getBitmapByName("page"))

        ImageUtils.removeAllCache()
        assertTrue(page.isRecycled)
        assertNull(ImageUtils.getBitmapByName("page"))
    }
}
