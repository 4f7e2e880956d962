/*
 * Stand-in for the script runtime (the app's host, which runs only on devices). Generated classes
 * bind each instance with initInstance and forward platform callbacks with callJSMethod. The
 * script side is played by whatever ScriptSide the example or a test sets: it receives the
 * instance, the method name and the arguments, and its answer is returned.
 */
package com.pelmeria;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class Runtime {
    public interface ScriptSide {
        Object call(Object instance, String methodName, Object[] args);
    }

    private static final Set<Object> bound = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    private static volatile ScriptSide scriptSide;

    public static void setScriptSide(ScriptSide side) {
        scriptSide = side;
    }

    public static void initInstance(Object instance) {
        bound.add(instance);
    }

    public static Object callJSMethod(Object instance, String methodName, Class<?> returnType, Object[] args) {
        if (!bound.contains(instance)) {
            throw new IllegalStateException(methodName + " called on an instance the runtime has not bound");
        }
        ScriptSide side = scriptSide;
        return side == null ? null : side.call(instance, methodName, args);
    }
}
