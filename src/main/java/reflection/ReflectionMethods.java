// Stands for kotlin-stdlib's private ReflectThrowable: Throwable.addSuppressed found by reflection, null where it is missing.
package reflection;

import java.lang.reflect.Method;

public final class ReflectionMethods {
    public static final Method addSuppressed = find();

    private ReflectionMethods() {
    }

    private static Method find() {
        for (Method method : Throwable.class.getMethods()) {
            Class<?>[] parameterTypes = method.getParameterTypes();
            if (method.getName().equals("addSuppressed") && parameterTypes.length == 1 && parameterTypes[0] == Throwable.class) {
                return method;
            }
        }
        return null;
    }
}
