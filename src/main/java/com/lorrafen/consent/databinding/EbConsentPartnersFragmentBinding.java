// Stands in for the view binding that the Android build generates from res/layout/eb_consent_partners_fragment.xml.
package com.lorrafen.consent.databinding;

/**
 * Binds the eb_consent_partners_fragment screen: a toolbar and a RecyclerView named recycler,
 * under a LinearLayout root.
 */
public final class EbConsentPartnersFragmentBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final androidx.appcompat.widget.Toolbar toolbar;
  /**
   * The id here is recycler, not recyclerView as in AdPrefsFragmentBinding, so code shared between
   * the two screens cannot use one field name for both.
   */
  public final androidx.recyclerview.widget.RecyclerView recycler;

  private EbConsentPartnersFragmentBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.Toolbar toolbar, androidx.recyclerview.widget.RecyclerView recycler) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recycler = recycler;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  public static EbConsentPartnersFragmentBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static EbConsentPartnersFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so a parent only provides layout params. The view is added
    // below only when attachToParent is true, and a null parent with true throws in addView.
    android.view.View root = inflater.inflate(com.lorrafen.consent.R.layout.eb_consent_partners_fragment, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static EbConsentPartnersFragmentBinding bind(android.view.View rootView) {
    // Each lookup searches only this root. A missing id leaves a null field, and a view of another
    // type throws ClassCastException.
    return new EbConsentPartnersFragmentBinding((android.widget.LinearLayout) rootView, (androidx.appcompat.widget.Toolbar) rootView.findViewById(com.lorrafen.consent.R.id.toolbar), (androidx.recyclerview.widget.RecyclerView) rootView.findViewById(com.lorrafen.consent.R.id.recycler));
  }
}
