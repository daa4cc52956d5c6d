package androidx.navigation

import android.os.Bundle
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * State holder for a back stack of [NavBackStackEntry]s and the entries whose transitions
 * are in progress.
 *
 * [backStack] and [transitionsInProgress] are exposed as observable [StateFlow]s.
 */
public abstract class NavigatorState {
    /**
     * A fair lock hands the lock to waiting threads in arrival order. push and pop hold it so
     * their read-then-write of the back stack cannot interleave.
     */
    private val lock = ReentrantLock(true)
    private val mutableBackStack = MutableStateFlow(listOf<NavBackStackEntry>())
    private val mutableTransitionsInProgress = MutableStateFlow(emptySet<NavBackStackEntry>())

    /**
     * The back stack managed by this state holder.
     */
    val backStack: StateFlow<List<NavBackStackEntry>> = mutableBackStack.asStateFlow()

    /**
     * Transitions currently in progress.
     */
    val transitionsInProgress: StateFlow<Set<NavBackStackEntry>> = mutableTransitionsInProgress
        .asStateFlow()

    /**
     * Creates a [NavBackStackEntry] for [destination] with the given [arguments].
     */
    public abstract fun createBackStackEntry(
        destination: NavDestination,
        arguments: Bundle?
    ): NavBackStackEntry

    /**
     * Adds [entry] to the transitions in progress.
     *
     * @param entry NavBackStackEntry to add
     */
    public open fun e(entry: NavBackStackEntry) {
        // Set addition means an entry already in progress is not added a second time.
        mutableTransitionsInProgress.value = mutableTransitionsInProgress.value + entry
    }

    /**
     * Push [backStackEntry] onto the back stack.
     *
     * @param backStackEntry entry to add
     */
    public open fun push(backStackEntry: NavBackStackEntry) {
        lock.withLock {
            mutableBackStack.value = mutableBackStack.value + backStackEntry
        }
    }

    /**
     * Replaces the last entry of the back stack with [backStackEntry].
     *
     * @param backStackEntry entry that takes the place of the last one
     */
    public open fun f(backStackEntry: NavBackStackEntry) {
        // Throws NoSuchElementException when the back stack is empty.
        lock.withLock {
            mutableBackStack.value =
                mutableBackStack.value
                    .minus(mutableBackStack.value.last())
                    .plus(backStackEntry)
        }
    }

    /**
     * Pop the back stack until the given [popUpTo] [NavBackStackEntry].
     *
     * @param popUpTo entry for the destination to pop to
     */
    public open fun pop(popUpTo: NavBackStackEntry, inclusive: Boolean) {
        lock.withLock {
            // Keeps the entries before the first one equal to popUpTo, and popUpTo itself when not
            // inclusive. If popUpTo is not on the stack, the whole stack is kept.
            val newList = backStack.value.takeWhile { it != popUpTo } +
                backStack.value.filter { it == popUpTo && !inclusive }.take(1)
            mutableBackStack.value = newList
        }
    }

    /**
     * Flag set by callers; not read within this class.
     */
    public var d = false
}
