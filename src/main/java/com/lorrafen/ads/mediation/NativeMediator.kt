package com.lorrafen.ads.mediation

/**
 * Mediator for native ads.
 */
interface NativeMediator : AdMediator
