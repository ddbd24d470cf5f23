// Stand-in: the replacement of the app's backend server (not the real service).
package com.cymezo.ciweicuoti.server

/** Starts the server on 127.0.0.1: `mvn -q -f stubs/server/pom.xml exec:java -Dexec.args="PORT"` (default 8080). */
fun main(args: Array<String>) {
    val server = Server(args.firstOrNull()?.toIntOrNull() ?: 8080).start()
    println("server: ${server.base}")
    Thread.currentThread().join()
}
