// Stands in for the view binding that the Android build generates from res/layout/eb_consent_browser_error.xml.
package com.lorrafen.consent2.databinding;

/**
 * Binds the browser error panel under a FrameLayout root: a container, a message text and a reload
 * button. EbConsentBrowserFragmentBinding builds one from its included errorContent view.
 */
public final class EbConsentBrowserErrorBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.FrameLayout rootView;
  public final android.widget.LinearLayout errorContainer;
  public final android.widget.TextView errorMessage;
  public final android.widget.Button reloadButton;

  private EbConsentBrowserErrorBinding(android.widget.FrameLayout rootView, android.widget.LinearLayout errorContainer, android.widget.TextView errorMessage, android.widget.Button reloadButton) {
    this.rootView = rootView;
    this.errorContainer = errorContainer;
    this.errorMessage = errorMessage;
    this.reloadButton = reloadButton;
  }

  @Override
  public android.widget.FrameLayout getRoot() { return rootView; }

  /**
   * Passes a null parent, so the root's layout_ attributes find no parent to apply to.
   */
  public static EbConsentBrowserErrorBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static EbConsentBrowserErrorBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, then calls addView below when attachToParent is true, which
    // requires a non-null parent.
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.eb_consent_browser_error, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static EbConsentBrowserErrorBinding bind(android.view.View rootView) {
    // A missing id leaves its field null; a root that is not a FrameLayout throws
    // ClassCastException.
    return new EbConsentBrowserErrorBinding((android.widget.FrameLayout) rootView, (android.widget.LinearLayout) rootView.findViewById(com.lorrafen.consent2.R.id.errorContainer), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent2.R.id.errorMessage), (android.widget.Button) rootView.findViewById(com.lorrafen.consent2.R.id.reloadButton));
  }
}
