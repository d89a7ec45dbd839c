package app.ads.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.mapping.toBooleanOrKeep

/**
 * An ads config flag: 1 is true, 0 is false; null and any other value give [default].
 */
internal fun Int?.toBoolean(default: Boolean): Boolean = toBooleanOrKeep(default)

/**
 * Ad network names of the ads config as networks; null gives an empty set.
 */
internal fun Set<String>?.toSet(): Set<AdNetwork> = orEmpty().map { AdNetwork.fromValue(it) }.toSet()
