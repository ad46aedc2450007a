/*
 * Hosts the multipart VOD screen. start packs a ContentDetails into a nested bundle under
 * KEY_BUNDLE, and onCreate unpacks it and passes it to the navigation graph as the "content"
 * argument of its start destination. The graph is set only after setContentView, because the
 * NavHostFragment is looked up in the inflated layout.
 */
package saas.ott.smarttv.ui.multipart_vod.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import ui.base.BaseActivity
import app.ui.binding.MultipartVodBinding
import saas.ott.smarttv.R
import saas.ott.smarttv.ui.details.model.ContentDetails

class MultipartVodActivity : BaseActivity() {
    private lateinit var binding: MultipartVodBinding
    private lateinit var contentDetails: ContentDetails

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        binding = MultipartVodBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadDetailsAndNavigate()
    }

    private fun loadDetailsAndNavigate() {
        try {
            val bundle = intent.getBundleExtra("KEY_BUNDLE")
            // If the extra or its entry is missing, the cast of null fails, the catch prints the
            // error, and no graph is set.
            contentDetails = bundle?.getSerializable("KEY_CONTENT_DETAILS") as ContentDetails

            // Start arguments for the navigation graph's start destination
            val nestedBundle = Bundle().apply {
                putSerializable("content", contentDetails)
            }
            // The container holds a NavHostFragment; its controller is taken from the fragment,
            // since the container view has none set until the fragment's view exists.
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val navController = navHostFragment.navController
            navController.setGraph(R.navigation.multipart_vod_nav_graph, nestedBundle)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, contentDetails: ContentDetails) {
            val intent = Intent(context, MultipartVodActivity::class.java)
            val b = Bundle().apply {
                putSerializable("KEY_CONTENT_DETAILS", contentDetails)
            }
            intent.putExtra("KEY_BUNDLE", b)
            context.startActivity(intent)
        }
    }
}
