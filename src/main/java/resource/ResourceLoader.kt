package resource

import java.io.InputStream

class ResourceLoader {

    /**
     * Open the resource on the given path into an input stream.
     */
    fun openResource(path: String): InputStream? {
        val classLoader = ResourceLoader::class.java.classLoader
            ?: return ClassLoader.getSystemResourceAsStream(path)
        // Returns null when the resource does not exist.
        val url = classLoader.getResource(path) ?: return null
        val connection = url.openConnection().apply {
            // Caches are turned off so that a fresh stream is opened each time. The caller must
            // close the stream.
            useCaches = false
        }
        return connection.getInputStream()
    }
}
