/*
 * Shows a login code as text and as a QR image for a device-login flow. The host drives it through
 * DeviceLoginListener calls: updateCode puts up a code only while none is shown, and showCode
 * replaces the text and image on every call. Both ignore calls unless the fragment is added,
 * visible and marked user-visible, so updates that arrive while it is off screen are dropped. The
 * binding exists only from onCreateView to onDestroyView, which is why each view access uses a
 * null-safe call. createQrBitmap turns the code into a black-and-white bitmap with ZXing.
 */
package saas.ott.smarttv.ui.login.view.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import app.ui.binding.PanelBinding
import login.DeviceLoginListener
import saas.ott.smarttv.R
import saas.ott.smarttv.ui.base.BaseFragment
import saas.ott.smarttv.utils.CommonUtils
import saas.ott.smarttv.utils.DebugLog

class TabLoginQrFragment : BaseFragment(), DeviceLoginListener {

    private var binding: PanelBinding? = null

    companion object {
        private var obj: TabLoginQrFragment? = null

        /**
         * Returns one shared instance, created on the first call and reused after that, so the
         * same fragment object comes back each time.
         */
        fun getInstance(): Fragment {
            if (obj == null) {
                obj = TabLoginQrFragment()
            }
            return obj!!
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_tab_login_qr
    }

    override fun updateCode(code: String, timer: String) {
        if (!isAdded || !this.isVisible || !userVisibleHint) return
        // Only show a code when none is displayed yet
        if (binding?.subtitleView?.text.isNullOrEmpty()) {
            // The loading state and the hidden second row cover the gap until showCode draws the
            // image; showCode makes the row visible again and hides loading once the bitmap is
            // set.
            showLoading()
            binding?.secondRow?.visibility = View.INVISIBLE
            showCode(code)
        }
    }

    override fun showCode(code: String) {
        if (!isAdded || !this.isVisible || !userVisibleHint) return
        binding?.subtitleView?.setText(code)
        try {
            val bitmap = createQrBitmap(code)
            binding?.iconView?.setImageBitmap(bitmap)
            binding?.secondRow?.visibility = View.VISIBLE
            hideLoading()
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
        DebugLog.logDebug(BaseFragment.pageNameTag, simpleClassName)
        return binding?.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    @Throws(WriterException::class)
    fun createQrBitmap(text: String): Bitmap? {
        val size = 1000
        val bitMatrix: BitMatrix = try {
            MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size, null)
        } catch (ex: IllegalArgumentException) {
            // An IllegalArgumentException from encode leads to a toast and a null result, so
            // showCode then sets a null image instead of failing.
            CommonUtils.showShortToast(requireContext(), "Something wrong!")
            return null
        }
        val bitMatrixWidth = bitMatrix.width
        val bitMatrixHeight = bitMatrix.height
        val pixels = IntArray(bitMatrixWidth * bitMatrixHeight)
        // Opaque ARGB white and black; each set cell of the matrix becomes a black pixel and every
        // other cell becomes white, stored row by row at y * width + x.
        val white = -0x1
        val black = -0x1000000
        for (y in 0 until bitMatrixHeight) {
            val offset = y * bitMatrixWidth
            for (x in 0 until bitMatrixWidth) {
                pixels[offset + x] = if (bitMatrix[x, y]) black else white
            }
        }
        val bitmap = Bitmap.createBitmap(
            bitMatrixWidth,
            bitMatrixHeight,
            Bitmap.Config.ARGB_8888
        )
        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight)
        return bitmap
    }

}
