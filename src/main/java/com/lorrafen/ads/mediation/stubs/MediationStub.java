/*
 * Declares an empty public class with no declared fields or methods.
 */
package com.lorrafen.ads.mediation.stubs;

public class MediationStub {
}
