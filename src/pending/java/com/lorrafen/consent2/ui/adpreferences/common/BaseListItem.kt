/*
 * Abstract base for list entries; each carries an integer view type.
 */
package com.lorrafen.consent2.ui.adpreferences.common

internal abstract class BaseListItem(val viewType: Int)
