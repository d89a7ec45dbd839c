package adinfo

// The ad controller holder that keeps its load state and impression streams across controller swaps,
// under the name that this package's callers import.
internal typealias AdControllerInfoProvider = com.lorrafen.ads.controller.AdControllerImpl
