/*
 * Turns a parsed vendor list DTO into the domain VendorList and checks each entry along the way.
 * toVendorList first builds maps keyed by id for purposes, special purposes and features. It then
 * resolves each vendor's and stack's id lists against those maps, so the maps must exist before
 * vendors and stacks are mapped. A vendor or stack that fails is caught on its own, optionally
 * logged, and dropped. A failing purpose, special purpose or feature, a null version or an empty
 * language throws out of toVendorList instead.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist.dto

import android.annotation.SuppressLint
import com.lorrafen.consent.log.ConsentLog
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.Vendor
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorList
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorStack
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * logErrors only decides whether skipped vendors and stacks are logged; it never changes which
 * entries are kept.
 */
internal class VendorListMapper(private val logErrors: Boolean = false) {

    @SuppressLint("SimpleDateFormat")
    private fun parseDate(date: String): Long {
        // A new formatter is built on each call because SimpleDateFormat holds mutable state. The
        // 'Z' is matched as literal text, so the zone comes only from the UTC setting below, and
        // the result is in epoch milliseconds. Text that does not match the pattern makes parse
        // throw.
        val dateFormatter: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormatter.parse(date).time
    }

    private fun mapPurpose(purpose: VendorListDto.PurposeDto): PurposeData {
        // Each required field throws IllegalArgumentException when null or empty. Nothing in this
        // method catches it, so one bad purpose aborts the whole toVendorList call.
        val id = requireNotNull(purpose.id?.toInt()) { "Purpose id must not be null, purpose=$purpose" }
        val name = requireNotNull(purpose.name?.takeIf { it.isNotEmpty() }) { "Purpose name must not be empty, purpose=$purpose" }
        val description = requireNotNull(purpose.description?.takeIf { it.isNotEmpty() }) { "Purpose description must not be empty, purpose=$purpose" }
        val descriptionLegal = requireNotNull(purpose.descriptionLegal?.takeIf { it.isNotEmpty() }) { "Purpose descriptionLegal must not be empty, purpose=$purpose" }
        // Missing flags default to true, so a purpose without them counts as consentable and as
        // open to objection.
        val consentable = purpose.isConsentable ?: true
        val rightToObject = purpose.hasRightToObject ?: true

        return PurposeData(id, name, description, descriptionLegal, consentable, rightToObject)
    }

    /**
     * The DTO map keys are ignored and entries are re-keyed by their own id; if two entries share
     * an id, associateBy keeps the last one. A null map gives an empty map, and then any vendor or
     * stack that refers to an id fails its lookup.
     */
    private fun mapPurposes(purposes: Map<String, VendorListDto.PurposeDto>?): Map<Int, PurposeData> =
        purposes?.values
            ?.map { purpose -> mapPurpose(purpose) }
            ?.associateBy { it.id } ?: emptyMap()

    private fun mapStack(
        stack: VendorListDto.StackDto,
        purposes: Map<Int, PurposeData>
    ): VendorStack? = runCatching {
        val id = requireNotNull(stack.id?.toInt()) { "Stack id must not be null, stack=$stack" }
        val name = requireNotNull(stack.name?.takeIf { it.isNotEmpty() }) { "Stack name must not be empty, stack=$stack" }
        val description = requireNotNull(stack.description?.takeIf { it.isNotEmpty() }) { "Stack description must not be empty, stack=$stack" }
        // A stack with no purpose ids is kept with an empty purpose list. Stacks resolve only
        // against regular purposes, never against special purposes or features.
        val stackPurposeIds = stack.purposeIds ?: emptyList()
        val stackPurposes = stackPurposeIds.map { id ->
            val intId = id.toInt()
            requireNotNull(purposes[intId]) { "Stack purpose id is missing, id=$intId, vendor=$stack" }
        }

        VendorStack(id, name, description, stackPurposes)
    }.onFailure { error ->
        if (logErrors) {
            ConsentLog.logger.error("[VendorList] mapping failed, stack skipped, stackId=${stack.id}, error=${error.message}")
        }
    }.getOrNull()

