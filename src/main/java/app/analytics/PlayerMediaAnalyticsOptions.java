/*
 * Mutable holder for the metadata of one media item, of the type AnalyticsListener.start receives
 * alongside the player. It carries identity, series and episode details, content classification,
 * codec, container and DRM details, twenty numbered custom dimensions, and app and user details.
 * Every field except the live flag and the codec-setting map is a String, and each starts as null
 * (false for the flag) until a constructor or setter assigns it. No accessor validates, copies or
 * normalizes anything, so values come back and print exactly as they were stored.
 */
package app.analytics;

import java.util.Map;

/**
 * Being final, the class cannot be subclassed, so every getter returns its own field directly
 * whether or not the getter itself is marked final.
 */
public final class PlayerMediaAnalyticsOptions {
    /**
     * With title and isLive, the only field the three-argument constructor fills; nothing here
     * requires it to be non-null or unique.
     */
    private String id;
    private String title;
    /**
     * A primitive, so an instance built with the no-argument constructor reports false instead of
     * null.
     */
    private boolean isLive;
    private String subPackage;
    private String season;
    private String tvShow;
    private String episodeTitle;
    private String gracenoteId;
    /**
     * Free text like the other descriptive fields; no enum or allowed-value list limits what
     * callers store here.
     */
    private String type;
    private String genre;
    private String language;
    private String cost;
    private String playbackType;
    private String program;
    private String contentResource;
    private String imdbId;
    private String filename;
    /**
     * Kept apart from id; neither field is derived from the other, so both must be set when both
     * are wanted.
     */
    private String contentId;
    private String director;
    private String owner;
    private String parental;
    private String rating;
    private String audioType;
    private String audioChannels;
    private String casts;
    private String contentSaga;
    private String drm;
    private String videoCodec;
    private String audioCodec;
    /**
     * Held by reference: the setter keeps the caller's map and the getter hands that same object
     * back, so changes made through either side show up here and in toString.
     */
    private Map<String, String> codecSetting;
    private String codecProfile;
    private String containerFormat;
    private String contractedResolution;
    /**
     * First of twenty numbered free-form slots; their accessors are plain, non-final methods, and
     * toString reads each one through its getter.
     */
    private String customDimension1;
    private String customDimension2;
    private String customDimension3;
    private String customDimension4;
    private String customDimension5;
    private String customDimension6;
    private String customDimension7;
    private String customDimension8;
    private String customDimension9;
    private String customDimension10;
    private String customDimension11;
    private String customDimension12;
    private String customDimension13;
    private String customDimension14;
    private String customDimension15;
    private String customDimension16;
    private String customDimension17;
    private String customDimension18;
    private String customDimension19;
    private String customDimension20;
    private String appReleaseVersion;
    private String appName;
    private String adResource;
    private String userType;
    private String metadata;

    /**
     * Leaves every String and the map null and isLive false, so any field not later set stays at
     * that default.
     */
    public PlayerMediaAnalyticsOptions() {}

    /**
     * Fills only id, title and isLive; every other field still starts null, exactly as after the
     * no-argument constructor.
     */
    public PlayerMediaAnalyticsOptions(String id, String title, boolean isLive) {
        this.id = id;
        this.title = title;
        this.isLive = isLive;
    }

    /**
     * Returns the stored reference unchanged, which is null until a constructor or setId supplies
     * a value.
     */
    public final String getId() {
        return id;
    }

