package series

/**
 * One row of the season list on the series screen.
 */
data class SeasonItem(
    val seasonName: String,
    val episodeCount: Int
)
