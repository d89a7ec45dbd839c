/*
 * Stand-in for Zendesk Support (zendesk.support.Support): the request provider answers at once from
 * memory (no tickets and no updates unless a test sets them).
 */
package zendesk.support;

import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Support {
    INSTANCE;

    public final List<Request> requests = new ArrayList<>();
    public final Map<String, Integer> updates = new HashMap<>();

    public ProviderStore provider() {
        return new ProviderStore();
    }

    public class ProviderStore {
        public RequestProvider requestProvider() {
            return new RequestProvider();
        }
    }

    public class RequestProvider {
        public void getAllRequests(ZendeskCallback<List<Request>> callback) {
            callback.onSuccess(new ArrayList<>(requests));
        }

        public void getUpdatesForDevice(ZendeskCallback<RequestUpdates> callback) {
            callback.onSuccess(new RequestUpdates(new HashMap<>(updates)));
        }
    }
}
