package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Tur degerine gore iki bekleme sinyalinden birini bekleyen askiya alinabilir gorev.
 */
class ContinuationLambda(private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Kind 0 waits on the primary signal, and any other value waits on the secondary.
        when (kind) {
            0 -> NotificationHelper.primarySignal.await()
            else -> NotificationHelper.secondarySignal.await()
        }
    }
}
