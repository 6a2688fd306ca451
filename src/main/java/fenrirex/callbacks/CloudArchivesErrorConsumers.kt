/*
 * Adapts RxJava error callbacks to the archive listeners. One base consumer turns any Throwable
 * into an onFailed call, and the three subclasses only bind it to their listener's onFailed by
 * method reference.
 */
package fenrirex.callbacks

import com.talmevik.fenrirex.listener.ReadCloudArchivesListener
import com.talmevik.fenrirex.listener.RemoveCloudArchivesListener
import com.talmevik.fenrirex.listener.SaveCloudArchivesListener
import io.reactivex.rxjava3.functions.Consumer

/**
 * A request that fails (no connection, an HTTP error, a missing file, an unreadable answer)
 * reaches the listener's onFailed with code -2 and the error's message.
 */
abstract class CloudArchivesErrorConsumer(private val onFailed: (Int, String?) -> Unit) : Consumer<Throwable> {
    /**
     * A throwable with a null message falls back to toString, so the message passed on is never
     * null; for example, a bare IOException gives java.io.IOException.
     */
    override fun accept(error: Throwable) = onFailed(-2, error.message ?: error.toString())
}

class ReadCloudArchivesErrorConsumer(listener: ReadCloudArchivesListener) : CloudArchivesErrorConsumer(listener::onFailed)

class RemoveCloudArchivesErrorConsumer(listener: RemoveCloudArchivesListener) : CloudArchivesErrorConsumer(listener::onFailed)

class SaveCloudArchivesErrorConsumer(listener: SaveCloudArchivesListener) : CloudArchivesErrorConsumer(listener::onFailed)
