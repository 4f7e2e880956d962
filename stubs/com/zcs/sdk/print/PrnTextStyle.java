/*
 * Stand-in for the ZCS payment terminal SDK (a device, not served by any registry here): text
 * styles of its printer.
 */
package com.zcs.sdk.print;

public enum PrnTextStyle {
    NORMAL,
    BOLD
}
