package com.lorrafen.unity.zendesk;

/**
 * Result of a check for Zendesk ticket updates: the number of unread updates, or the error's reason.
 */
public interface ZendeskTicketsUpdateCallback {
    void OnSuccess(int updates);

    void OnError(String reason);
}
