/*
 * Wraps a text value stored under the JSON name rendered, used for titles and content.
 */
package com.meltario.neightyfive.data

import json.JsonName

data class TextField(
    @JsonName(value = "rendered") val text: String
)
