// Stands in for the view binding that the Android build generates from res/layout/eb_consent_purpose_learn_more_fragment.xml.
package com.lorrafen.consent2.databinding;

/**
 * Binds the purpose learn-more screen, resolved once in bind: a toolbar and a RecyclerView under a
 * LinearLayout root.
 */
public final class EbConsentPurposeLearnMoreFragmentBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final androidx.appcompat.widget.Toolbar toolbar;
  /**
   * Only the view is bound here; this class sets no adapter or layout manager.
   */
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  private EbConsentPurposeLearnMoreFragmentBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.Toolbar toolbar, androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  /**
   * A null parent and no attach, so the root gets no parent layout params.
   */
  public static EbConsentPurposeLearnMoreFragmentBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static EbConsentPurposeLearnMoreFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // An unattached inflate lets a given parent lend layout params; the next line attaches, which
    // needs a non-null parent when attachToParent is true.
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.eb_consent_purpose_learn_more_fragment, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static EbConsentPurposeLearnMoreFragmentBinding bind(android.view.View rootView) {
    // A cast fails with ClassCastException if a view has another class; a missing id leaves that
    // field null.
    return new EbConsentPurposeLearnMoreFragmentBinding((android.widget.LinearLayout) rootView, (androidx.appcompat.widget.Toolbar) rootView.findViewById(com.lorrafen.consent2.R.id.toolbar), (androidx.recyclerview.widget.RecyclerView) rootView.findViewById(com.lorrafen.consent2.R.id.recyclerView));
  }
}
