/*
 * Joins the load-check and loader contracts into one interface type.
 */
package app.lanvitec

interface LanviTecApi : LanviTecChecker, LanviTecProvider
