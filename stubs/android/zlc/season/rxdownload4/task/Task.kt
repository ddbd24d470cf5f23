// Small working replacement for rxdownload4's Task (not served here): the URL to download and the
// name its file is saved under.
package zlc.season.rxdownload4.task

class Task(val url: String) {
    /** The file name in the download folder; by default the last segment of the URL's path. */
    var saveName: String = url.substringBefore('?').substringBefore('#').trimEnd('/')
        .substringAfterLast('/').ifEmpty { url.hashCode().toString() }
}
