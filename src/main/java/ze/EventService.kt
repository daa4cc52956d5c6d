package ze

import androidx.navigation.fragment.FragmentNavigator

/** Opens an event's detail from a list card (the shell's router implements it). */
interface EventService {
    fun openEventDetail(id: Long, screenType: String?, position: Int, extras: FragmentNavigator.Extras?)
}
