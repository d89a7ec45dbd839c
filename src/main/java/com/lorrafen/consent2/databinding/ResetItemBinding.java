// Stands in for the view binding that the Android build generates from res/layout/reset_item.xml.
package com.lorrafen.consent2.databinding;

/**
 * Holds a reset_item row: the LinearLayout root and the tvRestorePurchases text.
 */
public final class ResetItemBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final android.widget.TextView tvRestorePurchases;

  private ResetItemBinding(android.widget.LinearLayout rootView, android.widget.TextView tvRestorePurchases) {
    this.rootView = rootView;
    this.tvRestorePurchases = tvRestorePurchases;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  /**
   * A null parent means no parent layout params and no attach.
   */
  public static ResetItemBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * Inflates detached, then adds the root only when attachToParent is true, which needs a non-null
   * parent.
   */
  public static ResetItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.reset_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ResetItemBinding bind(android.view.View rootView) {
    // A root that is not a LinearLayout throws ClassCastException; a tvRestorePurchases id that is
    // not in the tree leaves the field null.
    return new ResetItemBinding((android.widget.LinearLayout) rootView, (android.widget.TextView) rootView.findViewById(com.lorrafen.consent2.R.id.tvRestorePurchases));
  }
}
