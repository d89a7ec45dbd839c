// Stands in for the view binding that the Android build generates from res/layout/eb_consent_activity.xml.
package com.lorrafen.consent2.databinding;

/**
 * Binds the activity layout: two splash views plus a content area whose own binding is nested as a
 * field.
 */
public final class EbConsentActivityBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.FrameLayout rootView;
  public final android.view.View easySplash;
  public final android.widget.ImageView appSplash;
  /**
   * Nested binding built from the view with id content, so its inner view is reached as content.w.
   */
  public final com.lorrafen.consent2.databinding.EbConsentActivityContentBinding content;

  private EbConsentActivityBinding(android.widget.FrameLayout rootView, android.view.View easySplash, android.widget.ImageView appSplash, EbConsentActivityContentBinding content) {
    this.rootView = rootView;
    this.easySplash = easySplash;
    this.appSplash = appSplash;
    this.content = content;
  }

  @Override
  public android.widget.FrameLayout getRoot() { return rootView; }

  public static EbConsentActivityBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static EbConsentActivityBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then calls addView when asked, so a parent still supplies layout
    // params.
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.eb_consent_activity, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static EbConsentActivityBinding bind(android.view.View rootView) {
    // The content lookup feeds straight into the nested bind, which calls findViewById on it. A
    // layout without that id therefore throws NullPointerException instead of leaving a null
    // field.
    return new EbConsentActivityBinding((android.widget.FrameLayout) rootView, (android.view.View) rootView.findViewById(com.lorrafen.consent2.R.id.easySplash), (android.widget.ImageView) rootView.findViewById(com.lorrafen.consent2.R.id.appSplash), EbConsentActivityContentBinding.bind(rootView.findViewById(com.lorrafen.consent2.R.id.content)));
  }
}
