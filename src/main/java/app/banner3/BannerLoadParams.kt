package app.banner3

/** What a mediator banner load is for: the placement that asked for the banner. */
internal data class BannerLoadParams(val placement: String)
