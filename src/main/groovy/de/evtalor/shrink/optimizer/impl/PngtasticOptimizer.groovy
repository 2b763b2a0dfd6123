/*
 * Optimizes PNG files in place with the Pngtastic library, sharing one optimizer built for the
 * given log level across all files and logging each file's size change.
 */
package de.evtalor.shrink.optimizer.impl

import com.googlecode.pngtastic.core.PngImage
import com.googlecode.pngtastic.core.PngOptimizer

import de.evtalor.shrink.optimizer.PngOptimizerInterface
import de.evtalor.shrink.util.LogUtils

import org.gradle.api.Project

public class PngtasticOptimizer implements PngOptimizerInterface {
    @Override
    void optimize(Project project, int compressionLevel, int iterations, String logLevel, File... files) {
        PngOptimizer pngtasticOptimizer = new PngOptimizer(logLevel)

        // Configure optimizer
        pngtasticOptimizer.setCompressor(null, iterations)
        files.each {
            def originalFileSize = it.length()
            // Load the image and write the optimized version over the original file
            PngImage image = new PngImage(it.absolutePath, logLevel)
            // The output path equals the input path, so the original is replaced, and the size
            // captured beforehand is the only record of its old length.
            pngtasticOptimizer.optimize(image, it.absolutePath, false, compressionLevel)
            def optimizedFileSize = it.length()
            LogUtils.logFileSizeDiff(originalFileSize, optimizedFileSize, it.absolutePath, logLevel)
        }
    }
}
