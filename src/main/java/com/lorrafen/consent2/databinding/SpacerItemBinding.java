// Stands in for the view binding that the Android build generates from res/layout/spacer_item.xml.
package com.lorrafen.consent2.databinding;

/**
 * Binds a spacer_item row, keeping only its FrameLayout root and looking up no child views.
 */
public final class SpacerItemBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.FrameLayout rootView;

  private SpacerItemBinding(android.widget.FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public android.widget.FrameLayout getRoot() { return rootView; }

  public static SpacerItemBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * Inflates detached and adds the root to parent only when attachToParent is true, which then
   * needs a non-null parent.
   */
  public static SpacerItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.spacer_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static SpacerItemBinding bind(android.view.View rootView) {
    // Only casts the root; a root that is not a FrameLayout throws ClassCastException.
    return new SpacerItemBinding((android.widget.FrameLayout) rootView);
  }
}
