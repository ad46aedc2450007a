/*
 * Loads a series' episode list from the repository and, when a session is saved, adds per-episode
 * watch progress before handing the list to the view. getEpisodeList stores the response in
 * moreContent, joins the episode ids into a comma-separated string and passes it to
 * getBulkWatchTime. That callback reads the same moreContent field, so the episode call has to
 * succeed first. Paths that reach the view end in onEpisodeList or onEpisodeListFailed, and
 * request failures also call onError.
 */
package saas.ott.smarttv.ui.multipart_vod.presenter;

import contract.MultipartVodPresenter;
import contract.MultipartVodRepository;
import contract.MultipartVodView;

import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseErrorRes;
import saas.ott.smarttv.ui.details.model.MoreContent;
import saas.ott.smarttv.ui.details.model.WatchTime;
import saas.ott.smarttv.utils.DebugLog;
import saas.ott.smarttv.utils.CommonUtils;

public class MultipartVodPresenterImp implements MultipartVodPresenter {
	private final MultipartVodRepository repository;
	private final MultipartVodView view;
	private MoreContent moreContent;

	private final String category ;
	private final String source ;
	/**
	 * With offset 0 and limit 5000, one request asks for up to 5000 episodes starting from the
	 * first; no further pages are requested.
	 */
	private final int offset = 0;

	private final int limit = 5000;

	public MultipartVodPresenterImp(MultipartVodView view, MultipartVodRepository repository, String category, String source) {
		this.category = category;
		this.source = source;
		this.view = view;
		this.repository = repository;
	}


	@Override
	public void getEpisodeList(String seriesId,String contentId, Integer seasonNo) {
		getRepository().getEpisodeList(seriesId,contentId,seasonNo, limit, offset)
				.subscribe(new ApiSingle.Subscriber<MoreContent>(){

					@Override
					public void onSuccess(MoreContent response) {
						if (view == null) return;
						moreContent = response;
						// An absent or empty episode list is reported as a failure and no
						// watch-time lookup is made.
						if(response.getContentItems()==null || response.getContentItems().isEmpty()
						){
							view.onEpisodeListFailed();
							return;
						}
						StringBuilder contentIds= new StringBuilder();
						// Ids are joined with commas and no trailing separator: episodes with ids
						// 11, 12 and 13 give "11,12,13".
						for (int i = 0; i < response.getContentItems().size(); i++) {
							contentIds.append(response.getContentItems().get(i).getContentId());
							if (i != response.getContentItems().size() - 1) {
								contentIds.append(",");
							}
						}
						// Without a saved session the list goes to the view as fetched; with one,
						// delivery waits for the watch-time call.
						if (CommonUtils.isSessionSaved()) {
							getBulkWatchTime(contentIds.toString());
						} else {
							view.onEpisodeList(moreContent);
						}

					}

					@Override
					public void onError(BaseErrorRes error) {
						view.onError(error.getMessage());
						view.onEpisodeListFailed();
					}
				});
	}

	@Override
	public void getBulkWatchTime(String contentIds){
		getRepository().getBulkWatchTime(contentIds).subscribe(new ApiSingle.Subscriber<WatchTime>(){

			@Override
			public void onSuccess(WatchTime response) {
				// Each episode is compared with every watch-time entry, so a later entry with the
				// same id overwrites an earlier one, and episodes without a match keep their
				// previous percentage.
				try {
					// copy the watch progress onto the episodes with a matching content id
					for (int i=0; i<moreContent.getContentItems().size(); i++){
						for (int j=0; j<response.getWatchTimeItem().size(); j++){
							if (moreContent.getContentItems().get(i).getContentId().contentEquals(response.getWatchTimeItem().get(j).getContentId())){
								moreContent.getContentItems().get(i).setWatchTimePercentage(response.getWatchTimeItem().get(j).getPercentage());
							}
						}
					}
				} catch (Exception e) {
					// A failure while merging is logged and the list is still delivered, possibly
					// with only some progress values set.
					DebugLog.logError("MultipartVodPresenterImp", e.toString());
				}
				view.onEpisodeList(moreContent);
			}

			@Override
			public void onError(BaseErrorRes error) {
				view.onError(error.getMessage());
				// A failed watch-time request still shows the episodes, only without the added
				// progress.
				view.onEpisodeList(moreContent);
			}
		});
	}
	@Override
	public MultipartVodRepository getRepository() {
		return repository;
	}
}
