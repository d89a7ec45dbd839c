package com.lorrafen.lanvitec.ui

/**
 * Hosts a web or playable campaign.
 */
class HtmlLanviTecActivity : LanviTecActivity()
