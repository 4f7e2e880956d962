/*
 * Stand-in for the electronic-ID-card (CIE) sign-in SDK (an NFC device plus a sign-in service,
 * not served by any registry here): the events of a card reading, told apart by their names.
 */
package it.synonor.cieidsdk.event;

public enum Event {
    ON_TAG_DISCOVERED,
    ON_TAG_LOST,
    ON_PIN_ERROR,
    ON_CARD_PIN_LOCKED
}
