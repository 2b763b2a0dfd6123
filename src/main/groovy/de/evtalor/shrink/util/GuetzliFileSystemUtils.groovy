/*
 * Locates and installs the guetzli executable for the host platform under the project's build
 * directory. The filename is picked from the OS and, on Windows, the CPU architecture. The full
 * path joins build/guetzli with that name, and the copy method extracts the matching classpath
 * resource there and marks it executable.
 */
package de.evtalor.shrink.util

import org.apache.tools.ant.taskdefs.condition.Os
import org.gradle.api.Project
import org.gradle.internal.os.OperatingSystem

class GuetzliFileSystemUtils {

    static def getGuetzliDirectory(Project project) {
        new File(getGuetzliDirectoryPath(project))
    }

    static def getGuetzliFilename(Project project) {
        // macOS is tested first so that it gets the darwin binary even though it is also
        // Unix-like.
        if  (OperatingSystem.current().isMacOsX()) {
            'guetzli_darwin_x86-64'
        } else if (OperatingSystem.current().isWindows()) {
            (Os.isArch("amd64") || Os.isArch("ia64")) ? 'guetzli_windows_x86-64.exe' : 'guetzli_windows_x86.exe'
        } else if (OperatingSystem.current().isUnix()) {
            'guetzli_linux_x86-64'
        } else {
            // Any other OS fails here, so the path and copy methods throw as well.
            throw new IllegalArgumentException("OS not supported")
        }
    }

    static def getGuetzliFilePath(Project project) {
        getGuetzliDirectoryPath(project) + File.separator + getGuetzliFilename(project)
    }

    private static def getGuetzliDirectoryPath(Project project) {
        project.buildDir.absolutePath + File.separator + "guetzli"
    }

    static copyGuetzliToBuildFolder(Project project) {
        def guetzliFileDir = getGuetzliDirectory(project)
        // Only the directory's existence is checked; if it already exists, nothing is copied and
        // null is returned.
        if (!guetzliFileDir.exists()) {
            guetzliFileDir.mkdirs()
            def guetzliFilename = getGuetzliFilename(project)
            def guetzliFile = new File(getGuetzliFilePath(project))
            new FileOutputStream(guetzliFile).withStream {
                def guetzliResource = "/guetzli/$guetzliFilename"
                def stream = GuetzliFileSystemUtils.getResourceAsStream(guetzliResource)
                it.write(stream.bytes)
            }
            guetzliFile.setExecutable(true)
        } else {
            null
        }
    }
}
