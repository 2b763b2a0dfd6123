/*
 * Contract for optimizing PNG files, taking iteration and pass counts plus a log level.
 */
package de.evtalor.shrink.optimizer

import org.gradle.api.Project

public interface PngOptimizerInterface {
    void optimize(Project project, int iterations, int passes, String logLevel, File... file)
}
