// Stands in for the view binding that the Android build generates from res/layout/eb_consent_request_easy_kit_content.xml.
package com.lorrafen.consent2.databinding;

/**
 * Binds the easy-kit request content, resolved once in bind: a title, headerButton, a
 * NestedScrollView and the scrollContent LinearLayout, a message, actionButton, the
 * scrollContentBottomExtraSpace view, and up and down indicator views.
 * EbConsentRequestEasyKitFragmentBinding builds one from its content view.
 */
public final class EbConsentRequestEasyKitContentBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final android.widget.TextView title;
  /**
   * headerButton and actionButton are both Button, so their positions in the constructor and in
   * bind must match.
   */
  public final android.widget.Button headerButton;
  /**
   * scrollIndicatorUp, scrollIndicatorDown and scrollContentBottomExtraSpace are all plain View,
   * so their order in the constructor and in bind must match, or views swap without a compile
   * error.
   */
  public final android.view.View scrollIndicatorUp;
  public final androidx.core.widget.NestedScrollView scrollView;
  public final android.widget.LinearLayout scrollContent;
  public final android.widget.TextView message;
  public final android.widget.Button actionButton;
  public final android.view.View scrollContentBottomExtraSpace;
  public final android.view.View scrollIndicatorDown;

  private EbConsentRequestEasyKitContentBinding(android.widget.LinearLayout rootView, android.widget.TextView title, android.widget.Button headerButton, android.view.View scrollIndicatorUp, androidx.core.widget.NestedScrollView scrollView, android.widget.LinearLayout scrollContent, android.widget.TextView message, android.widget.Button actionButton, android.view.View scrollContentBottomExtraSpace, android.view.View scrollIndicatorDown) {
    this.rootView = rootView;
    this.title = title;
    this.headerButton = headerButton;
    this.scrollIndicatorUp = scrollIndicatorUp;
    this.scrollView = scrollView;
    this.scrollContent = scrollContent;
    this.message = message;
    this.actionButton = actionButton;
    this.scrollContentBottomExtraSpace = scrollContentBottomExtraSpace;
    this.scrollIndicatorDown = scrollIndicatorDown;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  /**
   * A null parent means the root's layout_ attributes are not applied.
   */
  public static EbConsentRequestEasyKitContentBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static EbConsentRequestEasyKitContentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // Inflates unattached in every case; attaching is the manual addView below, which throws
    // NullPointerException when attachToParent is true and parent is null.
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.eb_consent_request_easy_kit_content, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static EbConsentRequestEasyKitContentBinding bind(android.view.View rootView) {
    // Makes ten lookups from rootView in constructor order; an id absent from the layout gives a
    // null field, and a view of another class gives a ClassCastException.
    return new EbConsentRequestEasyKitContentBinding((android.widget.LinearLayout) rootView, (android.widget.TextView) rootView.findViewById(com.lorrafen.consent2.R.id.title), (android.widget.Button) rootView.findViewById(com.lorrafen.consent2.R.id.headerButton), (android.view.View) rootView.findViewById(com.lorrafen.consent2.R.id.scrollIndicatorUp), (androidx.core.widget.NestedScrollView) rootView.findViewById(com.lorrafen.consent2.R.id.scrollView), (android.widget.LinearLayout) rootView.findViewById(com.lorrafen.consent2.R.id.scrollContent), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent2.R.id.message), (android.widget.Button) rootView.findViewById(com.lorrafen.consent2.R.id.actionButton), (android.view.View) rootView.findViewById(com.lorrafen.consent2.R.id.scrollContentBottomExtraSpace), (android.view.View) rootView.findViewById(com.lorrafen.consent2.R.id.scrollIndicatorDown));
  }
}
