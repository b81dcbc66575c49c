/*
 * Copies a file or an input stream into a target file, overwriting it. use closes both streams
 * even when the copy throws, and copyStream also closes the receiver stream.
 */
package app.util

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream

@Throws(FileNotFoundException::class)
fun File.copyFile(newFile: File): Unit =
    FileInputStream(this).use { oldStream ->
        FileOutputStream(newFile).use { newStream ->
            oldStream.copyTo(newStream)
        }
    }

@Throws(FileNotFoundException::class)
fun InputStream.copyStream(file: File): Unit =
    use { oldStream ->
        FileOutputStream(file).use { newStream ->
            oldStream.copyTo(newStream)
        }
    }
