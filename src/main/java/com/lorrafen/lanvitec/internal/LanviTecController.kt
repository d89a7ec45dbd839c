package com.lorrafen.lanvitec.internal

/**
 * Joins showing and campaign callbacks so a single object, LanviTecManager, serves both.
 */
internal interface LanviTecController : LanviTecPresenter, CampaignEventListener
