/*
 * Holds only a private constant giving the starting page index of one.
 */
package com.cymezo.ciweicuoti.http.repository

private const val STARTING_PAGE_INDEX = 1
