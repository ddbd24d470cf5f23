// Stand-in: the replacement of the app's backend server (not the real service).
package com.cymezo.ciweicuoti.server

fun main(args: Array<String>) {
    println("server: not yet")
}
