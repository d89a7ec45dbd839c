// Stands in for the view binding that the Android build generates from res/layout/select_all_item.xml.
package com.lorrafen.consent2.databinding;

/**
 * Holds a select_all_item row: the LinearLayout root, the tvSelectAll text and a TriStateCheckBox.
 */
public final class SelectAllItemBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final android.widget.TextView tvSelectAll;
  /**
   * Shares the checkbox id with expandable_item; the lookup is limited to this row's root, so each
   * binding gets its own row's checkbox.
   */
  public final com.lorrafen.consent.ui.TriStateCheckBox checkbox;

  private SelectAllItemBinding(android.widget.LinearLayout rootView, android.widget.TextView tvSelectAll, com.lorrafen.consent.ui.TriStateCheckBox checkbox) {
    this.rootView = rootView;
    this.tvSelectAll = tvSelectAll;
    this.checkbox = checkbox;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  public static SelectAllItemBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * Inflates detached and adds the root by hand when attachToParent is true, which then needs a
   * non-null parent.
   */
  public static SelectAllItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.select_all_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static SelectAllItemBinding bind(android.view.View rootView) {
    // Finds both children by id under rootView and casts them; a missing id leaves its field null,
    // and a wrong view type throws ClassCastException.
    return new SelectAllItemBinding((android.widget.LinearLayout) rootView, (android.widget.TextView) rootView.findViewById(com.lorrafen.consent2.R.id.tvSelectAll), (com.lorrafen.consent.ui.TriStateCheckBox) rootView.findViewById(com.lorrafen.consent2.R.id.checkbox));
  }
}
