package contentselector

/**
 * Presenter of the content selector screen.
 */
interface ContentSelectorContract {
    fun getContentSelector(slug: String, offset: Int)
}
