/*
 * Pairs a screen name with the class name that shows it.
 */
package app.model

data class PageInfo(
    val screenName: String,
    val className: String,
)
