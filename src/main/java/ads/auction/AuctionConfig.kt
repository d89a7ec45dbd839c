package ads.auction

// A post-bid auction's step and priority, under the name that this package's callers import.
typealias AuctionConfig = com.lorrafen.ads.auction.AdNetworkAuctionConfig
