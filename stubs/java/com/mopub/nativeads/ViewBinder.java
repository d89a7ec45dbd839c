/* Stand-in for MoPub's ViewBinder: the layout and view ids of a static native ad. */
package com.mopub.nativeads;

/**
 * Builder id setters ignore their ids, keeping only the layout id, unlike the real binder.
 */
public class ViewBinder {
    final int layoutId;

    ViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final int layoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) { return this; }
        public Builder textId(int id) { return this; }
        public Builder mainImageId(int id) { return this; }
        public Builder iconImageId(int id) { return this; }
        public Builder callToActionId(int id) { return this; }
        public Builder privacyInformationIconImageId(int id) { return this; }

        public ViewBinder build() {
            return new ViewBinder(layoutId);
        }
    }
}
