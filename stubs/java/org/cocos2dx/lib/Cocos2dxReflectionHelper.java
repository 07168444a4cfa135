// Stand-in for Cocos2d-x's Cocos2dxReflectionHelper: reflection helpers that answer null when the
// field or method can't be reached.
package org.cocos2dx.lib;

import java.lang.reflect.Method;

public class Cocos2dxReflectionHelper {
    public static <T> T getConstantValue(final Class<?> aClass, final String constantName) {
        try {
            return (T) aClass.getDeclaredField(constantName).get(aClass);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T invokeInstanceMethod(final Object instance, final String methodName,
                                             final Class<?>[] parameterTypes, final Object[] parameters) {
        try {
            Method method = instance.getClass().getMethod(methodName, parameterTypes);
            return (T) method.invoke(instance, parameters);
        } catch (Exception e) {
            return null;
        }
    }
}
