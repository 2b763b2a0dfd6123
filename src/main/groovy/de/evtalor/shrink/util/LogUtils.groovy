/*
 * Prints how much an optimizer saved on one file, unless the log level is NONE.
 */
package de.evtalor.shrink.util

import de.evtalor.shrink.optimizer.OptimizerConstants

class LogUtils {
    static void logFileSizeDiff(long originalSize, long optimizedSize, String path, String logLevel) {
        if (logLevel != OptimizerConstants.LOG_LEVEL_NONE) {
            println "$path: $originalSize -> $optimizedSize bytes (saved ${originalSize - optimizedSize} bytes)"
        }
    }
}
