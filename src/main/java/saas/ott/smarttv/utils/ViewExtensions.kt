/*
 * Holds Kotlin extension helpers for views and contexts. @JvmStatic exposes most of them to Java
 * as static methods, with the view or context as the first argument. They share no state;
 * withLocale is the one with a global effect, since it changes the JVM default locale.
 */
package saas.ott.smarttv.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import androidx.transition.Slide
import androidx.transition.TransitionManager
import java.util.Locale

object ViewExtensions {

    // A null color clears the tint
    @JvmStatic
    fun AppCompatImageView.setImageTint(tintColor: Int?) {
        tintColor?.let {
            ImageViewCompat.setImageTintMode(this, PorterDuff.Mode.SRC_ATOP)
            ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(tintColor))
        } ?: ImageViewCompat.setImageTintList(this, null)
    }


    @JvmStatic
    fun TextView.hideIfEmpty(): Boolean {
        val isVisible = !TextUtils.isEmpty(text)
        if (!isVisible)
            visibility = View.GONE
        return isVisible
    }

    @JvmStatic
    fun Context.withLocale(language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)

        // The returned context carries the new locale and its layout direction, such as
        // right-to-left where the language uses it; callers must use that context rather than the
        // receiver.
        val config = resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)

        return createConfigurationContext(config)
    }


    @JvmStatic
    fun View.animateVisibility(visible: Boolean, duration: Long = 300) {
        // The view slides in from, or out to, the right edge. The cast requires the parent to be a
        // ViewGroup, and a view with no parent fails the cast.
        val transition = Slide(Gravity.RIGHT).apply {
            setDuration(duration)
            addTarget(this@animateVisibility)
        }
        TransitionManager.beginDelayedTransition(
            parent as ViewGroup,
            transition
        )
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun booleanOrFalse(value: Boolean?): Boolean {
        return value ?: false
    }
}
