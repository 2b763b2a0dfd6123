/*
 * Registers Gradle tasks that shrink drawable images in an Android application or library module,
 * and fails for any other kind of project. It creates a "shrink" extension that holds the
 * settings. It adds one ShrinkTask per build variant, working on that variant's merged resources.
 * It also adds a plain "shrink" task, working on the source resource directory it finds by
 * scanning the project. Every task copies its PNG, JPG-quality and log settings from the
 * extension, and always uses GUETZLI for JPG.
 */
package de.evtalor.shrink

import com.android.build.gradle.api.BaseVariant

import de.evtalor.shrink.extension.ShrinkExtension
import de.evtalor.shrink.task.ShrinkTask

import org.gradle.api.DomainObjectCollection
import org.gradle.api.Plugin
import org.gradle.api.Project
import de.evtalor.shrink.optimizer.OptimizerConstants

class ShrinkPlugin implements Plugin<Project> {

    @Override
    void apply(Project project) {
        if (project.plugins.hasPlugin('com.android.application')) {
            applyAndroid(project, project.android.applicationVariants)
        } else if (project.plugins.hasPlugin('com.android.library')) {
            applyAndroid(project, project.android.libraryVariants)
        } else {
            throw new IllegalArgumentException('Shrink plugin requires the Android plugin to be configured')
        }
    }

    private static void applyAndroid(Project project, DomainObjectCollection<BaseVariant> variants) {
        def pluginName = 'shrink'
        // Each task reads its settings from this single per-project extension instance.
        project.extensions.create(pluginName, ShrinkExtension)
        ShrinkExtension extension = project.extensions[pluginName]
        // all() runs for variants that already exist and for any added later, so variant "debug"
        // yields a task named shrinkDebug.
        variants.all { variant ->
            def variantName = variant.name.capitalize()
            project.tasks.create(pluginName + "$variantName", ShrinkTask) {
                it.description = 'Shrink drawables in your application'
                it.module = project.name
                it.pngOptimizerType = extension.pngOptimizer
                it.pngCompressionLevel = extension.pngCompressionLevel
                it.pngIterations = extension.pngIterations
                it.jpgOptimizerType = OptimizerConstants.GUETZLI
                it.jpgQualityLevel = extension.jpgQualityLevel
                it.logLevel = extension.logLevel
                // Variant tasks shrink the merged resource output, not the source files.
                it.resourcesDir = variant.mergeResources.outputDir
            }
        }

        def projectResDir = getProjectResourceDir(project)

        // Add the "shrink" task once the project has been evaluated
        project.afterEvaluate {
            // Created only after evaluation, so it sees extension values set in the build script.
            project.tasks.create(pluginName, ShrinkTask) {
                it.description = 'Shrink drawables in your application'
                it.module = project.name
                it.pngOptimizerType = extension.pngOptimizer
                it.pngCompressionLevel = extension.pngCompressionLevel
                it.pngIterations = extension.pngIterations
                it.jpgOptimizerType = OptimizerConstants.GUETZLI
                it.jpgQualityLevel = extension.jpgQualityLevel
                it.logLevel = extension.logLevel
                it.resourcesDir = projectResDir
            }
        }
    }

    // Finds the drawable directories below the project and returns the resource dir that contains them
    private static getProjectResourceDir(Project project) {
        FilenameFilter filter = new FilenameFilter() {
            @Override
            boolean accept(File path, String filename) {
                // path is the directory being listed, not the entry, so every child of a matching
                // directory is accepted.
                if (path.isDirectory() && path.absolutePath.contains("src/main/res/drawable")) {
                    return true
                }
                return false
            }
        }

        File[] drawableFiles = []
        // Walks all subdirectories; the last directory with matching entries wins.
        project.projectDir.eachDirRecurse { dir ->
            File[] filteredList = dir.listFiles(filter)
            if (filteredList.size() > 0) {
                drawableFiles = filteredList
            }
        }
        // A file in src/main/res/drawable-hdpi resolves to src/main/res. If nothing matched, there
        // is no resource dir.
        return drawableFiles ? drawableFiles.first().getParentFile().getParentFile() : null
    }
}
