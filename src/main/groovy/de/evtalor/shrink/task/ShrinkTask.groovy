/*
 * Gradle task that compresses the PNG and JPEG images under a resources directory, using
 * optimizers picked by the configured type names. For each out-of-date input, a directory has its
 * drawable subfolders scanned and batched by format, while a single changed image goes straight to
 * the matching optimizer. The format is decided from the path alone.
 */
package de.evtalor.shrink.task

import de.evtalor.shrink.optimizer.JpgOptimizerInterface
import de.evtalor.shrink.optimizer.OptimizerFactory
import de.evtalor.shrink.optimizer.PngOptimizerInterface
import groovy.io.FileType
import org.gradle.api.DefaultTask
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.InputDirectory
import org.gradle.api.tasks.TaskAction
import org.gradle.api.tasks.incremental.IncrementalTaskInputs

public class ShrinkTask extends DefaultTask {
    @Input def module
    @Input def pngOptimizerType
    @Input int pngCompressionLevel
    @Input int pngIterations
    @Input def jpgOptimizerType
    @Input def jpgQualityLevel
    @InputDirectory def resourcesDir
    String logLevel

    @TaskAction
    void optimize(IncrementalTaskInputs inputs) {
        println ":$module:$name"
        // Runs once per changed or added input; anything that is neither a directory nor a
        // recognised image is skipped.
        inputs.outOfDate {
            def changedFile = it.file
            if (changedFile.isDirectory()) {
                // This return only leaves the closure for this input, so later inputs are still
                // handled.
                return optimizeDirectory(changedFile)
            }

            def filePath = changedFile.absolutePath
            if (isPngFile(filePath)) {
                return optimizePngFiles(changedFile)
            }
            else if (isJpgFile(filePath)) {
                return optimizeJpgFiles(changedFile)
            }
        }
    }

    def optimizeDirectory(File directory) {
        // Only the drawable resource folders (drawable, drawable-hdpi, ...) are processed
        directory.eachFileMatch(~/drawable(.)*/) {
            // The lists are fresh for each drawable folder, so every folder gets its own optimizer
            // call per format.
            def  pngImageFiles = []
            def  jpgImageFiles = []
            it.eachFile(FileType.FILES) { drawable ->
                if (isPngFile(drawable.absolutePath)) {
                    pngImageFiles << drawable
                } else if (isJpgFile(drawable.absolutePath)) {
                    jpgImageFiles << drawable
                }
            }
            if (pngImageFiles) {
                optimizePngFiles(pngImageFiles as File[])
            }
            if (jpgImageFiles) {
                return optimizeJpgFiles(jpgImageFiles as File[])
            }
        }
    }

    def optimizePngFiles(def pngImageFiles) {
        PngOptimizerInterface pngOptimizer = OptimizerFactory.INSTANCE.getPngOptimizer(pngOptimizerType)
        return pngOptimizer.optimize(project, pngCompressionLevel, pngIterations, logLevel, pngImageFiles)
    }

    def optimizeJpgFiles(def jpgImageFiles){
        JpgOptimizerInterface jpgOptimizer = OptimizerFactory.INSTANCE.getJpgOptimizer(jpgOptimizerType)
        return jpgOptimizer.optimize(project, jpgQualityLevel, logLevel, jpgImageFiles)
    }

    // Nine-patch images are left untouched
    boolean isPngFile(def filePath) {
        def ninePatchFileEnding = '.9.png'
        // =~ used as a boolean is true if the pattern is found anywhere in the path and is
        // case-sensitive, so "icon.9.png" is rejected and "photo.PNG" is not matched.
        return (filePath =~ /.*\.png/) && !filePath.contains(ninePatchFileEnding)
    }

    boolean isJpgFile(def filePath) {
        return (filePath =~ /.*\.jpg/) || (filePath =~ /.*\.jpeg/)
    }
}
