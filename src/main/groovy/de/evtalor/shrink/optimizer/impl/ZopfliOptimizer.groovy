/*
 * Runs the bundled zopfli executable over each given PNG file, overwriting it with the compressed
 * result and logging the size change. The binary is copied into the build folder once, then each
 * file gets its own process with the configured iteration count.
 */
package de.evtalor.shrink.optimizer.impl

import de.evtalor.shrink.optimizer.PngOptimizerInterface
import de.evtalor.shrink.util.LogUtils
import de.evtalor.shrink.util.ZopfliFileSystemUtils

import org.gradle.api.Project

class ZopfliOptimizer implements PngOptimizerInterface {

    @Override
    void optimize(Project project, int compressionLevel, final int iterations, final String logLevel, File... files) {
        // This has to run before the loop so that the executable exists at the path every process
        // launches.
        ZopfliFileSystemUtils.copyZopfliToBuildFolder(project)

        files.each {
            def originalFileSize = it.length()
            def zopfliPath = ZopfliFileSystemUtils.getZopfliFilePath(project)
            // input and output are the same path, so the file is optimized in place
            Process process = new ProcessBuilder(zopfliPath, "-y", "--iterations=${iterations}", it.absolutePath, it.absolutePath).start()
            // Waiting is needed so the size read next reflects the rewritten file rather than a
            // partly written one.
            process.waitFor()
            def optimizedFileSize = it.length()
            LogUtils.logFileSizeDiff(originalFileSize, optimizedFileSize, it.absolutePath, logLevel)
        }
    }
}
