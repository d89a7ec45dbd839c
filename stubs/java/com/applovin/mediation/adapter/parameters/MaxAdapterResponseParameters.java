/* Stand-in for AppLovin MAX's MaxAdapterResponseParameters: the server parameters of an adapter load. */
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterResponseParameters {
}
