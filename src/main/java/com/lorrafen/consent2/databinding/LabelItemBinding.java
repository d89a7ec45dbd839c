// Stands in for the view binding that the Android build generates from res/layout/label_item.xml.
package com.lorrafen.consent2.databinding;

/**
 * Holds a label_item row: the LinearLayout root and its labelTv text.
 */
public final class LabelItemBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final android.widget.TextView labelTv;

  private LabelItemBinding(android.widget.LinearLayout rootView, android.widget.TextView labelTv) {
    this.rootView = rootView;
    this.labelTv = labelTv;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  /**
   * With a null parent the root keeps no parent layout params and is not attached.
   */
  public static LabelItemBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * attachToParent true needs a non-null parent, since the view is added to it after inflation.
   */
  public static LabelItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.label_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static LabelItemBinding bind(android.view.View rootView) {
    // A root that is not a LinearLayout, or a labelTv that is not a TextView, throws
    // ClassCastException; a missing labelTv leaves the field null.
    return new LabelItemBinding((android.widget.LinearLayout) rootView, (android.widget.TextView) rootView.findViewById(com.lorrafen.consent2.R.id.labelTv));
  }
}
