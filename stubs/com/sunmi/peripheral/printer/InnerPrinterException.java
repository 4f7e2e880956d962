/*
 * Stand-in for the Sunmi printer SDK (a device service, not served by any registry here): the
 * error its service manager throws.
 */
package com.sunmi.peripheral.printer;

public class InnerPrinterException extends Exception {
    public InnerPrinterException(String message) {
        super(message);
    }
}
