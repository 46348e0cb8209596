package app.io

import java.io.File
import java.io.IOException

/**
 * An [IOException] whose message names [file], followed by [other] and [reason] when they are given.
 *
 * @param file The first file involved.
 * @param other A second file involved, if any.
 * @param reason A string explaining the failure, if any.
 */
open class FileSystemException(
    file: File,
    other: File?,
    reason: String?
) : IOException(buildString {
    append(file.toString())
    /**
     * For example, file "a", other "b" and reason "busy" give the message "a -> b: busy".
     */
    if (other != null) append(" -> $other")
    if (reason != null) append(": $reason")
})
