/*
 * Holds one downloadable file entry: its name, display title and URL.
 */
package com.meltario.neightyfive.data

data class DownloadFile(
    val name: String,
    val title: String,
    val url: String
)
