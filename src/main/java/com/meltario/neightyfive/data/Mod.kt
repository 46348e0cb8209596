/*
 * Describes one mod: its id, title, content, image URL and attached download files; needSubs is
 * the only mutable field and defaults to false.
 */
package com.meltario.neightyfive.data

import json.JsonName

data class Mod(
    val id: Int,
    var needSubs: Boolean = false,
    @JsonName(value = "title") val title: TextField,
    @JsonName(value = "content") val content: TextField,
    @JsonName(value = "jetpack_featured_media_url") val image: String,
    @JsonName(value = "meta_box") val files: Files
)
