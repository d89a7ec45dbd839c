/* Stand-in for the Google MoPub adapter's GooglePlayServicesViewBinder: the layout and view ids of a native ad. */
package com.mopub.nativeads;

/**
 * Builder id setters ignore their ids, keeping only the layout id, unlike the real binder.
 */
public class GooglePlayServicesViewBinder {
    final int layoutId;

    GooglePlayServicesViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final int layoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) { return this; }
        public Builder textId(int id) { return this; }
        public Builder mediaLayoutId(int id) { return this; }
        public Builder iconImageId(int id) { return this; }
        public Builder callToActionId(int id) { return this; }

        public GooglePlayServicesViewBinder build() {
            return new GooglePlayServicesViewBinder(layoutId);
        }
    }
}
