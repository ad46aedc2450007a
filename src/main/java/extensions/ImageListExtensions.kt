package extensions

import saas.ott.smarttv.ui.home.model.ImageItem

/**
 * Location of the first image with the given code (e.g. "THUMB_LANDSCAPE"), or null.
 */
fun List<ImageItem>.findImageUrl(code: String): String? =
    firstOrNull { it.code == code }?.location
