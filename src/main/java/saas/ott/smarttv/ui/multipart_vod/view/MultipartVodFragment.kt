/*
 * Lists the seasons and episodes of a multipart VOD and opens the player for a chosen episode.
 * onCreateView builds the presenter and takes the ContentDetails from the navigation arguments. It
 * then calls setupViews, which fills the header, wires the two lists and asks the presenter for
 * the current season's episodes. The presenter answers through onEpisodeList or
 * onEpisodeListFailed, and both end the loading state that the request started. A result rebuilds
 * the season list and replaces the episodes. Picking a season through onSeriesChange repeats the
 * request, and picking an episode starts PlayerActivity and finishes the host activity.
 */
package saas.ott.smarttv.ui.multipart_vod.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import contract.MultipartVodView
import app.ui.binding.BrowseBinding
import series.SeasonItem
import saas.ott.smarttv.data.base.ContentType
import repository.MultipartVodRepository
import saas.ott.smarttv.R
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.data.SessionMemory
import saas.ott.smarttv.ui.base.BaseFragment
import saas.ott.smarttv.ui.custom.CenterLayoutManager
import saas.ott.smarttv.ui.details.model.ContentDetails
import saas.ott.smarttv.ui.details.model.MoreContent
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.multipart_vod.presenter.MultipartVodPresenterImp
import saas.ott.smarttv.ui.multipart_vod.view.adapter.EpisodeAdapter
import saas.ott.smarttv.ui.multipart_vod.view.adapter.SeasonAdapter
import saas.ott.smarttv.ui.player.view.PlayerActivity
import saas.ott.smarttv.utils.AppConstants
import saas.ott.smarttv.utils.ListFormatUtils

class MultipartVodFragment : BaseFragment(), MultipartVodView {

    private lateinit var contentDetails: ContentDetails
    private lateinit var presenter: MultipartVodPresenterImp
    private lateinit var seasonAdapter: SeasonAdapter
    private lateinit var multipartVodAdapter: EpisodeAdapter
    private val logTag= "MultipartVodFragment"
    /**
     * Rebuilt from scratch on each result by updateSeasons; the adapter receives the new list
     * through setItems.
     */
    private var seasonItems = arrayListOf<SeasonItem>()
    private var episodeItems = arrayListOf<ContentItem>()

    private var binding: BrowseBinding? = null

    val args: MultipartVodFragmentArgs by navArgs()

    companion object {
        private var obj: MultipartVodFragment? = null
        // Returns one lazily created shared instance.
        fun getInstance(): Fragment {
            if (obj == null) obj = MultipartVodFragment()
            return obj!!
        }
    }

    /**
     * Season whose episodes were last requested. setupViews replaces the initial 1 with the vod's
     * season, which may be null. onSeriesChange updates it before each new request, so the result
     * marks the right row.
     */
    private var selectedSeason: Int? = 1

