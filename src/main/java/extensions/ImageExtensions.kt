package extensions

import saas.ott.smarttv.ui.home.model.ImageItem

/**
 * The location of the first image whose code matches (ignoring case), or null.
 */
fun List<ImageItem>.findImageUrl(code: String): String? =
    firstOrNull { it.code.equals(code, ignoreCase = true) }?.location
