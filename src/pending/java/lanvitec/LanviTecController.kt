/*
 * Joins the display operations and the campaign callbacks into a single type that one object
 * implements.
 */
package lanvitec

interface LanviTecController : LanviTecDisplay,
    LanviTecListener
