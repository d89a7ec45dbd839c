// Stands in for the view binding that the Android build generates from res/layout/purpose_item.xml.
package com.lorrafen.consent.databinding;

/**
 * Holds the views of one purpose row, resolved once in bind: title, checkbox, toggle, chevron, and
 * the dropdown area with its description and info texts.
 */
public final class PurposeItemBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final android.widget.TextView title;
  public final android.widget.CheckBox checkbox;
  public final android.widget.Switch toggle;
  public final android.widget.ImageView chevron;
  /**
   * Container of description and info; bind searches for both from the row root, not from this
   * view.
   */
  public final android.widget.LinearLayout dropdownContent;
  public final android.widget.TextView description;
  public final android.widget.TextView info;

  private PurposeItemBinding(android.widget.LinearLayout rootView, android.widget.TextView title, android.widget.CheckBox checkbox, android.widget.Switch toggle, android.widget.ImageView chevron, android.widget.LinearLayout dropdownContent, android.widget.TextView description, android.widget.TextView info) {
    this.rootView = rootView;
    this.title = title;
    this.checkbox = checkbox;
    this.toggle = toggle;
    this.chevron = chevron;
    this.dropdownContent = dropdownContent;
    this.description = description;
    this.info = info;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  /**
   * Passes a null parent and no attach, so the inflater has no parent against which to apply the
   * root's layout_ attributes.
   */
  public static PurposeItemBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static PurposeItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards lets a given parent supply layout
    // params either way; attachToParent true with a null parent throws NullPointerException.
    android.view.View root = inflater.inflate(com.lorrafen.consent.R.layout.purpose_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Each lookup starts at rootView; an id absent from the layout yields a null field, while a view
   * of another class makes the cast throw ClassCastException.
   */
  public static PurposeItemBinding bind(android.view.View rootView) {
    return new PurposeItemBinding((android.widget.LinearLayout) rootView, (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.title), (android.widget.CheckBox) rootView.findViewById(com.lorrafen.consent.R.id.checkbox), (android.widget.Switch) rootView.findViewById(com.lorrafen.consent.R.id.toggle), (android.widget.ImageView) rootView.findViewById(com.lorrafen.consent.R.id.chevron), (android.widget.LinearLayout) rootView.findViewById(com.lorrafen.consent.R.id.dropdownContent), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.description), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.info));
  }
}
