/*
 * Lists the two native templates. fromValue matches templateName exactly and case-sensitively, and
 * returns null for null or unknown input.
 */
package admob.nativebanner

enum class TemplateType(val templateName: String) {

    ICON("icon"),
    IMAGE("image");

    companion object {
        fun fromValue(value: String?): TemplateType? {
            for (templateType in values()) {
                if (templateType.templateName == value) {
                    return templateType
                }
            }
            return null
        }
    }
}
