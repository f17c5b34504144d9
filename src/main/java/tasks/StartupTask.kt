package tasks

/**
 * Work that runs once the application has started.
 */
object StartupTask {

    var hasRun = false
        private set

    fun run() {
        hasRun = true
    }
}
