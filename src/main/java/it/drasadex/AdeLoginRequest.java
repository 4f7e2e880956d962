/*
 * Holds the credentials and work-profile choice that AdeHttpCall reads during login and password
 * reset.
 */
package it.drasadex;

public class AdeLoginRequest {
    /**
     * resetPassword sends this as the old password and password as the new one; login uses only
     * password.
     */
    String initialPassword;
    String password;
    String pin;
    String sceltaIncarico;
    String tipoIncaricante;
    String username;

    public AdeLoginRequest(String username, String password, String pin, String sceltaIncarico, String tipoIncaricante, String initialPassword) {
        this.username = username;
        this.password = password;
        this.pin = pin;
        this.sceltaIncarico = sceltaIncarico;
        this.tipoIncaricante = tipoIncaricante;
        this.initialPassword = initialPassword;
    }
}
