/*
 * Locates and installs the zopflipng executable for the host platform under build/zopfli, like
 * GuetzliFileSystemUtils does for guetzli: the copy method extracts the classpath resource under
 * /zopfli/ there, once, and marks it executable.
 */
package de.evtalor.shrink.util

import org.gradle.api.Project
import org.gradle.internal.os.OperatingSystem

class ZopfliFileSystemUtils {

    static def getZopfliFilename() {
        def os = OperatingSystem.current()
        if (os.isMacOsX()) {
            'zopfli_darwin_x86-64'
        } else if (os.isWindows()) {
            'zopfli_windows.exe'
        } else if (os.isUnix()) {
            'zopfli_linux_x86-64'
        } else {
            throw new IllegalArgumentException("OS not supported")
        }
    }

    static def getZopfliFilePath(Project project) {
        new File(project.buildDir, "zopfli" + File.separator + getZopfliFilename()).absolutePath
    }

    static copyZopfliToBuildFolder(Project project) {
        def zopfliFile = new File(getZopfliFilePath(project))
        if (!zopfliFile.parentFile.exists()) {
            zopfliFile.parentFile.mkdirs()
            zopfliFile.bytes = ZopfliFileSystemUtils.getResourceAsStream("/zopfli/$zopfliFile.name").bytes
            zopfliFile.setExecutable(true)
        }
    }
}
