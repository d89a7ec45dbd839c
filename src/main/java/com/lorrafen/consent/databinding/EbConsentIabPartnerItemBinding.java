// Stands in for the view binding that the Android build generates from res/layout/eb_consent_iab_partner_item.xml.
package com.lorrafen.consent.databinding;

/**
 * Holds all views of one eb_consent_iab_partner_item row: title, checkbox and chevron, the
 * dropdownContent container, label and value text views for consent purposes, legInt purposes,
 * special purposes and features, the legInt message and switch, and privacyPolicyLink.
 */
public final class EbConsentIabPartnerItemBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final android.widget.TextView title;
  public final android.widget.CheckBox checkbox;
  public final android.widget.ImageView chevron;
  /**
   * A LinearLayout container. Every field, including any view nested inside it, is found from the
   * row root and not from this container.
   */
  public final android.widget.LinearLayout dropdownContent;
  public final android.widget.TextView consentPurposesLabel;
  public final android.widget.TextView consentPurposes;
  public final android.widget.TextView legIntPurposesLabel;
  public final android.widget.TextView legIntPurposes;
  public final android.widget.TextView legIntPurposesMessage;
  /**
   * The switch and its layout are kept as separate fields, so code can change the whole layout and
   * the switch independently.
   */
  public final android.widget.LinearLayout legIntSwitchLayout;
  public final android.widget.Switch legIntSwitch;
  public final android.widget.TextView specialPurposesLabel;
  public final android.widget.TextView specialPurposes;
  public final android.widget.TextView featuresLabel;
  public final android.widget.TextView features;
  public final android.widget.TextView privacyPolicyLink;

  /**
   * Takes the root plus sixteen views in the order bind passes them. Many neighbouring parameters
   * are TextViews, so swapping two of them in bind still compiles but binds the wrong views.
   */
  private EbConsentIabPartnerItemBinding(android.widget.LinearLayout rootView, android.widget.TextView title, android.widget.CheckBox checkbox, android.widget.ImageView chevron, android.widget.LinearLayout dropdownContent, android.widget.TextView consentPurposesLabel, android.widget.TextView consentPurposes, android.widget.TextView legIntPurposesLabel, android.widget.TextView legIntPurposes, android.widget.TextView legIntPurposesMessage, android.widget.LinearLayout legIntSwitchLayout, android.widget.Switch legIntSwitch, android.widget.TextView specialPurposesLabel, android.widget.TextView specialPurposes, android.widget.TextView featuresLabel, android.widget.TextView features, android.widget.TextView privacyPolicyLink) {
    this.rootView = rootView;
    this.title = title;
    this.checkbox = checkbox;
    this.chevron = chevron;
    this.dropdownContent = dropdownContent;
    this.consentPurposesLabel = consentPurposesLabel;
    this.consentPurposes = consentPurposes;
    this.legIntPurposesLabel = legIntPurposesLabel;
    this.legIntPurposes = legIntPurposes;
    this.legIntPurposesMessage = legIntPurposesMessage;
    this.legIntSwitchLayout = legIntSwitchLayout;
    this.legIntSwitch = legIntSwitch;
    this.specialPurposesLabel = specialPurposesLabel;
    this.specialPurposes = specialPurposes;
    this.featuresLabel = featuresLabel;
    this.features = features;
    this.privacyPolicyLink = privacyPolicyLink;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  /**
   * A row inflated this way gets no layout params from a container. The three-argument form, with
   * a parent and attach set to false, supplies them.
   */
  public static EbConsentIabPartnerItemBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static EbConsentIabPartnerItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.lorrafen.consent.R.layout.eb_consent_iab_partner_item, parent, false);
    // Only adds the row when asked. A list row normally stays unattached because its container
    // adds it itself.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static EbConsentIabPartnerItemBinding bind(android.view.View rootView) {
    // Sixteen lookups run on every bind, each searching the row's subtree, so binding once per row
    // holder and reusing the binding avoids repeating them. Each cast throws ClassCastException if
    // the layout gives an id a different view type. For example, legIntSwitch must be an
    // android.widget.Switch; a SwitchCompat does not extend it, so the cast would fail.
    return new EbConsentIabPartnerItemBinding((android.widget.LinearLayout) rootView, (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.title), (android.widget.CheckBox) rootView.findViewById(com.lorrafen.consent.R.id.checkbox), (android.widget.ImageView) rootView.findViewById(com.lorrafen.consent.R.id.chevron), (android.widget.LinearLayout) rootView.findViewById(com.lorrafen.consent.R.id.dropdownContent), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.consentPurposesLabel), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.consentPurposes), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.legIntPurposesLabel), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.legIntPurposes), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.legIntPurposesMessage), (android.widget.LinearLayout) rootView.findViewById(com.lorrafen.consent.R.id.legIntSwitchLayout), (android.widget.Switch) rootView.findViewById(com.lorrafen.consent.R.id.legIntSwitch), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.specialPurposesLabel), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.specialPurposes), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.featuresLabel), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.features), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent.R.id.privacyPolicyLink));
  }
}
