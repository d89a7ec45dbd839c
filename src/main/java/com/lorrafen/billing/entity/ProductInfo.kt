/*
 * Makes SkuDetails parcelable by writing only its original JSON string and rebuilding the
 * SkuDetails from that string when it is read back.
 */
package com.lorrafen.billing.entity

import android.os.Parcel
import android.os.Parcelable
import com.android.billingclient.api.SkuDetails
import org.json.JSONException

/**
 * Item Information
 */
class ProductInfo : SkuDetails, Parcelable {

    /**
     * Kept here so that writeToParcel can write the exact string the superclass parsed.
     */
    private val originalJson: String
    override fun getOriginalJson(): String {
        return originalJson
    }

    @Throws(JSONException::class)
    private constructor(parcel: Parcel) : this(requireNotNull(parcel.readString()))

    @Throws(JSONException::class)
    constructor(skuDetails: SkuDetails) : this(skuDetails.originalJson)

    @Throws(JSONException::class)
    private constructor(originalJson: String) : super(originalJson) {
        this.originalJson = originalJson
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(originalJson)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductInfo> = object : Parcelable.Creator<ProductInfo> {
            // Returns null when the stored JSON fails to parse; a null string makes requireNotNull
            // throw IllegalArgumentException, which is not caught here.
            override fun createFromParcel(parcel: Parcel): ProductInfo? {
                return try {
                    ProductInfo(parcel)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
            }

            override fun newArray(size: Int): Array<ProductInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
