// Stands in for the view binding that the Android build generates from res/layout/eb_consent_iab_partner_header.xml.
package com.lorrafen.consent.databinding;

/**
 * Holds the title and head text views of the eb_consent_iab_partner_header layout, under a
 * LinearLayout root.
 */
public final class EbConsentIabPartnerHeaderBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final android.widget.TextView title;
  public final android.widget.TextView head;

  private EbConsentIabPartnerHeaderBinding(android.widget.LinearLayout rootView, android.widget.TextView title, android.widget.TextView head) {
    this.rootView = rootView;
    this.title = title;
    this.head = head;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  /**
   * Same as the three-argument form with no parent and no attach, so the root gets no layout
   * params from a container.
   */
  public static EbConsentIabPartnerHeaderBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static EbConsentIabPartnerHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.lorrafen.consent.R.layout.eb_consent_iab_partner_header, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static EbConsentIabPartnerHeaderBinding bind(android.view.View rootView) {
    // title and head are looked up only inside this root, so rows elsewhere in the list that use
    // the same ids do not clash, and a missing id leaves that field null.
    return new EbConsentIabPartnerHeaderBinding((android.widget.LinearLayout) rootView, (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.title), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.head));
  }
}
