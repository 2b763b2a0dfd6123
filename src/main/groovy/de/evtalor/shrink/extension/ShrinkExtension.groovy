/*
 * Holds the image-shrinking settings with defaults from OptimizerConstants; every field is typed
 * Object, so any value can be assigned.
 */
package de.evtalor.shrink.extension

import de.evtalor.shrink.optimizer.OptimizerConstants

import java.util.zip.Deflater

class ShrinkExtension {
    Object pngOptimizer = OptimizerConstants.ZOPFLI
    /**
     * Defaults to Deflater's maximum compression level, 9.
     */
    Object pngCompressionLevel = Deflater.BEST_COMPRESSION
    Object pngIterations = OptimizerConstants.DEFAULT_PNG_ITERATIONS
    Object jpgQualityLevel = OptimizerConstants.DEFAULT_JPG_QUALITY
    Object logLevel = OptimizerConstants.DEFAULT_LOG_LEVEL
}
