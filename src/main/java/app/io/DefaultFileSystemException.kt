/*
 * A FileSystemException that adds nothing, so its message is built identically.
 */
package app.io

import java.io.File

class DefaultFileSystemException(file: File, other: File?, reason: String?)
    : FileSystemException(file, other, reason)
