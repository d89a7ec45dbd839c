// Stands in for the view binding that the Android build generates from res/layout/eb_consent_select_all_layout.xml.
package com.lorrafen.consent.databinding;

/**
 * Holds the select-all row's views, looked up once in bind so callers reach them as fields instead
 * of repeating findViewById.
 */
public final class EbConsentSelectAllLayoutBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final android.widget.TextView title;
  /**
   * Typed as the module's TriStateCheckBox, so the layout's checkbox id must name that class or
   * the cast in bind throws ClassCastException.
   */
  public final com.lorrafen.consent.ui.TriStateCheckBox checkbox;

  private EbConsentSelectAllLayoutBinding(android.widget.LinearLayout rootView, android.widget.TextView title, com.lorrafen.consent.ui.TriStateCheckBox checkbox) {
    this.rootView = rootView;
    this.title = title;
    this.checkbox = checkbox;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  public static EbConsentSelectAllLayoutBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static EbConsentSelectAllLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so a non-null parent only lends its layout params; attaching
    // happens on the next line, which needs a non-null parent when attachToParent is true.
    android.view.View root = inflater.inflate(com.lorrafen.consent.R.layout.eb_consent_select_all_layout, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static EbConsentSelectAllLayoutBinding bind(android.view.View rootView) {
    return new EbConsentSelectAllLayoutBinding((android.widget.LinearLayout) rootView, (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.title), (com.lorrafen.consent.ui.TriStateCheckBox) rootView.findViewById(com.lorrafen.consent.R.id.checkbox));
  }
}
