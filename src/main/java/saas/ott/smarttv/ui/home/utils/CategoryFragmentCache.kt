package saas.ott.smarttv.ui.home.utils

import android.content.Context
import androidx.fragment.app.Fragment
import navigation.OnPageChangeListener
import saas.ott.smarttv.ui.home.view.category.CategoryFragment

/**
 * Cache of category fragments, so that switching back to a category returns the fragment
 * that was created for it first.
 */
object CategoryFragmentCache {

    /**
     * The list keeps every fragment created since the last clear, including repeats for the same
     * category.
     */
    private var fragments = ArrayList<Fragment>()

    @JvmStatic
    fun clear() {
        fragments.clear()
        fragments = ArrayList()
    }

    /**
     * Creates a new fragment for the category and adds it to the cache. Returns the first cached
     * fragment of the same category if there is one, otherwise the new fragment.
     */
    @JvmStatic
    fun obtainFragment(
        context: Context,
        category: Int,
        onPageChangeListener: OnPageChangeListener,
    ): Fragment {
        val currentFragment = CategoryFragment.newInstance(
            context,
            category,
            onPageChangeListener
        )

        val existingFragment = fragments.firstOrNull {
            // Matches on the category that newInstance stores under "KEY_CATEGORY", so both places
            // must use the same key.
            it.arguments?.get("KEY_CATEGORY") == currentFragment.arguments?.get("KEY_CATEGORY")
        }

        // The new fragment is added even when an earlier one is returned, so the earliest fragment
        // per category always wins.
        fragments.add(currentFragment)
        return existingFragment ?: currentFragment
    }
}
