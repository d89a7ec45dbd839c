/* Part of the Fyber (Inneractive) SDK stand-in: a spot's unit controller and its display error. */
package com.fyber.inneractive.sdk.external;

public interface InneractiveUnitController {
    class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }

    void destroy();
}
