package links

/** Gets the target of a link tapped in a text. */
interface LinkHandler {
    fun onLinkClicked(linkAction: String)
}
