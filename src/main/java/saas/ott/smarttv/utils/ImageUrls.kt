/*
 * Returns an image URL by passing a fixed type key, THUMB_LANDSCAPE or HERO_TV, to findImageUrl; a
 * null list gives null without calling it.
 */
package saas.ott.smarttv.utils

import extensions.findImageUrl
import saas.ott.smarttv.ui.home.model.ImageItem

abstract class ImageUrls {

    companion object {

        @JvmStatic
        fun getImageLandscape(imageList: List<ImageItem>?): String? {
            return imageList?.findImageUrl("THUMB_LANDSCAPE")
        }

        @JvmStatic
        fun getImageLandscapeBanner(imageList: List<ImageItem>?): String? {
            return imageList?.findImageUrl("HERO_TV")
        }
    }
}
