/* Stand-in for Zendesk's ErrorResponse (com.zendesk.service). */
package com.zendesk.service;

public interface ErrorResponse {
    String getReason();
}
