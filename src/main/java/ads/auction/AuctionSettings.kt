package ads.auction

// The post-bid auction settings, under the name that this package's callers import.
typealias AuctionSettings = com.lorrafen.ads.auction.AuctionConfigProvider
