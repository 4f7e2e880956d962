/*
 * Wraps a card-reader payment API. It initialises the API state with the Application, starts the
 * login and checkout activities, and routes their results back to the stored callbacks through
 * onActivityResult. login keeps the Activity that pay later uses to launch checkout, so login must
 * be called on this instance first. The host Activity also has to forward its onActivityResult
 * calls here. Each new login or pay call replaces the earlier callback of its kind.
 */
package it.drasadex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fenvevo.merchant.reader.api.SumUpAPI;
import com.fenvevo.merchant.reader.api.SumUpLogin;
import com.fenvevo.merchant.reader.api.SumUpPayment;
import com.fenvevo.merchant.reader.api.SumUpState;

import java.math.BigDecimal;

public class SumUp {

    /**
     * These request codes let onActivityResult tell a login result from a payment result.
     */
    private static final int REQUEST_CODE_LOGIN = 8001;
    private static final int REQUEST_CODE_PAY = 8002;


    private Activity activity;

    private SumUpLoginDone loginCallback;
    private SumUpPaymentDone paymentCallback;

    public SumUp(Application app) {
        SumUpState.init(app);
    }

    public void login(Activity activity, String user, final SumUpLoginDone cb) {
        this.activity = activity;
        loginCallback = cb;
        SumUpLogin sumupLogin = SumUpLogin.builder(user).build();
        SumUpAPI.openLoginActivity(activity, sumupLogin, REQUEST_CODE_LOGIN);
    }

    public void pay(String user, int amountInCents, String currency, String showSuccessScreen, SumUpPaymentDone cb) {
        paymentCallback = cb;
        SumUpPayment.Currency currencyDec = null;
        // Matches the currency string, case-sensitively, against the ISO code of each Currency
        // constant; the first match wins.
        for (SumUpPayment.Currency c : SumUpPayment.Currency.values()) {
            if(c.getIsoCode().equals(currency)) {
                currencyDec = c;
                break;
            }
        }

        // Any value containing "false" adds skipSuccessScreen, while "true" or "False" shows the
        // success screen. In both branches the amount is rebuilt from cents with scale 2, so 1250
        // becomes 12.50.
        if(showSuccessScreen.contains("false")){
            SumUpPayment payment = SumUpPayment.builder()
                .total(BigDecimal.valueOf(amountInCents, 2))
                .currency(currencyDec)
                .title(user)
                    .skipSuccessScreen()
                .build();
            SumUpAPI.checkout(activity, payment, REQUEST_CODE_PAY);
        } else {

            final SumUpPayment payment = SumUpPayment.builder()
                .total(BigDecimal.valueOf(amountInCents, 2))
                .currency(currencyDec)
                .title(user)
                .build();
            SumUpAPI.checkout(activity, payment, REQUEST_CODE_PAY);
        }


    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOGIN && loginCallback != null) {
            if (resultCode == 1) {
                loginCallback.done();
            }
            else {
                loginCallback.error(resultCode);
            }
        }
        else if (requestCode == REQUEST_CODE_PAY && paymentCallback != null) {
            // The transaction code is read from the result extras when they are present, and it is
            // passed on only with result code 1. Result code 2 reports done(false, null), and any
            // other code goes to error.
            String txCode = null;
            if(data != null && data.getExtras() != null) {
                txCode = data.getExtras().getString("smp-tx-code");
            }
            if (resultCode == 1) {
                paymentCallback.done(true,txCode);
            }else if (resultCode == 2) {
                paymentCallback.done(false, null);
            }
            else {
                paymentCallback.error(resultCode);
            }
        }
    }

    public void prepareForCheckout() {
        if(isLoggedIn()) {
            SumUpAPI.prepareForCheckout();
        }
    }

    public boolean isLoggedIn() {
        return SumUpAPI.isLoggedIn();
    }

    public void logout() {
        SumUpAPI.logout();
    }

    public interface SumUpLoginDone {
        void done();
        void error(int code);
    }
    public interface SumUpPaymentDone {
        void done(boolean status, String txCode);

        void error(int code);
    }
}
