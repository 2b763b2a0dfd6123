/*
 * Runs Debian's Gradle on a copy of the example's modules, with this build's plugin classes and
 * the real Android plugin on the build script's classpath, and checks what the tasks did.
 */
package de.evtalor.shrink

import com.googlecode.pngtastic.core.PngOptimizer
import org.junit.BeforeClass
import org.junit.Test

import java.nio.file.Files

import static org.junit.Assert.*

class ShrinkPluginTest {
    // Both fields are set once in shrinkExample and read by every test; output holds the merged
    // stdout and stderr of that single Gradle run.
    static File dir
    static String output

    // Yields the quoted code-source locations of this build's plugin classes and of Pngtastic,
    // joined for files(...) in a generated build script, e.g. "'/x/classes', '/y/pngtastic.jar'".
    static String classpath() {
        [ShrinkPlugin, PngOptimizer].collect { "'${it.protectionDomain.codeSource.location.path}'" }.join(', ')
    }

    // Runs the gradle found on the PATH with no daemon and reads all output before waitFor, so a
    // full pipe cannot stall it; the exit code is ignored and callers inspect the text.
    static String gradle(File projectDir, String... tasks) {
        def process = new ProcessBuilder(['gradle', '--no-daemon'] + tasks.toList())
                .directory(projectDir).redirectErrorStream(true).start()
        def text = process.inputStream.text
        process.waitFor()
        text
    }

    // Builds the expected bytes by running the tool in place on a temp copy, with the same path as
    // input and output, so the original file is left untouched.
    static byte[] run(List<String> command, File original) {
        def copy = File.createTempFile('expected', original.name)
        copy.bytes = original.bytes
        new ProcessBuilder(command + [copy.path, copy.path]).start().waitFor()
        copy.bytes
    }

    @BeforeClass
    static void shrinkExample() {
        dir = Files.createTempDirectory('example').toFile()
        // Build outputs are excluded so stale results from earlier runs cannot pass the checks.
        new AntBuilder().copy(todir: dir) { fileset(dir: 'example', excludes: '**/build/**') }
        new File(dir, 'build.gradle').text = """
            buildscript {
                repositories { maven { url 'file:///usr/share/maven-repo' }; mavenCentral() }
                dependencies {
                    classpath 'com.android.tools.build:gradle:debian'
                    classpath 'org.glassfish.jaxb:jaxb-runtime:2.3.3'
                    classpath files(${classpath()})
                }
            }"""
        // App overrides the defaults of 15 iterations and quality 84; lib switches to pngtastic
        // and silences per-file logging.
        new File(dir, 'app/build.gradle') << "shrink { pngIterations = 2; jpgQualityLevel = 90 }\n"
        new File(dir, 'lib/build.gradle') << "shrink { pngOptimizer = 'pngtastic'; logLevel = 'NONE' }\n"
        // Seeds the merged-resources directory, since no Android build runs to fill it for
        // shrinkDebug.
        new AntBuilder().copy(todir: new File(dir, 'app/build/intermediates/res/merged/debug')) {
            fileset(dir: new File(dir, 'app/src/main/res'))
        }
        // All three tasks share one Gradle run, and each test checks its outcome.
        output = gradle(dir, ':app:shrink', ':app:shrinkDebug', ':lib:shrink')
    }

    // Paths resolve against the working directory's untouched example, since Gradle worked on the
    // temp copy.
    File original(String path) { new File('example/app/src/main/res', path) }

    @Test
    void shrinkRunsZopfliAndGuetzliWithTheSettingsAndKeepsNinePatches() {
        def res = new File(dir, 'app/src/main/res')
        // Passing output as the message shows the Gradle log when the bytes differ.
        assertArrayEquals(output, run(['zopflipng', '-y', '--iterations=2'], original('drawable/gradient.png')),
                new File(res, 'drawable/gradient.png').bytes)
        assertArrayEquals(run(['guetzli', '--quality', '90'], original('drawable-hdpi/photo.jpg')),
                new File(res, 'drawable-hdpi/photo.jpg').bytes)
        assertArrayEquals(original('drawable/panel.9.png').bytes, new File(res, 'drawable/panel.9.png').bytes)
        assertTrue(output.contains("${res.path}/drawable-hdpi/icon.png: ${original('drawable-hdpi/icon.png').length()} -> "))
    }

    @Test
    void variantTaskShrinksTheMergedResources() {
        def merged = new File(dir, 'app/build/intermediates/res/merged/debug')
        ['drawable/gradient.png', 'drawable-hdpi/photo.jpg'].each {
            assertTrue(it, new File(merged, it).length() < original(it).length())
        }
        assertArrayEquals(original('drawable/panel.9.png').bytes, new File(merged, 'drawable/panel.9.png').bytes)
    }

    @Test
    void libraryUsesPngtasticAndLogsNothingAtLevelNone() {
        def png = new File(dir, 'lib/src/main/res/drawable/gradient.png')
        assertTrue(png.length() < original('drawable/gradient.png').length())
        // Groovy's == compares array contents; differing from zopflipng's default 15-iteration
        // result shows lib did not use zopfli.
        assertFalse(png.bytes == run(['zopflipng', '-y', '--iterations=15'], original('drawable/gradient.png')))
        assertFalse(output, output.contains('lib/src/main/res'))
    }

    @Test
    void moduleWithoutDrawablesConfigures() {
        def bare = Files.createTempDirectory('bare').toFile()
        // Leaving out lib's resources gives lib no drawables, so this checks that the tasks still
        // configure.
        new AntBuilder().copy(todir: bare) { fileset(dir: dir, excludes: '**/build/**, lib/src/main/res/**') }
        def text = gradle(bare, ':lib:tasks')
        assertTrue(text, text.contains('BUILD SUCCESSFUL'))
    }

    @Test
    void failsWithoutAndroidPlugin() {
        def plain = Files.createTempDirectory('plain').toFile()
        new File(plain, 'build.gradle').text = """
            buildscript { dependencies { classpath files(${classpath()}) } }
            apply plugin: 'de.evtalor.shrink'"""
        // The build script applies the plugin with no Android plugin, so the expected error must
        // appear in the output.
        assertTrue(gradle(plain, 'tasks').contains('Shrink plugin requires the Android plugin to be configured'))
    }
}
