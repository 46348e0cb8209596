package app.io

import java.io.File

/** [variant] selects one of two kinds of this exception; both are built the same way. */
class SimpleFileSystemException(file: File, other: File?, reason: String?, variant: Int)
    : FileSystemException(file, other, reason)
