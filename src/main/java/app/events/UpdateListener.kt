/*
 * Single-callback interface whose onUpdate takes no arguments and returns nothing.
 */
package app.events

interface UpdateListener {
    fun onUpdate()
}
