/*
 * Picks the optimizer implementation for a type name from OptimizerConstants.
 */
package de.evtalor.shrink.optimizer

import de.evtalor.shrink.optimizer.impl.GuetzliOptimizer
import de.evtalor.shrink.optimizer.impl.PngtasticOptimizer
import de.evtalor.shrink.optimizer.impl.ZopfliOptimizer

/**
 * A single-constant enum, so callers reach the factory through INSTANCE.
 */
enum OptimizerFactory {
    INSTANCE

    /**
     * Groovy's switch matches the untyped type against each constant name and builds a new
     * optimizer on every call. A name with no case falls past the switch to the exception.
     */
    PngOptimizerInterface getPngOptimizer(def type) {
        switch (type) {
            case OptimizerConstants.ZOPFLI: return new ZopfliOptimizer()
            case OptimizerConstants.PNGTASTIC: return new PngtasticOptimizer()
        }
        throw new IllegalArgumentException("Unknown PNG optimizer: $type")
    }

    JpgOptimizerInterface getJpgOptimizer(def type) {
        // Guetzli is the only JPG implementation; any other name, null included, reaches the
        // throw.
        if (type == OptimizerConstants.GUETZLI) {
            return new GuetzliOptimizer()
        }
        throw new IllegalArgumentException("Unknown JPG optimizer: $type")
    }
}
