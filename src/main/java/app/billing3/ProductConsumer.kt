/*
 * Consumes a product by id and reports the outcome as a Completable.
 */
package app.billing3

import io.reactivex.Completable

interface ProductConsumer {

    fun consumeProduct(productId: String): Completable
}
