/*
 * Contract for optimizing any number of JPEG files of a Gradle project at a given quality.
 */
package de.evtalor.shrink.optimizer

import org.gradle.api.Project

public interface JpgOptimizerInterface {
    void optimize(Project project, int quality, String logLevel, File... files)
}
