/*
 * Combines availability checks and rewarded impression creation in one interface.
 */
package com.lorrafen.ads.lanvitec

internal interface LanviTecController : LanviTecChecker, LanviTecImpressions