    /**
     * Overwrites without checks, so passing null clears the id and toString then prints id=null.
     */
    public final void setId(String id) {
        this.id = id;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * The boolean accessor uses the is prefix, so the matching setter is setLive rather than
     * setIsLive.
     */
    public final boolean isLive() {
        return isLive;
    }

    public final void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    public final String getSubPackage() {
        return subPackage;
    }

    public final void setSubPackage(String subPackage) {
        this.subPackage = subPackage;
    }

    /**
     * Season is kept as text, so a season number keeps whatever textual form the caller supplied;
     * nothing converts or pads it.
     */
    public final String getSeason() {
        return season;
    }

    public final void setSeason(String season) {
        this.season = season;
    }

    /**
     * The series fields are independent strings; nothing links tvShow, season and episodeTitle or
     * checks that they agree.
     */
    public final String getTvShow() {
        return tvShow;
    }

    public final void setTvShow(String tvShow) {
        this.tvShow = tvShow;
    }

    public final String getEpisodeTitle() {
        return episodeTitle;
    }

    public final void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public final String getGracenoteId() {
        return gracenoteId;
    }

    public final void setGracenoteId(String gracenoteId) {
        this.gracenoteId = gracenoteId;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getGenre() {
        return genre;
    }

    public final void setGenre(String genre) {
        this.genre = genre;
    }

    public final String getLanguage() {
        return language;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Cost is text as well; no parsing, currency handling or rounding happens here.
     */
    public final String getCost() {
        return cost;
    }

    public final void setCost(String cost) {
        this.cost = cost;
    }

    public final String getPlaybackType() {
        return playbackType;
    }

    public final void setPlaybackType(String playbackType) {
        this.playbackType = playbackType;
    }

    public final String getProgram() {
        return program;
    }

    public final void setProgram(String program) {
        this.program = program;
    }

    /**
     * Stored as plain text; no URL or path checking is done, so a malformed value is returned
     * unchanged.
     */
    public final String getContentResource() {
        return contentResource;
    }

    public final void setContentResource(String contentResource) {
        this.contentResource = contentResource;
    }

    public final String getImdbId() {
        return imdbId;
    }

    public final void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public final String getFilename() {
        return filename;
    }

    public final void setFilename(String filename) {
        this.filename = filename;
    }

    public final String getContentId() {
        return contentId;
    }

    public final void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public final String getDirector() {
        return director;
    }

    public final void setDirector(String director) {
        this.director = director;
    }

    public final String getOwner() {
        return owner;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final String getParental() {
        return parental;
    }

    public final void setParental(String parental) {
        this.parental = parental;
    }

    public final String getRating() {
        return rating;
    }

    public final String getAudioType() {
        return audioType;
    }

    public final void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public final String getAudioChannels() {
        return audioChannels;
    }

    public final void setAudioChannels(String audioChannels) {
        this.audioChannels = audioChannels;
    }

    public final String getCasts() {
        return casts;
    }

    public final void setCasts(String casts) {
        this.casts = casts;
    }

    public final String getContentSaga() {
        return contentSaga;
    }

    public final void setContentSaga(String contentSaga) {
        this.contentSaga = contentSaga;
    }

    /**
     * DRM, codec, container and resolution details are descriptive text only; nothing in this
     * class inspects or enforces them.
     */
    public final String getDrm() {
        return drm;
    }

    public final void setDrm(String drm) {
        this.drm = drm;
    }

    public final String getVideoCodec() {
        return videoCodec;
    }

    public final void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public final String getAudioCodec() {
        return audioCodec;
    }

    public final void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    /**
     * Returns the live map, not a copy, so mutating the result changes what this object reports.
     */
    public final Map<String, String> getCodecSetting() {
        return codecSetting;
    }

    /**
     * Stores the reference as given; null is accepted, and toString then prints codecSetting=null.
     */
    public final void setCodecSetting(Map<String, String> codecSetting) {
        this.codecSetting = codecSetting;
    }

    public final String getCodecProfile() {
        return codecProfile;
    }

    public final void setCodecProfile(String codecProfile) {
        this.codecProfile = codecProfile;
    }

    public final String getContainerFormat() {
        return containerFormat;
    }

    public final void setContainerFormat(String containerFormat) {
        this.containerFormat = containerFormat;
    }

    public final String getContractedResolution() {
        return contractedResolution;
    }

    public final void setContractedResolution(String contractedResolution) {
        this.contractedResolution = contractedResolution;
    }

    /**
     * The custom-dimension accessors lack the final modifier the fixed fields use; because the
     * class is final, this has no effect at runtime.
     */
    public String getCustomDimension1() {
        return customDimension1;
    }

    /**
     * Plain assignment like every setter here: null or any string is stored as is, with no notion
     * of unset beyond null.
     */
    public void setCustomDimension1(String customDimension1) {
        this.customDimension1 = customDimension1;
    }

    public String getCustomDimension2() {
        return customDimension2;
    }

    public void setCustomDimension2(String customDimension2) {
        this.customDimension2 = customDimension2;
    }

    public String getCustomDimension3() {
        return customDimension3;
    }

    public String getCustomDimension4() {
        return customDimension4;
    }

    public String getCustomDimension5() {
        return customDimension5;
    }

    public String getCustomDimension6() {
        return customDimension6;
    }

    public String getCustomDimension7() {
        return customDimension7;
    }

    public String getCustomDimension8() {
        return customDimension8;
    }

    public void setCustomDimension8(String customDimension8) {
        this.customDimension8 = customDimension8;
    }

    public String getCustomDimension9() {
        return customDimension9;
    }

    public void setCustomDimension9(String customDimension9) {
        this.customDimension9 = customDimension9;
    }

    public String getCustomDimension10() {
        return customDimension10;
    }

    public void setCustomDimension10(String customDimension10) {
        this.customDimension10 = customDimension10;
    }

    public String getCustomDimension11() {
        return customDimension11;
    }

    public void setCustomDimension11(String customDimension11) {
        this.customDimension11 = customDimension11;
    }

    public String getCustomDimension12() {
        return customDimension12;
    }

    public void setCustomDimension12(String customDimension12) {
        this.customDimension12 = customDimension12;
    }

    public String getCustomDimension13() {
        return customDimension13;
    }

    public void setCustomDimension13(String customDimension13) {
        this.customDimension13 = customDimension13;
    }

    public String getCustomDimension14() {
        return customDimension14;
    }

    public String getCustomDimension15() {
        return customDimension15;
    }

    public void setCustomDimension15(String customDimension15) {
        this.customDimension15 = customDimension15;
    }

    public String getCustomDimension16() {
        return customDimension16;
    }

    public void setCustomDimension16(String customDimension16) {
        this.customDimension16 = customDimension16;
    }

    public String getCustomDimension17() {
        return customDimension17;
    }

    public String getCustomDimension18() {
        return customDimension18;
    }

    public String getCustomDimension19() {
        return customDimension19;
    }

    public String getCustomDimension20() {
        return customDimension20;
    }

    /**
     * App release version and app name sit beside the media fields, so one instance describes both
     * the content and the app playing it.
     */
    public final String getAppReleaseVersion() {
        return appReleaseVersion;
    }

    public final void setAppReleaseVersion(String appReleaseVersion) {
        this.appReleaseVersion = appReleaseVersion;
    }

    public final String getAppName() {
        return appName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final String getAdResource() {
        return adResource;
    }

    public final void setAdResource(String adResource) {
        this.adResource = adResource;
    }

    /**
     * Free text; the class attaches no meaning to particular user-type values.
     */
    public final String getUserType() {
        return userType;
    }

    public final void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Returns the free-form metadata string exactly as set, with no parsing of its contents.
     */
    public final String getMetadata() {
        return metadata;
    }

    /**
     * Overwrites the previous value; passing null clears it.
     */
    public final void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    /**
     * Builds one line by string concatenation, which turns each null field into the text null and
     * renders codecSetting through the map's own toString.
     */
    @Override
    public String toString() {
        // Keys follow field declaration order, and the live flag prints as true or false; the
        // leading label and the content_id key are fixed literals, so anything matching this
        // output must use these exact spellings.
        return "BPlayerMediaAnalyticsOptions(id=" + id + ", title=" + title + ", isLive=" + isLive + ", subPackage=" + subPackage
                + ", season=" + season + ", tvShow=" + tvShow + ", episodeTitle=" + episodeTitle + ", gracenoteId=" + gracenoteId + ", type=" + type
                + ", genre=" + genre + ", language=" + language + ", cost=" + cost + ", playbackType=" + playbackType + ", program=" + program
                + ", contentResource=" + contentResource + ", imdbId=" + imdbId + ", filename=" + filename + ", content_id=" + contentId + ", director="
                + director + ", owner=" + owner + ", parental=" + parental + ", rating=" + rating + ", audioType=" + audioType + ", audioChannels=" + audioChannels
                + ", casts=" + casts + ", contentSaga=" + contentSaga + ", drm=" + drm + ", videoCodec=" + videoCodec + ", audioCodec=" + audioCodec
                + ", codecSetting=" + codecSetting + ", codecProfile=" + codecProfile + ", containerFormat=" + containerFormat + ", contractedResolution="
                + contractedResolution + ", customDimension1=" + getCustomDimension1() + ", customDimension2=" + getCustomDimension2()
                + ", customDimension3=" + getCustomDimension3()
                + ", customDimension4=" + getCustomDimension4() + ", customDimension5=" + getCustomDimension5()
                + ", customDimension6=" + getCustomDimension6()
                + ", customDimension7=" + getCustomDimension7() + ", customDimension8=" + getCustomDimension8()
                + ", customDimension9=" + getCustomDimension9()
                + ", customDimension10=" + getCustomDimension10() + ", customDimension11=" + getCustomDimension11()
                + ", customDimension12=" + getCustomDimension12()
                + ", customDimension13=" + getCustomDimension13() + ", customDimension14=" + getCustomDimension14()
                + ", customDimension15=" + getCustomDimension15()
                + ", customDimension16=" + getCustomDimension16() + ", customDimension17=" + getCustomDimension17()
                + ", customDimension18=" + getCustomDimension18()
                + ", customDimension19=" + getCustomDimension19() + ", customDimension20=" + getCustomDimension20()
                + ", appReleaseVersion=" + appReleaseVersion
                + ", appName=" + appName + ", adResource=" + adResource + ", userType=" + userType + ")";
    }
}
