// Stands in for the view binding that the Android build generates from res/layout/ad_prefs_fragment.xml.
package com.lorrafen.consent.databinding;

/**
 * Binds the ad_prefs_fragment screen: a toolbar, a progress bar, a RecyclerView and the nested
 * button row, all under a LinearLayout root.
 */
public final class AdPrefsFragmentBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final androidx.appcompat.widget.Toolbar toolbar;
  public final android.widget.ProgressBar progressBar;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  /**
   * The included button row is bound through AdPrefsButtonsBinding, so its buttons are reached as
   * buttons.acceptAllButton and buttons.saveButton.
   */
  public final com.lorrafen.consent.databinding.AdPrefsButtonsBinding buttons;

  private AdPrefsFragmentBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.Toolbar toolbar, android.widget.ProgressBar progressBar, androidx.recyclerview.widget.RecyclerView recyclerView, AdPrefsButtonsBinding buttons) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.buttons = buttons;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  /**
   * With no parent, the root gets no layout params from a container.
   */
  public static AdPrefsFragmentBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static AdPrefsFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.lorrafen.consent.R.layout.ad_prefs_fragment, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static AdPrefsFragmentBinding bind(android.view.View rootView) {
    // The buttons view is found by its include id and handed to AdPrefsButtonsBinding.bind. If
    // that id is missing, bind receives null, and its first findViewById call throws a
    // NullPointerException, so this binding fails instead of holding a null row.
    return new AdPrefsFragmentBinding((android.widget.LinearLayout) rootView, (androidx.appcompat.widget.Toolbar) rootView.findViewById(com.lorrafen.consent.R.id.toolbar), (android.widget.ProgressBar) rootView.findViewById(com.lorrafen.consent.R.id.progressBar), (androidx.recyclerview.widget.RecyclerView) rootView.findViewById(com.lorrafen.consent.R.id.recyclerView), AdPrefsButtonsBinding.bind(rootView.findViewById(com.lorrafen.consent.R.id.buttons)));
  }
}
