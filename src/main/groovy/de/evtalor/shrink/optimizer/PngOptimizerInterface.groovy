/*
 * Contract for optimizing PNG files, given a compression level, iterations and a log level.
 */
package de.evtalor.shrink.optimizer

import org.gradle.api.Project

public interface PngOptimizerInterface {
    void optimize(Project project, int compressionLevel, int iterations, String logLevel, File... files)
}