    private fun mapVendor(
        vendor: VendorListDto.VendorDto,
        purposes: Map<Int, PurposeData>,
        specialPurposes: Map<Int, PurposeData>,
        features: Map<Int, PurposeData>
    ): Vendor? = runCatching {

        val vendorPurposes = vendor.purposeIds.orEmpty()
        val vendorLegIntPurposes = vendor.legitimateInterestPurposeIds.orEmpty()

        // The overlap check compares the raw DTO ids before conversion. For example, purposeIds
        // [1, 2] and legitimateInterestPurposeIds [2, 3] share {2}, so require fails and the
        // vendor is dropped.
        require(vendorPurposes.intersect(vendorLegIntPurposes).isEmpty()) {
            "Purpose ID must not be present in both purposes and legitimate interest purposes, vendor=$vendor"
        }

        // Consent and legitimate interest ids both resolve against the same purposes map. One
        // unknown id drops the whole vendor, not just that id.
        val consents = vendorPurposes.map { purpose ->
            val intId = purpose.toInt()
            requireNotNull(purposes[intId]) {
                "Vendor purpose id is missing, id=$intId, vendor=$vendor"
            }
        }

        val legIntConsents = vendorLegIntPurposes.map { purpose ->
            val intId = purpose.toInt()
            requireNotNull(purposes[intId]) {
                "Vendor legitimate interest purpose id is missing, id=$intId, vendor=$vendor"
            }
        }

        // Special purposes and features look up their own maps, so an id that exists only among
        // regular purposes still fails here.
        val vendorSpecialPurposeIds = vendor.specialPurposeIds.orEmpty()
        val mappedSpecialPurposes = vendorSpecialPurposeIds.map { specialPurpose ->
            val intId = specialPurpose.toInt()
            requireNotNull(specialPurposes[intId]) {
                "Vendor special purpose id is missing, id=$intId, vendor=$vendor"
            }
        }

        val vendorFeaturePurposeIds = vendor.featureIds.orEmpty()
        val mappedFeatures = vendorFeaturePurposeIds.map { feature ->
            val intId = feature.toInt()
            requireNotNull(features[intId]) {
                "Vendor feature id is missing, id=$intId, vendor=$vendor"
            }
        }

        val id = requireNotNull(vendor.id?.toInt()) { "Vendor id must not be null, vendor=$vendor" }
        val name = requireNotNull(vendor.name?.takeIf { it.isNotEmpty() }) { "Vendor name must not be empty, vendor=$vendor" }
        val policyUrl = requireNotNull(vendor.policyUrl?.takeIf { it.isNotEmpty() }) { "Vendor policy url must not be empty, vendor=$vendor" }
        // deletedDate is optional, but a present value that cannot be parsed throws and drops the
        // vendor.
        val deletedDate = vendor.deletedDate?.let(::parseDate)

        Vendor(
            id,
            name,
            consents,
            legIntConsents,
            mappedSpecialPurposes,
            mappedFeatures,
            policyUrl,
            deletedDate
        )
    }.onFailure { error ->
        if (logErrors) {
            ConsentLog.logger.error("[VendorList] mapping failed, vendor skipped, vendorId=${vendor.id}, error=${error.message}")
        }
    }.getOrNull()

    fun toVendorList(language: String, dto: VendorListDto): VendorList {
        val purposes = mapPurposes(dto.purposes)
        val specialPurposes = mapPurposes(dto.specialPurposes)
        val features = mapPurposes(dto.features)

        // These checks run after the three purpose maps are built, so a bad purpose is reported
        // before a missing version or an empty language.
        val vendorListVersion = dto.vendorListVersion?.toInt() ?: throw IllegalArgumentException("Vendor list version must not be null")
        require(language.isNotEmpty()) { "Vendor list language must not be null" }

        // A null vendors map gives an empty list, and vendors that fail mapping are left out
        // without affecting the rest.
        val vendors = dto.vendors?.values
            ?.mapNotNull { vendor -> mapVendor(vendor, purposes, specialPurposes, features) }
            .orEmpty()

        // The lists come from the maps' values, so each holds one entry per distinct id, in the
        // order the ids first appeared.
        val purposeValues = purposes.values.toList()
        val specialPurposeValues = specialPurposes.values.toList()
        val featureValues = features.values.toList()
        val stacks = dto.stacks?.values
            ?.mapNotNull { stack -> mapStack(stack, purposes) }
            .orEmpty()

        return VendorList(
            vendorListVersion,
            language,
            purposeValues,
            specialPurposeValues,
            featureValues,
            stacks,
            vendors
        )
    }
}
