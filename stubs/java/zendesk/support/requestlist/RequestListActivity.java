/*
 * Stand-in for Zendesk's ticket list screen (zendesk.support.requestlist.RequestListActivity): a plain
 * activity with a title and a close button.
 */
package zendesk.support.requestlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import zendesk.configurations.Configuration;
import zendesk.support.guide.HelpCenterActivity;

public class RequestListActivity extends Activity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Ignores the configurations, which Zendesk's list screen applies, and opens a plain
         * screen without any tickets.
         */
        public void show(Context context, Configuration... configurations) {
            context.startActivity(new Intent(context, RequestListActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(HelpCenterActivity.screen(this, "My tickets (Zendesk stand-in)"));
    }
}
