package com.lorrafen.lanvitec.ui

/**
 * Hosts a dialog campaign.
 */
class DialogLanviTecActivity : LanviTecActivity()
