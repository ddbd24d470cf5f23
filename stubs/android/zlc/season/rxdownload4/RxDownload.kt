// Small working replacement for rxdownload4's RxJava 2 side (not served here): downloads a URL over
// OkHttp into the public Downloads folder, emitting the bytes done and the total as it goes.
package zlc.season.rxdownload4

import android.os.Environment
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import zlc.season.rxdownload4.task.Task
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/** Bytes downloaded so far and the whole size (the bytes so far while the size is unknown). */
class Progress(val downloadSize: Long, val totalSize: Long)

private val client by lazy { OkHttpClient() }

/** The file each URL was last downloaded to, so [file] finds it under a caller's saveName. */
private val savedFiles = ConcurrentHashMap<String, File>()

private fun Task.target(): File =
    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), saveName)

fun String.download(): Flowable<Progress> = Task(this).download()

/** The file this URL was downloaded to, or where it would be saved under its default name. */
fun String.file(): File = savedFiles[this] ?: Task(this).target()

/** Downloads on the io scheduler when subscribed; completes once the whole file is saved. */
fun Task.download(): Flowable<Progress> = Flowable.create<Progress>({ emitter ->
    try {
        val target = target()
        val call = client.newCall(Request.Builder().url(url).build())
        emitter.setCancellable { call.cancel() }
        call.execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            val body = response.body ?: throw IOException("No body for $url")
            val total = body.contentLength()
            target.parentFile?.mkdirs()
            val part = File(target.parentFile, target.name + ".part")
            var done = 0L
            body.byteStream().use { input ->
                FileOutputStream(part).use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        emitter.onNext(Progress(done, if (total > 0) total else done))
                    }
                }
            }
            if (target.exists()) target.delete()
            if (!part.renameTo(target)) throw IOException("Cannot save $target")
            savedFiles[url] = target
        }
        emitter.onComplete()
    } catch (e: Exception) {
        emitter.tryOnError(e)
    }
}, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())
