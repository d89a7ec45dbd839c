// Stands in for the view binding that the Android build generates from res/layout/eb_consent_request_fragment.xml.
package com.lorrafen.consent2.databinding;

/**
 * Holds the views of eb_consent_request_fragment: a FrameLayout root and two ConsentContentBinding
 * instances, content and contentSwitch, each bound from the view found under its own include id.
 */
public final class EbConsentRequestFragmentBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.FrameLayout rootView;
  public final com.lorrafen.consent2.databinding.ConsentContentBinding content;
  public final com.lorrafen.consent2.databinding.ConsentContentBinding contentSwitch;

  private EbConsentRequestFragmentBinding(android.widget.FrameLayout rootView, ConsentContentBinding content, ConsentContentBinding contentSwitch) {
    this.rootView = rootView;
    this.content = content;
    this.contentSwitch = contentSwitch;
  }

  @Override
  public android.widget.FrameLayout getRoot() { return rootView; }

  public static EbConsentRequestFragmentBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * Inflates with attachToParent false so parent only supplies layout params, then adds the root
   * itself when asked; attachToParent true with a null parent throws NullPointerException at
   * addView.
   */
  public static EbConsentRequestFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.eb_consent_request_fragment, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static EbConsentRequestFragmentBinding bind(android.view.View rootView) {
    // A root that is not a FrameLayout throws ClassCastException; each included view is found by
    // id under rootView and handed to ConsentContentBinding.bind.
    return new EbConsentRequestFragmentBinding((android.widget.FrameLayout) rootView, ConsentContentBinding.bind(rootView.findViewById(com.lorrafen.consent2.R.id.content)), ConsentContentBinding.bind(rootView.findViewById(com.lorrafen.consent2.R.id.contentSwitch)));
  }
}
