/*
 * Rebuilds the multipart VOD screen's arguments as a typed object holding one required
 * ContentDetails, read from either a Bundle or a SavedStateHandle under the key "content". Both
 * factories run the same checks in the same order: the key must be present, ContentDetails must be
 * Parcelable or Serializable, and the stored value must be non-null. Each failed check throws
 * before any object is built, so a returned instance always holds non-null content.
 */
package saas.ott.smarttv.ui.multipart_vod.view

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import saas.ott.smarttv.ui.details.model.ContentDetails

data class MultipartVodFragmentArgs(
    val content: ContentDetails
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MultipartVodFragmentArgs {
            // Setting the class loader first lets the bundle unparcel ContentDetails with the
            // app's classes; the SavedStateHandle path below has no such step.
            bundle.classLoader = MultipartVodFragmentArgs::class.java.classLoader
            val __content : ContentDetails?
            if (bundle.containsKey("content")) {
                // This tests the class, not the stored value, so it gives the same answer on every
                // call; only a type that is neither Parcelable nor Serializable reaches the
                // UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(ContentDetails::class.java) ||
                    Serializable::class.java.isAssignableFrom(ContentDetails::class.java)) {
                    __content = bundle.get("content") as ContentDetails?
                } else {
                    throw UnsupportedOperationException(ContentDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"content\" is missing and does not" +
                        " have an android:defaultValue")
            }
            // A key that is present but holds null passes the containsKey test, so null must be
            // caught separately here.
            if (__content == null) {
                throw IllegalArgumentException("Argument \"content\" is marked as non-null but was " +
                        "passed a null value.")
            }
            return MultipartVodFragmentArgs(__content)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MultipartVodFragmentArgs {
            val __content : ContentDetails?
            if (savedStateHandle.contains("content")) {
                if (Parcelable::class.java.isAssignableFrom(ContentDetails::class.java) ||
                    Serializable::class.java.isAssignableFrom(ContentDetails::class.java)) {
                    __content = savedStateHandle.get<ContentDetails?>("content")
                } else {
                    throw UnsupportedOperationException(ContentDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"content\" is missing and does not" +
                        " have an android:defaultValue")
            }
            if (__content == null) {
                throw IllegalArgumentException("Argument \"content\" is marked as non-null but was " +
                        "passed a null value")
            }
            return MultipartVodFragmentArgs(__content)
        }
    }
}
