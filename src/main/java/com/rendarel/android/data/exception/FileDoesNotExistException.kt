/*
 * Exception with a fixed message for a file the server lacks.
 */
package com.rendarel.android.data.exception

class FileDoesNotExistException : Exception("File doesn't exist on server!")
