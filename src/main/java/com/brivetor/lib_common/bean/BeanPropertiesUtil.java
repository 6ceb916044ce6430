/*
 * Copies values between two objects by reflection. Each source method whose name contains "get" is
 * paired with a destination method named "set" plus the same suffix. Only methods declared
 * directly on each class (getDeclaredMethods) are seen, so inherited getters and setters are
 * ignored. A null value or an empty collection is never copied, which leaves the destination's
 * current value as it was. copyProperties is copyPropertiesExclude with no exclusions, and
 * copyPropertiesInclude copies only the named properties. Reflection failures propagate as the
 * declared checked exceptions.
 */
package com.brivetor.lib_common.bean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class BeanPropertiesUtil {


    public static void copyProperties(Object src, Object dest) throws IllegalAccessException,
            InvocationTargetException {
        copyPropertiesExclude(src, dest, null);
    }

    public static void copyPropertiesExclude(Object src, Object dest, String[] excludes)
            throws IllegalAccessException, InvocationTargetException {
        // Exclusions are compared with the whole suffix in lower case. For example, getUserName is
        // tested as "username", so an entry of "userName" would not exclude it.
        List excludeList = null;
        if ((excludes != null) && (excludes.length > 0)) {
            excludeList = Arrays.asList(excludes);
        }
        Method[] srcMethods = src.getClass().getDeclaredMethods();
        Method[] destMethods = dest.getClass().getDeclaredMethods();
        for (int i = 0; i < srcMethods.length; i++) {
            Method srcMethod = srcMethods[i];
            String methodSrcName = srcMethod.getName();
            // Any public no-argument method whose name contains "get" is treated as a getter, and any containing
            // "getId" is never copied. The property name is taken as everything after the first
            // three characters.
            if ((!methodSrcName.contains("get")) || (methodSrcName.contains("getId"))
                    || (srcMethod.getParameterTypes().length != 0)
                    || (!Modifier.isPublic(srcMethod.getModifiers()))
                    || ((excludeList != null) && (excludeList.contains(methodSrcName.substring(3).toLowerCase())))) {
                continue;
            }
            // For example, getTitle looks for setTitle. The match is by name alone, so with
            // overloads the first declared setter found is used.
            Method destMethod = findMethodByName(destMethods, "set" + methodSrcName.substring(3));
            if (destMethod != null) {
                Object value = srcMethod.invoke(src);
                if (value != null) {
                    // An empty collection is skipped just like null, so it cannot overwrite a
                    // filled collection on dest.
                    if (((value instanceof Collection)) && (((Collection) value).size() <= 0)) {
                        continue;
                    }
                    destMethod.invoke(dest, new Object[]{value});
                }
            }
        }
    }

    public static void copyPropertiesInclude(Object src, Object dest, String[] includes)
            throws IllegalAccessException, InvocationTargetException {
        List includeList;
        // A null or empty include list copies nothing.
        if ((includes == null) || (includes.length <= 0)) {
            return;
        } else {
            includeList = Arrays.asList(includes);
        }
        Method[] srcMethods = src.getClass().getDeclaredMethods();
        Method[] destMethods = dest.getClass().getDeclaredMethods();
        for (int i = 0; i < srcMethods.length; i++) {
            Method srcMethod = srcMethods[i];
            String methodSrcName = srcMethod.getName();
            String varName;
            // This branch does not check parameter count, visibility or "getId" the way the
            // exclude variant does. It also tests "contains", not "startsWith".
            if (methodSrcName.contains("get")) {
                varName = methodSrcName.substring(3);
                // Only the first letter is lowered. For example, getUserName becomes "userName",
                // so includes must use that camel-case form.
                String propertyName = varName.substring(0, 1).toLowerCase() + varName.substring(1);
                if (!includeList.contains(propertyName)) {
                    continue;
                }
            } else {
                continue;
            }
            Method destMethod = findMethodByName(destMethods, "set" + methodSrcName.substring(3));
            if (destMethod == null) {
                continue;
            }
            Object value = srcMethod.invoke(src);
            if (value == null) {
                continue;
            }
            if (((value instanceof Collection)) && (((Collection) value).size() <= 0)) {
                continue;
            }
            destMethod.invoke(dest, new Object[]{value});
        }
    }

    /**
     * Does a linear scan for the first method with exactly this name, ignoring parameter types.
     * Returns null when nothing matches.
     */
    public static Method findMethodByName(Method[] methods, String methodName) {
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(methodName)) {
                return methods[i];
            }
        }
        return null;
    }
}
