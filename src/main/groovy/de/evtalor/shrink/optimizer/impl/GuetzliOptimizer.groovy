/*
 * Shrinks JPEG files in place by running a Guetzli executable, copied into the project's build
 * folder before any file is processed, once per file, and logs each file's size before and after.
 */
package de.evtalor.shrink.optimizer.impl

import de.evtalor.shrink.optimizer.JpgOptimizerInterface
import de.evtalor.shrink.util.GuetzliFileSystemUtils
import de.evtalor.shrink.util.LogUtils

import org.gradle.api.Project

/**
 * Wrapper for the Guetzli JPEG encoder.
 */
public class GuetzliOptimizer implements JpgOptimizerInterface {
    @Override
    void optimize(Project project, int qualityLevel, String logLevel, File... files) {
        GuetzliFileSystemUtils.copyGuetzliToBuildFolder(project)
        files.each {
            def originalFileSize = it.length()
            // Quality is raised to at least 84
            if (qualityLevel < 84) {
                // Assigning the parameter keeps the floor for every later file too; a request of
                // 70 runs each file at 84.
                qualityLevel = 84
            }
            def process = new ProcessBuilder(GuetzliFileSystemUtils.getGuetzliFilePath(project),
                    "--quality",
                    "$qualityLevel",
                    it.absolutePath,
                    it.absolutePath).start()
            // Blocks until the encoder exits, so the size read next reflects the overwritten file.
            process.waitFor()
            def optimizedFileSize = it.length()
            LogUtils.logFileSizeDiff(originalFileSize, optimizedFileSize, it.absolutePath, logLevel)
        }
    }
}
