/*
 * Turns a purpose's legal description into header and text rows and exposes them as LiveData, and
 * it handles the close action through the router. Parsing starts once, when the model is created,
 * and runs off the main thread. The result is stored back on the main thread.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrafen.consent.base.BaseConsentViewModel
import com.lorrafen.consent.state2.AdapterItem
import com.lorrafen.consent.ui.navigation.ConsentRouter
import com.lorrafen.consent.ui.text.replaceBullets
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PurposeLearnMoreViewModel(
    private val purposeData: PurposeData,
    navigator: ConsentRouter
) : BaseConsentViewModel<ConsentRouter>(navigator) {

    private val mutableItems = MutableLiveData<List<AdapterItem>>()
    val items: LiveData<List<AdapterItem>> = mutableItems

    init {
        viewModelScope.launch {
            // Parsing runs on the Default dispatcher, and setting value afterwards runs back on
            // viewModelScope's main thread, which setValue requires.
            val items = withContext(Dispatchers.Default) {
                parseItems(purposeData)
            }
            mutableItems.value = items
        }
    }

    // Splits the description into lines: bullet lines become text items,
    // "Header: text" lines become a header item followed by a text item.
    private fun parseItems(purposeData: PurposeData): List<AdapterItem> {
        val items = mutableListOf<AdapterItem>()
        purposeData.descriptionLegal.replaceBullets().split('\n').forEach { item ->
            if (item.contains('\u2022')) {
                items += PurposeLearnMoreTextData(item)
            } else {
                val separatorIndex = item.indexOf(':')
                // A line with no colon, or with a colon only at the end, becomes a single header,
                // so an empty line gives an empty header.
                if (
                    separatorIndex == -1 ||
                    separatorIndex == item.length - 1
                ) {
                    items += PurposeLearnMoreHeaderData(item)
                } else {
                    val headerText = item.substring(0, separatorIndex + 1)
                    items += PurposeLearnMoreHeaderData(headerText)
                    // Skips the colon and one more character, so "Duration: 30 days" gives the
                    // header "Duration:" and the text "30 days".
                    val descriptionText = item.substring(separatorIndex + 2)
                    items += PurposeLearnMoreTextData(descriptionText)
                }
            }
        }
        return items
    }

    fun onClose() {
        // Clears resumed before going back, so repeated taps call goBack only once until resumed
        // is set again.
        if (resumed) {
            resumed = false
            navigator.goBack()
        }
    }
}
