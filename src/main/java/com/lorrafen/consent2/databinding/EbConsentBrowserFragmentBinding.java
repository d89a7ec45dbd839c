// Stands in for the view binding that the Android build generates from res/layout/eb_consent_browser_fragment.xml.
package com.lorrafen.consent2.databinding;

/**
 * Binds the in-app browser screen: toolbar, progress bar and WebView, plus the error panel as a
 * nested EbConsentBrowserErrorBinding.
 */
public final class EbConsentBrowserFragmentBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final androidx.appcompat.widget.Toolbar toolbar;
  public final android.widget.ProgressBar progressBar;
  public final android.webkit.WebView webview;
  /**
   * Built from the view with id errorContent, whose root must be a FrameLayout for the nested cast
   * to pass.
   */
  public final com.lorrafen.consent2.databinding.EbConsentBrowserErrorBinding errorContent;

  private EbConsentBrowserFragmentBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.Toolbar toolbar, android.widget.ProgressBar progressBar, android.webkit.WebView webview, EbConsentBrowserErrorBinding errorContent) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.webview = webview;
    this.errorContent = errorContent;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  public static EbConsentBrowserFragmentBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static EbConsentBrowserFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding by hand keeps one path for both cases; attachToParent true
    // with a null parent throws NullPointerException.
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.eb_consent_browser_fragment, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static EbConsentBrowserFragmentBinding bind(android.view.View rootView) {
    // Direct lookups give null for a missing id. The nested bind, however, calls findViewById on
    // the errorContent view, so that id must exist or bind throws NullPointerException.
    return new EbConsentBrowserFragmentBinding((android.widget.LinearLayout) rootView, (androidx.appcompat.widget.Toolbar) rootView.findViewById(com.lorrafen.consent2.R.id.toolbar), (android.widget.ProgressBar) rootView.findViewById(com.lorrafen.consent2.R.id.progressBar), (android.webkit.WebView) rootView.findViewById(com.lorrafen.consent2.R.id.webview), EbConsentBrowserErrorBinding.bind(rootView.findViewById(com.lorrafen.consent2.R.id.errorContent)));
  }
}
