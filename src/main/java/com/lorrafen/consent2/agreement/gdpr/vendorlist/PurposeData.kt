/*
 * Holds one purpose entry of the vendor list as a Parcelable value with equality over all six
 * fields. writeToParcel and PurposeDataCreator must handle the fields in the same order (id, the
 * three strings, then the two flags) because a parcel is read back by position.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import android.os.Parcel
import android.os.Parcelable

class PurposeData(
        val id: Int,
        val name: String,
        val description: String,
        val descriptionLegal: String,
        private val isConsentable: Boolean,
        private val hasRightToObject: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(description)
        out.writeString(descriptionLegal)
        // Booleans travel as ints, 1 or 0; the creator reads any nonzero int back as true.
        out.writeInt(if (isConsentable) 1 else 0)
        out.writeInt(if (hasRightToObject) 1 else 0)
    }

    @Suppress("ComplexMethod")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurposeData) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (descriptionLegal != other.descriptionLegal) return false
        if (isConsentable != other.isConsentable) return false
        return hasRightToObject == other.hasRightToObject
    }

    /**
     * Mixes the same six fields that equals compares, so equal objects share a hash. Each step
     * multiplies by 31 and adds the next field; for example, id 3 starts the hash at 3, which
     * becomes 93 plus the name hash.
     */
    override fun hashCode(): Int {
        var hash = id
        hash = 31 * hash + name.hashCode()
        hash = 31 * hash + description.hashCode()
        hash = 31 * hash + descriptionLegal.hashCode()
        hash = 31 * hash + if (isConsentable) 1 else 0
        hash = 31 * hash + if (hasRightToObject) 1 else 0
        return hash
    }

    override fun toString(): String {
        return "PurposeData(" +
                "id=$id, " +
                "name=$name, " +
                "description=$description, " +
                "descriptionLegal=$descriptionLegal, " +
                "isConsentable=$isConsentable, " +
                "hasRightToObject=$hasRightToObject)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurposeData> = PurposeDataCreator()
    }

    class PurposeDataCreator : Parcelable.Creator<PurposeData> {
        override fun createFromParcel(parcel: Parcel): PurposeData {
            return PurposeData(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<PurposeData?> {
            return arrayOfNulls<PurposeData?>(size)
        }
    }

}
