/*
 * Stand-in for the card-reader payment SDK (not served by any registry here): a payment to take,
 * with its total, currency, title and whether the success screen is skipped.
 */
package com.fenvevo.merchant.reader.api;

import java.math.BigDecimal;

public class SumUpPayment {
    final BigDecimal total;
    final Currency currency;
    final String title;
    final boolean skipSuccessScreen;

    private SumUpPayment(Builder builder) {
        this.total = builder.total;
        this.currency = builder.currency;
        this.title = builder.title;
        this.skipSuccessScreen = builder.skipSuccessScreen;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The currencies a card reader takes payments in. */
    public enum Currency {
        EUR, GBP, CHF, USD, PLN, SEK, NOK, DKK, CZK, HUF, BGN, BRL;

        public String getIsoCode() {
            return name();
        }
    }

    public static class Builder {
        private BigDecimal total;
        private Currency currency;
        private String title;
        private boolean skipSuccessScreen;

        public Builder total(BigDecimal total) {
            this.total = total;
            return this;
        }

        public Builder currency(Currency currency) {
            this.currency = currency;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder skipSuccessScreen() {
            this.skipSuccessScreen = true;
            return this;
        }

        public SumUpPayment build() {
            return new SumUpPayment(this);
        }
    }
}
