/*
 * Supplies the set of bidders that an adapter group is built from.
 */
package ads.bidding

internal interface AdapterSetFactory<AdapterT : Bidder<*, *>> {

    val adapters: Set<AdapterT>
}
