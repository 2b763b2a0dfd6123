/*
 * Checks that OptimizerFactory maps each type name to its implementation, and that
 * GuetzliOptimizer given a quality of 70 produces the same bytes as the guetzli command at quality
 * 84, using ShrinkPluginTest.run for the expected result.
 */
package de.evtalor.shrink.optimizer

import de.evtalor.shrink.ShrinkPluginTest
import de.evtalor.shrink.optimizer.impl.GuetzliOptimizer
import de.evtalor.shrink.optimizer.impl.PngtasticOptimizer
import de.evtalor.shrink.optimizer.impl.ZopfliOptimizer
import org.gradle.api.Project
import org.junit.Test

import java.nio.file.Files

import static org.junit.Assert.*

class OptimizerTest {
    def factory = OptimizerFactory.INSTANCE

    @Test
    void factoryPicksOptimizerByTypeName() {
        assertTrue(factory.getPngOptimizer(OptimizerConstants.ZOPFLI) instanceof ZopfliOptimizer)
        assertTrue(factory.getPngOptimizer(OptimizerConstants.PNGTASTIC) instanceof PngtasticOptimizer)
        assertTrue(factory.getJpgOptimizer(OptimizerConstants.GUETZLI) instanceof GuetzliOptimizer)
    }

    @Test
    void guetzliRaisesQualityBelow84To84() {
        def buildDir = Files.createTempDirectory('build').toFile()
        def jpg = new File(buildDir, 'photo.jpg')
        def original = new File('example/app/src/main/res/drawable-hdpi/photo.jpg')
        jpg.bytes = original.bytes
        // The map coerced to Project supplies only getBuildDir, pointing at the temp directory; 70
        // is the requested quality and 'NONE' turns logging off.
        new GuetzliOptimizer().optimize([getBuildDir: { buildDir }] as Project, 70, 'NONE', jpg)
        assertArrayEquals(ShrinkPluginTest.run(['guetzli', '--quality', '84'], original), jpg.bytes)
    }
}
