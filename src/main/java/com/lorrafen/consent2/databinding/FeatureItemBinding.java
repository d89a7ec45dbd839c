// Stands in for the view binding that the Android build generates from res/layout/feature_item.xml.
package com.lorrafen.consent2.databinding;

/**
 * Holds the views of one feature_item row under a LinearLayout root: the title, the chevron, the
 * dropdownContent layout, a description and the seePartnersAction text.
 */
public final class FeatureItemBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final android.widget.TextView title;
  public final android.widget.ImageView chevron;
  public final android.widget.LinearLayout dropdownContent;
  public final android.widget.TextView description;
  public final android.widget.TextView seePartnersAction;

  /**
   * Private, so instances come only from bind, which looks every view up once.
   */
  private FeatureItemBinding(android.widget.LinearLayout rootView, android.widget.TextView title, android.widget.ImageView chevron, android.widget.LinearLayout dropdownContent, android.widget.TextView description, android.widget.TextView seePartnersAction) {
    this.rootView = rootView;
    this.title = title;
    this.chevron = chevron;
    this.dropdownContent = dropdownContent;
    this.description = description;
    this.seePartnersAction = seePartnersAction;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  /**
   * With a null parent the root gets no parent layout params and stays unattached.
   */
  public static FeatureItemBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * The view is inflated detached and added by hand when attachToParent is true, which then needs
   * a non-null parent.
   */
  public static FeatureItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.feature_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FeatureItemBinding bind(android.view.View rootView) {
    // Finds and casts each child by id under rootView; a missing id leaves its field null, and a
    // view of the wrong type throws ClassCastException.
    return new FeatureItemBinding((android.widget.LinearLayout) rootView, (android.widget.TextView) rootView.findViewById(com.lorrafen.consent2.R.id.title), (android.widget.ImageView) rootView.findViewById(com.lorrafen.consent2.R.id.chevron), (android.widget.LinearLayout) rootView.findViewById(com.lorrafen.consent2.R.id.dropdownContent), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent2.R.id.description), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent2.R.id.seePartnersAction));
  }
}
