/*
 * Stand-in for the electronic-ID-card (CIE) sign-in SDK (not served by any registry here): what a
 * card reading reports.
 */
package it.synonor.cieidsdk.common;

import it.synonor.cieidsdk.event.Event;

public interface CieCallback {
    void onEvent(Event event);

    void onError(Throwable error);

    void onSuccess(String url);
}
