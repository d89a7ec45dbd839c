package com.lorrafen.consent.state

/**
 * Represents current user choices on personalized advertising.
 */
interface ConsentState
