// Stands in for the view binding that the Android build generates from res/layout/consent_content.xml.
package com.lorrafen.consent2.databinding;

/**
 * Holds the consent message views, each resolved once in bind: a title, a scrolling message with
 * up and down indicator views, and action and retry buttons.
 */
public final class ConsentContentBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final android.widget.TextView titleText;
  /**
   * Typed as plain View, so any widget class in the layout passes the cast in bind.
   */
  public final android.view.View scrollIndicatorUp;
  /**
   * Sits between the two indicator fields in constructor order. Because bind passes its lookups in
   * that same order, reordering the parameters would swap the same-typed indicators or buttons
   * without a compile error.
   */
  public final androidx.core.widget.NestedScrollView scroll;
  public final android.widget.TextView messageText;
  public final android.view.View scrollIndicatorDown;
  public final android.widget.Button actionButton;
  public final android.widget.Button retryButton;

  private ConsentContentBinding(android.widget.LinearLayout rootView, android.widget.TextView titleText, android.view.View scrollIndicatorUp, androidx.core.widget.NestedScrollView scroll, android.widget.TextView messageText, android.view.View scrollIndicatorDown, android.widget.Button actionButton, android.widget.Button retryButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.scrollIndicatorUp = scrollIndicatorUp;
    this.scroll = scroll;
    this.messageText = messageText;
    this.scrollIndicatorDown = scrollIndicatorDown;
    this.actionButton = actionButton;
    this.retryButton = retryButton;
  }

  @Override
  public android.widget.LinearLayout getRoot() { return rootView; }

  /**
   * With no parent, the root's layout_ attributes have nothing to resolve against and are dropped.
   */
  public static ConsentContentBinding inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static ConsentContentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.lorrafen.consent2.R.layout.consent_content, parent, false);
    // The view is inflated unattached, then added here by hand; attachToParent true needs a
    // non-null parent, or this throws NullPointerException.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Lookups search the whole tree under rootView; an id that is not found gives a null field
   * rather than an error.
   */
  public static ConsentContentBinding bind(android.view.View rootView) {
    return new ConsentContentBinding((android.widget.LinearLayout) rootView, (android.widget.TextView) rootView.findViewById(com.lorrafen.consent2.R.id.titleText), (android.view.View) rootView.findViewById(com.lorrafen.consent2.R.id.scrollIndicatorUp), (androidx.core.widget.NestedScrollView) rootView.findViewById(com.lorrafen.consent2.R.id.scroll), (android.widget.TextView) rootView.findViewById(com.lorrafen.consent2.R.id.messageText), (android.view.View) rootView.findViewById(com.lorrafen.consent2.R.id.scrollIndicatorDown), (android.widget.Button) rootView.findViewById(com.lorrafen.consent2.R.id.actionButton), (android.widget.Button) rootView.findViewById(com.lorrafen.consent2.R.id.retryButton));
  }
}
