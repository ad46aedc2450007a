/*
 * Keeps an in-memory cache of subscription packages keyed by package id, plus the eligible TVOD
 * content ids. Asynchronous repository calls fill the cache and lookup helpers read it.
 * fetchStorePackItems2 requests the full package list. Its callback replaces packageMap and, when
 * a session is saved, chains fetchStoreInvoicePackItems2, whose callback merges invoice packages
 * into the same map without clearing it. Because the merge runs after the replace, invoice entries
 * overwrite store entries with the same id, and a later store fetch drops them again.
 * fetchUserEligibleTvodContentList2 runs only for a logged-in, non-anonymous user. Failures are
 * only logged, so the previous cache stays in place.
 */
package saas.ott.smarttv.ui.subscription.utils

import android.util.Log
import auth.PhoneNumberValidator
import saas.ott.smarttv.data.network.ApiCallback
import saas.ott.smarttv.data.network.CallInfo
import saas.ott.smarttv.ui.subscription.model.PackageItem
import saas.ott.smarttv.ui.subscription.model.PackageListRsp
import saas.ott.smarttv.ui.subscription.model.tvodListRsp
import saas.ott.smarttv.ui.subscription.repo.SubsRepoImpl
import saas.ott.smarttv.utils.CommonUtils

object PackageUtils {

    private val TAG: String = "PackUtils"

    @JvmStatic
    fun addPackagesToMap2(items: List<PackageItem>?) {
        Log.d(TAG, "addPackagesToMap() called with: items = ${items?.size}")
        // Clearing first makes this a full replace: ids missing from the new list disappear, and a
        // null list leaves the map empty.
        packageMap.clear()
        items?.forEach { packItem ->
            packageMap[packItem.id] = packItem
        }
        printPackageMap()
    }

    @JvmStatic
    fun clearTvodMap() {
        tvodMap.clear()
    }

    @JvmStatic
    fun fetchStoreInvoicePackItems2() {
        Log.d(TAG, "fetchStoreInvoicePackItems() called")
        // fetching invoice packages

        if (!CommonUtils.isSessionSaved()) {
            return
        }

        // A new repository instance is created for each call, and the result arrives in
        // mInvoicePackagesApiCallback2, which merges rather than replaces.
        SubsRepoImpl().getInvoicePackages(mInvoicePackagesApiCallback2)
    }

    @JvmStatic
    fun fetchStorePackItems2() {
        Log.d(TAG, "fetchStorePackItems() called")
        SubsRepoImpl().purchaseSubscription(
            null,
            null,
            null,
            null,
            0,
            500,
            "all",
            mPackagesApiCallback2
        )
    }

    @JvmStatic
    fun fetchUserEligibleTvodContentList2() {
        Log.d(TAG, "fetchUserEligibleTvodContentList() called")
        val isLoggedIn = PhoneNumberValidator.isLoggedIn()
        // Both checks must pass, so a logged-in anonymous session is skipped too, and tvodMap
        // keeps whatever it held before.
        if (!isLoggedIn) {
            return
        }

        val isDefault = PhoneNumberValidator.isAnonymous()
        if (isDefault) {
            return
        }

        SubsRepoImpl().fetchEligibleTvodContents(mTvodPacksApiCallback2)
    }

    @JvmStatic
    fun isTvodContentId(contentId: String?): Boolean {
        // Searches values, not keys, because tvodMap is keyed by list position, so each call scans
        // every entry.
        return !contentId.isNullOrEmpty() && tvodMap.containsValue(contentId)
    }

    @JvmStatic
    fun getPackageItem(packId: String?): PackageItem? {
        if (packId.isNullOrEmpty()) {
            return null
        }
        return packageMap[packId]
    }

    @JvmStatic
    fun getPackageName(packString: String?): String? {
        val packItem = getPackageItem(packString)
        // The readable name comes from readableId, while getPackageDescription uses name; both are
        // null for a null, empty or uncached id.
        return packItem?.readableId
    }

    @JvmStatic
    fun getPackageDescription(packString: String?): String? {
        val packItem = getPackageItem(packString)
        return packItem?.name
    }

    /**
     * Merges without clearing, so an existing id is overwritten by the incoming item and all other
     * entries are kept.
     */
    fun addMorePackagesToMap2(items: List<PackageItem>?) {
        Log.d(TAG, "addMorePackagesToMap() called with: items = ${items?.size}")
        items?.forEach { packItem ->
            packageMap[packItem.id] = packItem
        }
        printPackageMap()
    }

