package contentutils

import content.ContentCategory
import content.ContentItemChecks
import extensions.findImageUrl
import saas.ott.smarttv.ui.home.model.ContentItem

/** Card routes of a content item, by its API type. */
fun ContentItem?.isWebPage(): Boolean = ContentItemChecks.isOfType(this, ContentCategory.WEB_PAGE)

fun ContentItem?.isContent(): Boolean = ContentItemChecks.isContent(this)

/** A program card: it opens the last watched episode. */
fun ContentItem?.isWatchlist(): Boolean = ContentItemChecks.isProgram(this)

fun ContentItem?.isChannel(): Boolean = ContentItemChecks.isChannel(this)

fun ContentItem?.isSportEvent(): Boolean = ContentItemChecks.isOfType(this, ContentCategory.SPORT_EVENT)

/** A content selector card, or the "see all" card (id "-1") that ends a long row. */
fun ContentItem?.isContentSelector(): Boolean =
    this?.id == "-1" || ContentItemChecks.isOfType(this, ContentCategory.CONTENT_SELECTOR)

/** The banner image, shown blurred behind the page. */
fun ContentItem?.getBackgroundImageUrl(): String? =
    this?.images?.findImageUrl("HERO_TV") ?: this?.images?.findImageUrl("THUMB_LANDSCAPE")
