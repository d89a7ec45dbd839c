// Stands in for the view binding that the Android build generates from res/layout/header_item.xml.
package com.lorrafen.consent2.databinding;

/**
 * Holds a header_item row: its LinearLayout root and the one textView child.
 */
public final class HeaderItemBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final android.widget.TextView textView;

  private HeaderItemBinding(android.widget.LinearLayout rootView, android.widget.TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  public static HeaderItemBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * The root is inflated detached and then added, so attachToParent true needs a non-null parent.
   */
  public static HeaderItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.header_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static HeaderItemBinding bind(android.view.View rootView) {
    // The textView id is also used by text_item, but this lookup only searches this row's root, so
    // it finds this layout's view; a missing id leaves textView null.
    return new HeaderItemBinding((android.widget.LinearLayout) rootView, (android.widget.TextView) rootView.findViewById(com.lorrafen.consent2.R.id.textView));
  }
}
