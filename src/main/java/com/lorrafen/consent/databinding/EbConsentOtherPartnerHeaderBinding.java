// Stands in for the view binding that the Android build generates from res/layout/eb_consent_other_partner_header.xml.
package com.lorrafen.consent.databinding;

/**
 * Holds the title and description text views of the eb_consent_other_partner_header layout, under
 * a LinearLayout root.
 */
public final class EbConsentOtherPartnerHeaderBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final android.widget.TextView title;
  public final android.widget.TextView description;

  private EbConsentOtherPartnerHeaderBinding(android.widget.LinearLayout rootView, android.widget.TextView title, android.widget.TextView description) {
    this.rootView = rootView;
    this.title = title;
    this.description = description;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  /**
   * With no parent and no attach, the root gets no layout params from a container.
   */
  public static EbConsentOtherPartnerHeaderBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static EbConsentOtherPartnerHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so a parent only provides layout params, and the view is added
    // by hand below when attachToParent is true. With a null parent, attachToParent must be false,
    // or addView throws.
    android.view.View root = inflater.inflate(com.lorrafen.consent.R.layout.eb_consent_other_partner_header, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static EbConsentOtherPartnerHeaderBinding bind(android.view.View rootView) {
    // Both ids are looked up only under this root. A missing id leaves its field null, and a wrong
    // view type throws ClassCastException.
    return new EbConsentOtherPartnerHeaderBinding((android.widget.LinearLayout) rootView, (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.title), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.description));
  }
}
