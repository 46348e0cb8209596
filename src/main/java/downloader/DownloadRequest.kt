package downloader

/**
 * What to download and where: url into directory/name.
 */
class DownloadRequest(val url: String, val directory: String, val name: String)
