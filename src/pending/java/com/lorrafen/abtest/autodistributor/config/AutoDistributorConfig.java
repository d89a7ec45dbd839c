/*
 * Declares an empty public class with no declared fields or methods.
 */
package com.lorrafen.abtest.autodistributor.config;

public class AutoDistributorConfig {
}
