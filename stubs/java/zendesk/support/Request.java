/* Stand-in for Zendesk's Request (zendesk.support): one support ticket. */
package zendesk.support;

public class Request {
}
