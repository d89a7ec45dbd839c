package app.billing3

import nl.Completable

interface ProductConsumer {

    /**
     * Consumes the stored purchase that holds productId.
     */
    fun consumeProduct(productId: String): Completable
}