    /**
     * Returns period of package ID in number of days
     */
    fun getPeriodDays(packId: String?): Int {
        if (packId.isNullOrEmpty()) {
            return 0
        }

        // An id such as DAY_BASED#14 carries its day count after the '#': split gives [DAY_BASED,
        // 14], and 14 is returned. A missing suffix throws IndexOutOfBoundsException, and a
        // non-integer suffix throws NumberFormatException.
        if (packId.contains("DAY_BASED#")) {
            val values = packId.split("#")
            return values[1].toInt()
        }
        // Fixed periods count a month as 30 days, so QUARTERLY is 90. Unknown ids give 0, the same
        // as null or empty input.
        return when (packId) {
            "WEEKLY" -> 7
            "MONTHLY" -> 30
            "QUARTERLY" -> 90
            "BI_ANNUALLY" -> 180
            "ANNUALLY", "YEARLY" -> 365
            "DAILY", "DAY_BASED" -> 1
            else -> 0 // anything else
        }
    }

    fun getPackageMap(): HashMap<String, PackageItem> {
        // Hands out the live map itself, so changes made by a caller alter the cache.
        return packageMap
    }

    fun printPackageMap() {
        var text = ""
        for (key in packageMap.keys) {
            val packItem: PackageItem? = packageMap[key]
            val desc: String? = describePackage(packItem)
            text += "\n$desc"
        }
        Log.d(TAG, "printPackMap: " + packageMap.size)
    }

    fun addTvodContents(rsp: tvodListRsp?) {
        // A null or empty response returns before clearing, so the previously cached TVOD ids stay
        // in place.
        if (rsp == null || rsp.contents.isEmpty()) {
            return
        }
        clearTvodMap()
        val size = rsp.contents.size
        for (i in 0 until size) {
            // Keys are the positions 0 until size, which is why lookups go through containsValue.
            tvodMap[i] = rsp.contents[i]
        }
    }

    fun describePackage(packItem: PackageItem?): String? {
        if (packItem == null) {
            return null
        }
        return packItem.readableId
    }

    private var packageMap = HashMap<String, PackageItem>()

    private var tvodMap: MutableMap<Int, String> = HashMap()

    private val mPackagesApiCallback2: ApiCallback<PackageListRsp> =

        object : ApiCallback<PackageListRsp> {
            override fun onFailure(
                th: Throwable,
                callInfo: CallInfo?
            ) {
                Log.d(
                    TAG,
                    "fetchStorePackItems: getPackages: onFailure() called with: th = $th, callInfo = $callInfo"
                )
            }

            override fun onSuccess(
                data: PackageListRsp?,
                callInfo: CallInfo?
            ) {
                Log.d(
                    TAG,
                    "fetchStorePackItems: getPackages: onSuccess() called with: data = $data, callInfo = $callInfo"
                )
                // A null body leaves the map untouched and also skips the chained invoice fetch.
                if (data == null) {
                    return
                }

                addPackagesToMap2(data.packages)

                if (!CommonUtils.isSessionSaved()) {
                    return
                }
                // The invoice fetch starts only after the store list is in the map, so its merge
                // lands on top of the fresh entries.
                fetchStoreInvoicePackItems2()
            }
        }

    private val mInvoicePackagesApiCallback2: ApiCallback<List<PackageItem>> =
        object : ApiCallback<List<PackageItem>> {
            override fun onFailure(
                th: Throwable,
                callInfo: CallInfo?
            ) {
                Log.d(
                    TAG,
                    "fetchStoreInvoicePackItems: getInvoicePackages: onFailure() called with: th = $th, callInfo = $callInfo"
                )
            }

            override fun onSuccess(
                data: List<PackageItem>?,
                callInfo: CallInfo?
            ) {
                Log.d(
                    TAG,
                    "fetchStoreInvoicePackItems: getInvoicePackages: onSuccess() called with: data = $data, callInfo = $callInfo"
                )
                if (data == null) {
                    return
                }

                addMorePackagesToMap2(data)
            }
        }

    private val mTvodPacksApiCallback2: ApiCallback<tvodListRsp> =
        object : ApiCallback<tvodListRsp> {
            override fun onFailure(
                th: Throwable,
                callInfo: CallInfo?
            ) {
                Log.d(
                    TAG,
                    "fetchUserEligibleTvodContentList: getUserEligibleTvodContents: onFailure() called with: th = $th, callInfo = $callInfo"
                )
            }

            override fun onSuccess(
                data: tvodListRsp?,
                callInfo: CallInfo?
            ) {
                // No null check is needed here, because addTvodContents ignores a null or empty
                // body.
                addTvodContents(data)
            }
        }


}
