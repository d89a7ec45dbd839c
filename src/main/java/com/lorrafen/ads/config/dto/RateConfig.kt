/*
 * Declares a nullable Double step and Int priority for each of banner, inter and rewarded.
 */
package com.lorrafen.ads.config.dto

interface RateConfig {

    val bannerStep: Double?
    val bannerPriority: Int?

    val interStep: Double?
    val interPriority: Int?

    val rewardedStep: Double?
    val rewardedPriority: Int?
}
