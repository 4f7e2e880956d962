/*
 * Stand-in for the script runtime (the app's host, which runs only on devices): what a generated
 * class gives the runtime so it can reach the platform's own hashCode and equals.
 */
package com.pelmeria;

public interface NativeScriptHashCodeProvider {
    int hashCode__super();

    boolean equals__super(Object other);
}
