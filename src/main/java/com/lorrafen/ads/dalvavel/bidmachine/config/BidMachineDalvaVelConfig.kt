/*
 * Declares the BidMachine config type as an auction config provider that adds no members of its
 * own.
 */
package com.lorrafen.ads.dalvavel.bidmachine.config

import com.lorrafen.ads.auction.AuctionConfigProvider

interface BidMachineDalvaVelConfig : AuctionConfigProvider
