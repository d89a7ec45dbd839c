// Stands in for the view binding that the Android build generates from res/layout/ad_prefs_buttons.xml.
package com.lorrafen.consent.databinding;

/**
 * Holds direct references to the acceptAllButton and saveButton of the ad_prefs_buttons layout,
 * whose root is a LinearLayout, so callers skip repeated view lookups.
 */
public final class AdPrefsButtonsBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final android.widget.Button acceptAllButton;
  public final android.widget.Button saveButton;

  private AdPrefsButtonsBinding(android.widget.LinearLayout rootView, android.widget.Button acceptAllButton, android.widget.Button saveButton) {
    this.rootView = rootView;
    this.acceptAllButton = acceptAllButton;
    this.saveButton = saveButton;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  public static AdPrefsButtonsBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static AdPrefsButtonsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that layout params still come from parent, then adds the view
    // only when asked. With a null parent, attachToParent must stay false, or addView throws a
    // NullPointerException.
    android.view.View root = inflater.inflate(com.lorrafen.consent.R.layout.ad_prefs_buttons, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static AdPrefsButtonsBinding bind(android.view.View rootView) {
    // A cast throws ClassCastException if the layout changes a view's type. A missing id gives a
    // null field instead of an error.
    return new AdPrefsButtonsBinding((android.widget.LinearLayout) rootView, (android.widget.Button) rootView.findViewById(com.lorrafen.consent.R.id.acceptAllButton), (android.widget.Button) rootView.findViewById(com.lorrafen.consent.R.id.saveButton));
  }
}
