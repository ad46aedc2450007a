/*
 * Records a video event with playback type, position, duration and progress.
 */
package app.model

data class VideoPlayInfo(
    val videoEvent: String,
    var playbackType: String,
    var videoPosition: Long,
    var videoDuration: Long,
    var videoProgress: Double,
)
