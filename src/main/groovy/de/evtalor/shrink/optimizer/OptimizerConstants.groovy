/*
 * Names of the available optimizers and the default settings of the shrink extension. The log
 * levels are Pngtastic's logger levels: NONE, ERROR, INFO and DEBUG.
 */
package de.evtalor.shrink.optimizer

class OptimizerConstants {
    static final String ZOPFLI = 'zopfli'
    static final String PNGTASTIC = 'pngtastic'
    static final String GUETZLI = 'guetzli'

    static final int DEFAULT_PNG_ITERATIONS = 15
    static final int DEFAULT_JPG_QUALITY = 84
    static final String DEFAULT_LOG_LEVEL = 'INFO'
    static final String LOG_LEVEL_NONE = 'NONE'
}
