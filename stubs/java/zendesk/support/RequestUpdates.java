/* Stand-in for Zendesk's RequestUpdates (zendesk.support): unread comments per ticket id. */
package zendesk.support;

import java.util.Map;

public class RequestUpdates {
    private final Map<String, Integer> requestUpdates;

    public RequestUpdates(Map<String, Integer> requestUpdates) {
        this.requestUpdates = requestUpdates;
    }

    public Map<String, Integer> getRequestUpdates() {
        return requestUpdates;
    }

    public int totalUpdates() {
        int total = 0;
        for (Integer count : requestUpdates.values()) total += count;
        return total;
    }
}
