package rating

/**
 * Content of Rate Dialog.
 */
interface RateLabels {

    /**
     * Returns Rate dialog title.
     */
    val title: String

    /**
     * Returns Rate dialog message.
     */
    val message: String

    /**
     * Returns text for button, that start rate process.
     */
    val okText: String

    /**
     * Returns text for button, that cancel rate process.
     */
    val cancelText: String
}
