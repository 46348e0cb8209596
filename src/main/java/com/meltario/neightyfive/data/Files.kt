/*
 * Wraps the list of download entries stored under the JSON name download_files.
 */
package com.meltario.neightyfive.data

import json.JsonName

data class Files(@JsonName(value = "download_files") val all: List<DownloadFile>)