    override fun getLayoutResId(): Int {
        return R.layout.browse
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BrowseBinding.inflate(inflater, container, false)
        presenter =
            MultipartVodPresenterImp(this, MultipartVodRepository(), prefHelper.getDeviceId(), prefHelper.getLanguage())
        // args must be read before setupViews, which dereferences contentDetails at once.
        contentDetails= args.content
        setupViews()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        hostCallback?.showLoading()
        selectedSeason = contentDetails.vod?.season
        presenter.getEpisodeList(prefHelper.getUserAccessToken(), contentDetails.vod?.programId,
            selectedSeason)
        contentDetails.let { item ->
            item.title?.let { binding?.footerText?.text = item.title }
            when {
                // TVOD is checked before premium, so content that is both gets the free_for_you
                // label.
                item.isTvod -> {
                    binding?.titleText?.text = binding?.titleText?.context?.getText(R.string.free_for_you)
                    binding?.leftContainer?.visibility = View.VISIBLE
                }
                item.isPremium -> {
                    binding?.titleText?.text = binding?.titleText?.context?.getText(R.string.premium)
                    binding?.leftContainer?.visibility = View.VISIBLE
                }
                else -> {
                    binding?.leftContainer?.visibility = View.INVISIBLE
                }
            }
            val vod = item.vod
            // Built only when vod exists: the first genre name, then " • " and the first segment
            // of the release date. A missing genre leaves the string starting with the separator,
            // and a null vod leaves the subtitle empty.
            var footerString = ""
            if (vod != null){
                footerString+=  (item.genre?.map { it.name }?.firstOrNull() ?: "")
                vod.releaseDate?.also {date-> footerString+=   " • " + ListFormatUtils.getFirstSegment(date) }
            }
            binding?.subtitleText?.text = footerString
        }

        // Setup adapters
        seasonAdapter = SeasonAdapter(requireContext(), seasonItems, this)
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding?.bottomRecycler?.layoutManager = layoutManager
        binding?.bottomRecycler?.isNestedScrollingEnabled = false
        binding?.bottomRecycler?.isFocusable = true
        // Stable ids are set before the adapter is attached, because RecyclerView throws if this
        // changes once observers are registered.
        seasonAdapter.setHasStableIds(true)
        binding?.bottomRecycler?.adapter = seasonAdapter

        multipartVodAdapter = EpisodeAdapter(requireContext(), episodeItems, this)
        val layoutManager2 = CenterLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding?.topRecycler?.layoutManager = layoutManager2
        binding?.topRecycler?.isNestedScrollingEnabled = false
        binding?.topRecycler?.isFocusable = false
        binding?.topRecycler?.adapter = multipartVodAdapter
        // While the season list holds focus, an up or down search resolves to the currently
        // focused view. Any other case returns null and leaves the default search in effect.
        binding?.secondaryBrowseFrame?.setOnFocusSearchListener { focused, direction ->
            return@setOnFocusSearchListener when (direction) {
                View.FOCUS_UP ->
                    return@setOnFocusSearchListener run {
                        if (binding?.bottomRecycler?.hasFocus() == true) return@run focused
                        null
                    }

                View.FOCUS_DOWN -> {
                    return@setOnFocusSearchListener run {
                        if (binding?.bottomRecycler?.hasFocus() == true) return@run focused
                        null
                    }
                }

                else -> null
            }
        }

        // Same rule for the episode list inside the primary frame.
        binding?.primaryBrowseFrame?.setOnFocusSearchListener { focused, direction ->
            return@setOnFocusSearchListener when (direction) {
                View.FOCUS_UP ->
                    return@setOnFocusSearchListener run {
                        if (binding?.topRecycler?.hasFocus() == true) return@run focused
                        null
                    }

                View.FOCUS_DOWN -> {
                    return@setOnFocusSearchListener run {
                        if (binding?.topRecycler?.hasFocus() == true) return@run focused
                        null
                    }
                }

                else -> null
            }
        }

        // Snapping makes a scroll of the episode list settle on the item nearest the centre.
        val mLinearSnapHelper = LinearSnapHelper()
        mLinearSnapHelper.attachToRecyclerView(binding?.topRecycler)
    }

    private fun updateSeasons(data: MoreContent) {
        seasonItems = arrayListOf()
        val pagination = data.metadata?.pagination
        val maxSeason = data.metadata?.program?.maxSeason ?: 0
        val totalCount = pagination?.totalCount ?: 0
        // Every season becomes an item, in order, so a row's index + 1 is its season number. Only
        // the selected season carries totalCount; the others show no count. A maxSeason of 0
        // gives an empty list.
        for (i in 1..maxSeason) {
                // Example: maxSeason 3, selectedSeason 2 and totalCount 10 give counts 0, 10 and
                // 0; a null selectedSeason gives 0 for every season.
                if(selectedSeason!=null && i==selectedSeason)
                {
                    seasonItems.add(SeasonItem("Season $i", totalCount))
                } else {
                    seasonItems.add(SeasonItem("Season $i", 0))
                }
        }
        seasonAdapter.setItems(seasonItems)
    }

    /**
     * Episodes come straight from the result's contentItems with no filtering.
     */
    private fun updateEpisodes(data: MoreContent) {
        multipartVodAdapter.setItems(data.contentItems)
    }

    /**
     * A null result only ends loading, and both lists keep what they showed before.
     */
    override fun onEpisodeList(data: MoreContent?) {
        Log.d(logTag,data.toString())
        hostCallback?.hideLoading()
        if (data != null) {
            updateSeasons(data)
            updateEpisodes(data)
        }
    }
    override fun onEpisodeListFailed() {
        hostCallback?.hideLoading()
        Log.e(logTag,"onEpisodeListFailed Failed!")
    }

    override fun onEpisodeListItemClick(contentItem: ContentItem?) {
        Log.d(logTag, "onEpisodeListItemClick() called with: item = $contentItem")
        // The selection and source tag are stored even when contentId is null. In that case no
        // player starts and the activity stays open.
        AppStore.selectedContent = contentItem
        SessionMemory.setContentSource(AppConstants.episodeSelectorTag)
        contentItem?.contentId?.let {
            PlayerActivity.start(
                requireContext(),
                it,
                ContentType.EPISODE,
                false,
                contentItem.isTvod
            )
            requireActivity().finish()
        }
    }

    override fun onSeriesChange(season: Int) {
        /** Show LoadingBar **/
        hostCallback?.showLoading()
        selectedSeason=season
        presenter.getEpisodeList(prefHelper.getUserAccessToken(), contentDetails.vod?.programId, season)
    }
}
