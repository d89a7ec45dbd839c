/*
 * Steps of the consent flow; FINISH means no prompt remains.
 */
package app.consent

enum class ConsentRequestState {
    SHOW_EASY_CONSENT,
    SHOW_ADS_CONSENT,
    FINISH,
}
