/*
 * Combines campaign caching and cache-state lookup behind one interface type.
 */
package com.lorrafen.lanvitec.cache

internal interface NortaBexManager : NortaBex, CacheStateProvider
