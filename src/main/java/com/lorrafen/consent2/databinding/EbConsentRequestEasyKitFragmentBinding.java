// Stands in for the view binding that the Android build generates from res/layout/eb_consent_request_easy_kit_fragment.xml.
package com.lorrafen.consent2.databinding;

/**
 * Binds the easy-kit fragment layout, whose only bound child is the included content, exposed as a
 * nested EbConsentRequestEasyKitContentBinding.
 */
public final class EbConsentRequestEasyKitFragmentBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final com.lorrafen.consent2.databinding.EbConsentRequestEasyKitContentBinding content;

  private EbConsentRequestEasyKitFragmentBinding(android.widget.LinearLayout rootView, EbConsentRequestEasyKitContentBinding content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  public static EbConsentRequestEasyKitFragmentBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static EbConsentRequestEasyKitFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then calls addView when attachToParent is true; parent must then be
    // non-null.
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.eb_consent_request_easy_kit_fragment, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static EbConsentRequestEasyKitFragmentBinding bind(android.view.View rootView) {
    // The nested bind searches inside the content view, so a layout lacking the content id throws
    // NullPointerException. That view must also be a LinearLayout for the nested root cast to
    // pass.
    return new EbConsentRequestEasyKitFragmentBinding((android.widget.LinearLayout) rootView, EbConsentRequestEasyKitContentBinding.bind(rootView.findViewById(com.lorrafen.consent2.R.id.content)));
  }
}
