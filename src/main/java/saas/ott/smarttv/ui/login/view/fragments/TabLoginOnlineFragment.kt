/*
 * Hosts the online-login tab and writes device-login codes into secondaryText only while the
 * fragment is added, visible and user-visible. getInstance hands back one shared instance, and the
 * binding is dropped when the view is destroyed.
 */
package saas.ott.smarttv.ui.login.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.ui.binding.ListItemBaseBinding
import login.DeviceLoginListener
import saas.ott.smarttv.R
import saas.ott.smarttv.ui.base.BaseFragment
import saas.ott.smarttv.utils.DebugLog

class TabLoginOnlineFragment : BaseFragment(), DeviceLoginListener {
    private var binding: ListItemBaseBinding? = null

    override fun getLayoutResId(): Int = R.layout.fragment_tab_login_online

    companion object {

        /**
         * Each call after the first returns the same fragment object kept in the companion.
         */
        fun getInstance(): Fragment? {
            if (instance == null) {
                instance = TabLoginOnlineFragment()
            }
            return instance
        }

        private var instance: TabLoginOnlineFragment? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutResId(),
            container, false)

        DebugLog.logDebug(pageNameTag, simpleClassName)
        setupListeners()
        setupViews()



        return binding?.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // After this, updateCode and showCode find no binding and change nothing.
        binding = null
    }

    private fun setupViews() {

    }

    private fun setupListeners() {

    }


    ///////////////////////////
    // DeviceLoginListener
    ///////////////////////////////

    override fun updateCode(code: String, timer: String) {
        // Codes arriving while the tab is hidden are dropped, not queued, so the field can stay
        // empty until a later call.
        if (isAdded && isVisible && userVisibleHint) {
            // updateCode only fills an empty field, so a repeated call keeps the first code;
            // showCode always overwrites it.
            if (binding?.secondaryText?.text.isNullOrEmpty()) {
                binding?.secondaryText?.let {
                    it.text = code
                }
            }
        }
    }

    override fun showCode(code: String) {
        if (isAdded && isVisible && userVisibleHint) {
            // This overwrites any code already shown, unlike updateCode.
            binding?.secondaryText?.text = code
        }
    }
}
