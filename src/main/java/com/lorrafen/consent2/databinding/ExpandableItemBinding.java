// Stands in for the view binding that the Android build generates from res/layout/expandable_item.xml.
package com.lorrafen.consent2.databinding;

/**
 * Holds the views of one expandable_item row under a LinearLayout root: the title, a
 * TriStateCheckBox, the chevron, the dropdownContent layout, the description and
 * descriptionLearnMore texts, and a nested purposesList RecyclerView.
 */
public final class ExpandableItemBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final android.widget.TextView titleTv;
  public final com.lorrafen.consent.ui.TriStateCheckBox checkbox;
  public final android.widget.ImageView chevron;
  public final android.widget.LinearLayout dropdownContent;
  public final android.widget.TextView description;
  public final android.widget.TextView descriptionLearnMore;
  public final androidx.recyclerview.widget.RecyclerView purposesList;

  private ExpandableItemBinding(android.widget.LinearLayout rootView, android.widget.TextView titleTv, com.lorrafen.consent.ui.TriStateCheckBox checkbox, android.widget.ImageView chevron, android.widget.LinearLayout dropdownContent, android.widget.TextView description, android.widget.TextView descriptionLearnMore, androidx.recyclerview.widget.RecyclerView purposesList) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.checkbox = checkbox;
    this.chevron = chevron;
    this.dropdownContent = dropdownContent;
    this.description = description;
    this.descriptionLearnMore = descriptionLearnMore;
    this.purposesList = purposesList;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  /**
   * Passes a null parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  public static ExpandableItemBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * Inflating detached and then adding the view keeps parent's layout params in both cases;
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  public static ExpandableItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.expandable_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ExpandableItemBinding bind(android.view.View rootView) {
    // Looks each child up by id under rootView and casts it to its field type; an id that is not
    // in the tree stores null in that field, and a view of another type throws ClassCastException.
    return new ExpandableItemBinding((android.widget.LinearLayout) rootView, (android.widget.TextView) rootView.findViewById(com.lorrafen.consent2.R.id.titleTv), (com.lorrafen.consent.ui.TriStateCheckBox) rootView.findViewById(com.lorrafen.consent2.R.id.checkbox), (android.widget.ImageView) rootView.findViewById(com.lorrafen.consent2.R.id.chevron), (android.widget.LinearLayout) rootView.findViewById(com.lorrafen.consent2.R.id.dropdownContent), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent2.R.id.description), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent2.R.id.descriptionLearnMore), (androidx.recyclerview.widget.RecyclerView) rootView.findViewById(com.lorrafen.consent2.R.id.purposesList));
  }
}
