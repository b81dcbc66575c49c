/*
 * Static error-logging hook whose calls do nothing with the given arguments.
 */
package app.util;

public class ErrorLogger {
    public static void logError(String tag, String message, Throwable t) {
    }
}
