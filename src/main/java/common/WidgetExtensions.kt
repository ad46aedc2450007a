package common

import content.ContentItemChecks
import saas.ott.smarttv.ui.home.model.Widget

/**
 * A widget the home page can show: a valid rail or banner selector.
 */
fun Widget?.isSupported(): Boolean =
    ContentItemChecks.isValidWidget(this) && ContentItemChecks.isSelectorWidget(this) &&
        this?.widgetType?.uppercase() in setOf(
            "RAIL_SELECTOR", "RAIL_SELECTOR_LANDSCAPE", "RAIL_SELECTOR_PORTRAIT", "BANNER_SELECTOR"
        )

/**
 * A widget whose items came with the page; one without them is filled later from its source api.
 */
fun Widget?.isComplete(): Boolean = this?.source?.contents != null
