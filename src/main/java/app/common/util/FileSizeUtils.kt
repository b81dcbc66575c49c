/*
 * Gives file sizes in bytes, KiB and MiB, with 0 for a missing file.
 */
package app.common.util

import java.io.File

object FileSizeUtils{

    fun sizeInBytes(file : File) = if(!file.exists()) 0.0 else file.length().toDouble()

    fun sizeInKb(file : File) = sizeInBytes(file) / 1024

    fun sizeInMb(file : File) = sizeInKb(file) / 1024
}
