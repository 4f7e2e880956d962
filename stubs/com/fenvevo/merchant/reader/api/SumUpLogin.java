/*
 * Stand-in for the card-reader payment SDK (not served by any registry here): a sign-in request
 * with the merchant's affiliate key.
 */
package com.fenvevo.merchant.reader.api;

public class SumUpLogin {
    final String affiliateKey;

    private SumUpLogin(String affiliateKey) {
        this.affiliateKey = affiliateKey;
    }

    public static Builder builder(String affiliateKey) {
        return new Builder(affiliateKey);
    }

    public static class Builder {
        private final String affiliateKey;

        private Builder(String affiliateKey) {
            this.affiliateKey = affiliateKey;
        }

        public SumUpLogin build() {
            return new SumUpLogin(affiliateKey);
        }
    }
}
