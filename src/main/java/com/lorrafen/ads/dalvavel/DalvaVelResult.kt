/*
 * Outcome of one bid request. Success carries the loaded ad together with the network, price and
 * priority it was won at, while Failure carries the network and a message. Both variants define
 * value equality over all their fields, so two results with the same contents compare equal and
 * can be used as set or map keys.
 */
package com.lorrafen.ads.dalvavel

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.rewarded.RewardedAd2
import com.lorrafen.ads.ad.banner.BannerAd
import com.lorrafen.ads.core.loadcycle.Destroyable

/**
 * Failure is DalvaVelResult<Nothing>, so through covariance it fits any DalvaVelResult<AdT>.
 */
sealed class DalvaVelResult<out AdT> {

    /**
     * destroyAd releases the ad only when it is one of the four listed types; an ad of any other
     * type is left untouched.
     */
    class Success<out AdT>(
        val adNetwork: AdNetwork,
        val price: Double,
        val priority: Int,
        val ad: AdT
    ) : DalvaVelResult<AdT>() {

        /**
         * Destroys ad if possible
         * */
        fun destroyAd() = when (ad) {
            is BannerAd -> ad.destroy()
            is Interstitial -> ad.destroy()
            is RewardedAd2 -> ad.destroy()
            is Destroyable -> ad.destroy()
            else -> {
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Accepts Success<*>, so results with different ad type arguments can still be
            // compared, and the ad field decides.
            if (other !is Success<*>) return false

            if (adNetwork != other.adNetwork) return false
            if (price != other.price) return false
            if (priority != other.priority) return false
            if (ad != other.ad) return false

            return true
        }

        /**
         * Folds in the same four fields as equals, multiplying by 31 at each step.
         */
        override fun hashCode(): Int {
            var result = adNetwork.hashCode()
            result = 31 * result + price.hashCode()
            result = 31 * result + priority
            result = 31 * result + ad.hashCode()
            return result
        }

        override fun toString(): String {
            return "Success(adNetwork=$adNetwork, price=$price, priority=$priority, ad=$ad)"
        }
    }

    /**
     * errorMessage is private and shows only through equality and toString, which prints the class
     * as Fail.
     */
    class Failure(val adNetwork: AdNetwork, private val errorMessage: String) : DalvaVelResult<Nothing>() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Failure) return false

            if (adNetwork != other.adNetwork) return false
            if (errorMessage != other.errorMessage) return false

            return true
        }

        override fun hashCode(): Int {
            var result = adNetwork.hashCode()
            result = 31 * result + errorMessage.hashCode()
            return result
        }

        override fun toString(): String {
            return "Fail(adNetwork=$adNetwork, error=$errorMessage)"
        }
    }
}
