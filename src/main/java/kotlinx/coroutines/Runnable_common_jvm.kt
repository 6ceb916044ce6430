package kotlinx.coroutines

/** Logs the lazily built [message] under [tag]. */
public inline fun log(tag: String, message: () -> String) { CoroutineLogger.log(tag, message) }
