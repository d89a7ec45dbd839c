/*
 * Abstract host activity that unpacks a parcelled campaign from its intent, attaches the matching
 * dialog fragment and hands it the presentation listener. start picks the concrete activity by
 * campaign type, and onCreate finishes at once if the extra is missing. After recreation, the
 * existing fragment is found by its tag and only rewired, not shown again.
 */
package com.lorrafen.lanvitec.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.DialogCampaign
import com.lorrafen.lanvitec.model.HtmlCampaign
import com.lorrafen.lanvitec.internal.LanviTec
import com.lorrafen.promo.module.LanviTecModule

abstract class LanviTecActivity : AppCompatActivity() {

    private var campaign: Campaign? = null

    companion object {

        /**
         * DialogCampaign opens DialogLanviTecActivity and every other campaign opens
         * HtmlLanviTecActivity. The "KEY_CAMPAIGN" extra must match the key read in onCreate.
         */
        fun start(context: Context, campaign: Campaign) {
            if (campaign is DialogCampaign) {
                val intent = Intent(context, DialogLanviTecActivity::class.java)
                intent.putExtra("KEY_CAMPAIGN", campaign)
                context.startActivity(intent, null)
            } else {
                val intent = Intent(context, HtmlLanviTecActivity::class.java)
                intent.putExtra("KEY_CAMPAIGN", campaign)
                context.startActivity(intent, null)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun createFragment(campaign: Campaign): BaseCampaignDialog<Campaign> =
        when (campaign) {
            is HtmlCampaign -> HtmlCampaignDialog()
            is DialogCampaign -> AlertCampaignDialog()
            else -> throw IllegalArgumentException("Unknown campaign")
        }.apply {
            arguments = BaseCampaignDialog.createArguments(campaign)
        } as BaseCampaignDialog<Campaign>

    @Suppress("UNCHECKED_CAST")
    private fun findOrCreateFragment(campaign: Campaign): BaseCampaignDialog<Campaign> {
        // After a configuration change the fragment manager restores the dialog under this tag,
        // and reusing it avoids creating a second copy.
        val existingDialog =
            supportFragmentManager.findFragmentByTag("TAG_DIALOG") as? BaseCampaignDialog<Campaign>
        return existingDialog ?: createFragment(campaign)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val campaign: Campaign? = intent.getParcelableExtra("KEY_CAMPAIGN")
        if (campaign == null) {
            LanviTecModule.instance.error("Can't show LanviTec, campaign is null")
            finish()
        } else {
            this.campaign = campaign
            val dialog = findOrCreateFragment(campaign)
            // Assigned on both new and restored fragments, because a plain field is not saved with
            // fragment state and onViewCreated needs the listener.
            dialog.presentationApi = LanviTec.factory.getInstance().getPresentationApi()
            // On recreation the restored fragment is already attached, so showing it again would
            // add a duplicate.
            if (savedInstanceState == null) {
                dialog.show(supportFragmentManager, "TAG_DIALOG")
            }
        }
    }
}
