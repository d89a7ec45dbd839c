/* Stand-in for the Facebook MoPub adapter's FacebookAdRenderer: inflates the binder's layout (see LayoutRenderer). */
package com.mopub.nativeads;

/**
 * The builder's id setters ignore their ids and keep only the layout, unlike the real binder.
 */
public class FacebookAdRenderer extends LayoutRenderer {
    public FacebookAdRenderer(FacebookViewBinder binder) {
        super(binder.layoutId);
    }

    public static class FacebookViewBinder {
        final int layoutId;

        FacebookViewBinder(int layoutId) {
            this.layoutId = layoutId;
        }

        public static class Builder {
            private final int layoutId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public Builder advertiserNameId(int id) { return this; }
            public Builder textId(int id) { return this; }
            public Builder mediaViewId(int id) { return this; }
            public Builder adIconViewId(int id) { return this; }
            public Builder callToActionId(int id) { return this; }
            public Builder adChoicesRelativeLayoutId(int id) { return this; }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(layoutId);
            }
        }
    }
}
