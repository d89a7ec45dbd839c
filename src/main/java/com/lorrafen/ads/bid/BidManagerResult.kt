/*
 * Holds the two outcomes of a bid request: Success carrying the won bid, or Fail carrying an error
 * message. Both compare and hash by their single value.
 */
package com.lorrafen.ads.bid

/**
 * Result of [BidManager.requestBid]
 */
sealed class BidManagerResult {

    class Success(val bid: Bid) : BidManagerResult() {

        /**
         * Two results are equal when their bids are equal by Bid's own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            if (bid != other.bid) return false

            return true
        }

        override fun hashCode(): Int {
            return bid.hashCode()
        }

        override fun toString(): String {
            return "Success(bid=$bid)"
        }

    }

    class Fail(val error: String) : BidManagerResult() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Fail) return false

            if (error != other.error) return false

            return true
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }

        override fun toString(): String {
            return "Fail(error=$error)"
        }

    }

}
