/*
 * Adds the dialog text fields (title, message and the two button labels) to the shared campaign
 * fields; any missing key leaves its property null.
 */
package com.lorrafen.lanvitec.config.dto

import com.google.gson.annotations.SerializedName

internal class DialogCampaignDto : CampaignDto() {

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("close_btn")
    var closeBtn: String? = null
        private set

    @SerializedName("action_btn")
    var actionBtn: String? = null
        private set
}
