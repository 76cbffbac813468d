package app.auth.prompt

/** How a list load was started: the first load, a pull to refresh, or loading the next page. */
enum class LoadMode {
    FIRST, PULL, MORE
}

/** A page request: page number from 1, page size and the total the server reported. */
class Page {
    var page = 1
    var limit = 20
    var total = 0

    fun hasNextPage() = page * limit < total
}

/** One choice of a scan filter: whether it is selected, its label and the value it filters by. */
class FilterCondition<T>(var selected: Boolean, val name: String, private val value: T) {
    fun value() = value
}
