package com.bravonor.adsdk;

import java.lang.reflect.Proxy;
import java.util.List;

/** A listener of any interface that writes down the name of each call it gets, with a String argument if any. */
final class Heard {
    private Heard() {
    }

    static <T> T by(Class<T> type, List<String> heard) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods are answered without being written down: equals by identity,
                // hashCode 0, toString the interface name.
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
            }
            String call = method.getName();
            if (args != null && args.length > 0 && args[0] instanceof String) {
                call += ":" + args[0];
            }
            heard.add(call);
            // false for boolean returns, since null cannot unbox to a primitive; any other
            // primitive return type would throw.
            return method.getReturnType() == boolean.class ? false : null;
        }));
    }
}
