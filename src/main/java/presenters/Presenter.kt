package presenters

/** A screen's presenter, kept in its view model: start loads the screen's data. */
interface Presenter {
    fun start()
}
