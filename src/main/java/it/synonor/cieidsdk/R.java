package it.synonor.cieidsdk;

public final class R {
    private R() {
    }
}
