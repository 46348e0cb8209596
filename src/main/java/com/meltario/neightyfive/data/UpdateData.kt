/*
 * Carries an update check result: a status flag, a version string and a URL.
 */
package com.meltario.neightyfive.data

data class UpdateData(
    val status: Boolean,
    val version: String = "",
    val url: String
)
