/*
 * Gives the ids of the mobile keys listed through f_2, and holds a private routine that turns
 * packed int arrays back into strings with a 16-round Feistel pass. getKeyIds prints any
 * exception's stack trace and returns what it collected so far, possibly an empty list.
 * decryptString writes BlockCipher's shared index, left and right fields, so it runs entirely
 * under BlockCipher.lock.
 */
package lorvotor

import com.hid.origo.api.OrigoMobileKey
import com.hid.origo.api.f_2

import cipher.BlockCipher

object MobileKeyList {
    @JvmStatic
    fun getKeyIds(): List<String> {
        val mobileKeyIds = mutableListOf<String>()
        try {
            // A key whose b().b() is null adds an empty string, so the list keeps one entry per
            // listed key.
            f_2.g().j().listLorvoTor().forEach { key: OrigoMobileKey ->
                mobileKeyIds.add(key.b().b() ?: "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mobileKeyIds
    }

    /**
     * Decodes a string stored as packed ints, two chars per int, using the Feistel rounds of [BlockCipher].
     */
    private fun decryptString(intArray: IntArray, len: Int): String {
        synchronized(BlockCipher.lock) {
            BlockCipher.index = 0
            val charArray = CharArray(4)
            val charArray2 = CharArray(intArray.size * 2)
            // The clone goes to schedule, so keySchedule keeps its values between calls; entries
            // 16 and 17 are read after the rounds.
            val tempArray = keySchedule.clone()
            // Each pass takes two ints, one 64-bit block as four 16-bit chars, so index advances
            // by 2 and output slots start at index * 2.
            while (BlockCipher.index < intArray.size) {
                // Example: 0x00410042 splits into 0x0041 via shr 16 and 0x0042 via toChar
                // truncating to the low 16 bits.
                charArray[0] = (intArray[BlockCipher.index] shr 0x10).toChar()
                charArray[1] = intArray[BlockCipher.index].toChar()
                charArray[2] = (intArray[BlockCipher.index + 1] shr 0x10).toChar()
                charArray[3] = intArray[BlockCipher.index + 1].toChar()

                BlockCipher.left = (charArray[0].toInt() shl 0x10) + charArray[1].toInt()
                BlockCipher.right = (charArray[2].toInt() shl 0x10) + charArray[3].toInt()

                BlockCipher.schedule(tempArray)

                for (i in 0..15) {
                    BlockCipher.left = (BlockCipher.left xor tempArray[i])
                    BlockCipher.right = (BlockCipher.right xor BlockCipher.round(BlockCipher.left))
                    // These three xors swap left and right, the half swap after each round.
                    BlockCipher.left = (BlockCipher.left xor BlockCipher.right)
                    BlockCipher.right = (BlockCipher.left xor BlockCipher.right)
                    BlockCipher.left = (BlockCipher.left xor BlockCipher.right)
                }
                // Undoes the last round's swap, then xors in entries 16 and 17.
                BlockCipher.left = BlockCipher.left xor BlockCipher.right
                BlockCipher.right = BlockCipher.left xor BlockCipher.right
                BlockCipher.left = BlockCipher.left xor BlockCipher.right
                BlockCipher.right = BlockCipher.right xor tempArray[16]
                BlockCipher.left = BlockCipher.left xor tempArray[17]

                // ushr keeps the top half unsigned, so a negative int still gives its correct
                // upper 16 bits.
                charArray[0] = (BlockCipher.left ushr 0x10).toChar()
                charArray[1] = BlockCipher.left.toChar()
                charArray[2] = (BlockCipher.right ushr 0x10).toChar()
                charArray[3] = BlockCipher.right.toChar()
                BlockCipher.schedule(tempArray)
                charArray2[BlockCipher.index * 2 + 0] = charArray[0]
                charArray2[BlockCipher.index * 2 + 1] = charArray[1]
                charArray2[BlockCipher.index * 2 + 2] = charArray[2]
                charArray2[BlockCipher.index * 2 + 3] = charArray[3]

                BlockCipher.index += 2
            }
            // len cuts the result, since charArray2 holds two chars per input int.
            return String(charArray2, 0, len)
        }
    }

    // Round keys used by decryptString (placeholder values).
    private val keySchedule = IntArray(18)
}
