/*
 * Reaches methods and constructors of classes known only at run time. invoke and invokeStatic both
 * go through call, which scans the public methods of a type. construct scans the public
 * constructors in the same way. All three pick the first member that accepts allows, so among
 * overloads with the same name and count the choice follows the unspecified order of getMethods()
 * or getConstructors(). methodNames lists the names a target offers.
 */
package com.lanvotia.mapfrontierstransfer;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Calls the public method or constructor whose name and argument count match and whose parameter
 * types accept the arguments (null fits any reference type; a boxed value fits its primitive).
 */
final class ReflectionUtil {
    private ReflectionUtil() {
    }

    static Object invoke(Object target, String name, Object... args) throws ReflectiveOperationException {
        // Searches the run-time class of target, so public methods declared by a subclass are
        // found too; a null target throws NullPointerException here.
        return call(target.getClass(), target, name, args);
    }

    static Object invokeStatic(Class<?> type, String name, Object... args) throws ReflectiveOperationException {
        // The receiver passed on is null, so only static methods can be run this way.
        return call(type, null, name, args);
    }

    static Object construct(Class<?> type, Object... args) throws ReflectiveOperationException {
        for (Constructor<?> constructor : type.getConstructors()) {
            if (accepts(constructor.getParameterTypes(), args)) {
                constructor.trySetAccessible();
                // The args array is passed as the varargs array itself, so each element fills one
                // parameter.
                return constructor.newInstance(args);
            }
        }
        throw new NoSuchMethodException(type.getName() + " constructor for these arguments");
    }

    static String methodNames(Object target) {
        // distinct collapses overloads that share a name; the result is alphabetical and
        // comma-separated.
        return Arrays.stream(target.getClass().getMethods()).map(Method::getName)
                .distinct().sorted().collect(Collectors.joining(", "));
    }

    private static Object call(Class<?> type, Object target, String name, Object[] args)
            throws ReflectiveOperationException {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                method.trySetAccessible();
                // An exception thrown inside the called method arrives wrapped in
                // InvocationTargetException, which is a ReflectiveOperationException.
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name + " for these arguments");
    }

    private static boolean accepts(Class<?>[] parameters, Object[] args) {
        if (parameters.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            // wrap turns a primitive into its wrapper and leaves reference types as they are: int
            // becomes Integer, and String stays String.
            Class<?> boxed = MethodType.methodType(parameters[i]).wrap().returnType();
            // There is no widening, so an Integer argument matches int, Integer, Number or Object
            // parameters but not a long parameter, because Long.isInstance fails.
            if (args[i] == null ? parameters[i].isPrimitive() : !boxed.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
