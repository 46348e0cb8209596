/*
 * Lazily walks a file tree as a sequence. Each iterator keeps a stack of per-directory states. A
 * directory root starts with a directory state, a plain file yields only itself, and anything else
 * gives an empty sequence. Each step asks the top state for a file: a subdirectory is pushed as a
 * new state, and a null result pops the state. With the direction fixed at bottom-up, a
 * directory's children come before the directory itself.
 */
package app.io

import java.io.File
import java.util.ArrayDeque

class FileTreeWalk constructor(val root: File) : Sequence<File> {

    override fun iterator(): Iterator<File> = FileTreeIterator()

    abstract class WalkState(val root: File) {
        abstract fun step(): File?
    }

    abstract class DirectoryState(rootDir: File) : WalkState(rootDir)

    inner class FileTreeIterator : AbstractIterator<File>() {
        val stack = ArrayDeque<WalkState>()

        init {
            if (root.isDirectory) {
                stack.push(createState(root))
            } else if (root.isFile) {
                stack.push(SingleFileState(root))
            } else {
                done()
            }
        }

        fun createState(file: File): DirectoryState {
            return when (direction) {
                FileWalkDirection.TOP_DOWN -> TopDownDirectoryState(file)
                FileWalkDirection.BOTTOM_UP -> BottomUpDirectoryState(file)
            }
        }

        override fun computeNext() {
            var retval: File? = null
            do {
                val state = stack.peek() ?: break
                val file = state.step()
                if (file == null) {
                    stack.pop()
                } else {
                    // A state's own root is emitted rather than pushed again, which prevents an
                    // endless loop. Example: a subdirectory found in the root gets pushed, and
                    // later its new state returns that subdirectory, which is then emitted.
                    if (file == state.root || !file.isDirectory || stack.size >= maxDepth) {
                        retval = file
                        break
                    } else {
                        stack.push(createState(file))
                    }
                }
            } while (retval == null)

            if (retval == null) {
                done()
            } else {
                setNext(retval)
            }
        }
    }

    class SingleFileState(rootFile: File) : WalkState(rootFile) {
        var visited = false
        override fun step(): File? {
            return if (visited) {
                null
            } else {
                visited = true
                root
            }
        }
    }

    class BottomUpDirectoryState(rootDir: File) : DirectoryState(rootDir) {
        var rootVisited = false
        var files: Array<File>? = null
        var fileIndex = 0
        var failed = false

        override fun step(): File? {
            // listFiles returns null for an unreadable directory. failed stops the listing from
            // being retried, and the directory itself is still emitted once.
            if (!failed && files == null) {
                files = root.listFiles()

                if (files == null) {
                    failed = true
                }
            }

            if (files != null && fileIndex < files!!.size) {
                return files!![fileIndex++]
            } else if (!rootVisited) {
                rootVisited = true
                return root
            } else {
                return null
            }
        }
    }

    class TopDownDirectoryState(rootDir: File) : DirectoryState(rootDir) {
        var rootVisited = false
        var files: Array<File>? = null
        var fileIndex = 0

        override fun step(): File? {
            if (!rootVisited) {
                rootVisited = true
                return root
            } else {
                // The directory is returned first, and its listing is read on the next step. An
                // empty or unreadable listing ends the state.
                if (files != null && fileIndex >= files!!.size) {
                    return null
                }

                if (files == null) {
                    files = root.listFiles()

                    if (files == null) {
                        return null
                    } else if (files!!.isEmpty()) {
                        return null
                    }
                }

                return files!![fileIndex++]
            }
        }
    }
    val direction = FileWalkDirection.BOTTOM_UP

    val maxDepth = Int.MAX_VALUE
}
