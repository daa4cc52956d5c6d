/*
 * Version type built on Kotlin metadata's BinaryVersion. It adds a fixed 1.0.7 threshold check and
 * a reader that builds a version from a binary stream.
 */
package app.version

import java.io.DataInputStream
import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion

public class AppVersion : BinaryVersion {
    public constructor(vararg numbers: Int) : super(*numbers)

    public fun isAtLeastV1_0_7(): Boolean = isAtLeast(V1_0_7)

    public companion object {
        public val V1_0_7: AppVersion = AppVersion(1, 0, 7)

        public val EMPTY: AppVersion = AppVersion()

        // Reads a count followed by that many version numbers
        public fun readFrom(stream: InputStream): AppVersion {
            val data = DataInputStream(stream)
            // A count of 0 or less gives an empty range, so nothing more is read. A stream of ints
            // 3, 1, 0, 7 yields AppVersion(1, 0, 7).
            val numbers = (1..data.readInt()).map { data.readInt() }
            return AppVersion(*numbers.toIntArray())
        }
    }
}
