// Stands in for the view binding that the Android build generates from res/layout/eb_consent_activity_content.xml.
package com.lorrafen.consent2.databinding;

/**
 * Binds the activity content layout: a FrameLayout root and one inner FrameLayout with id w.
 * EbConsentActivityBinding builds it from its included content view.
 */
public final class EbConsentActivityContentBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.FrameLayout rootView;
  public final android.widget.FrameLayout w;

  private EbConsentActivityContentBinding(android.widget.FrameLayout rootView, android.widget.FrameLayout w) {
    this.rootView = rootView;
    this.w = w;
  }

  @Override
  public android.widget.FrameLayout getRoot() { return rootView; }

  public static EbConsentActivityContentBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * Attaching is done by addView after an unattached inflate; attachToParent true needs a non-null
   * parent.
   */
  public static EbConsentActivityContentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.eb_consent_activity_content, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static EbConsentActivityContentBinding bind(android.view.View rootView) {
    // Throws ClassCastException if the root or the w view is not a FrameLayout; a missing w gives
    // a null field.
    return new EbConsentActivityContentBinding((android.widget.FrameLayout) rootView, (android.widget.FrameLayout) rootView.findViewById(com.lorrafen.consent2.R.id.w));
  }
}
