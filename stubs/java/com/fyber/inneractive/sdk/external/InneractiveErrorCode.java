/* Part of the Fyber (Inneractive) SDK stand-in: request error codes. */
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode { NO_FILL, SERVER_INVALID_RESPONSE, CONNECTION_ERROR }
