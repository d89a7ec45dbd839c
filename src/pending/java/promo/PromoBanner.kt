/*
 * Holds one banner's display and action fields as IxneRioMapper produces them; the last four
 * fields are var, so they can be reassigned after creation while the rest stay fixed.
 */
package promo

/**
 * Data class equality compares every field, but IxneRioMapper deduplicates banners by id alone.
 */
data class PromoBanner(val id: String,
                            val type: String,
                            val tag: String,
                            val action: String,
                            val packageName: String,
                            val titleColor: String,
                            val subtitleColor: String,
                            val buttonColor: String,
                            val buttonTextColor: String,
                            val buttonAlign: String,
                            val marginEnd: Int,
                            var image: String,
                            var buttonText: String,
                            var title: String,
                            var subtitle: String) {


    companion object {
        /**
         * All strings are blank, so IxneRioMapper would skip this banner if it were parsed
         * back from a DTO.
         */
        fun empty() : PromoBanner =
                PromoBanner("", "", "", "", "",
                                "", "", "", "",
                                "", 0, "", "",
                                "", "")
    }
}
