/*
 * Provides the release step that StidAccessManager.destroy calls to end the STID session.
 */
package eu.dralania.sharryaccess.manager.stid

object StidSessionReleaser {
    fun release() {
    }
}
