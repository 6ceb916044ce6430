package com.brivetor.lib_common.bean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Copies values from getters on src to matching setters on dest by reflection. Only methods
 * declared on each concrete class are seen, so inherited getters and setters are ignored.
 */
public class BeanPropertiesUtil {


    public static void copyProperties(Object src, Object dest) throws IllegalAccessException,
            InvocationTargetException {
        copyPropertiesExclude(src, dest, null);
    }

    /**
     * Exclude names are matched against the whole getter suffix in lower case. For example,
     * getUserName is checked as "username".
     */
    public static void copyPropertiesExclude(Object src, Object dest, String[] paramArrayOfString)
            throws IllegalAccessException, InvocationTargetException {
        List localList = null;
        if ((paramArrayOfString != null) && (paramArrayOfString.length > 0)) {
            localList = Arrays.asList(paramArrayOfString);
        }
        Method[] localSrc = src.getClass().getDeclaredMethods();
        Method[] localDest = dest.getClass().getDeclaredMethods();
        for (int i = 0; i < localSrc.length; i++) {
            Method localSrcMethod = localSrc[i];
            String methodSrcName = localSrcMethod.getName();
            // Any public no-argument method whose name contains "get" is treated as a getter, and any containing
            // "getId" is never copied. The property name is taken as everything after the first
            // three characters.
            if ((!methodSrcName.contains("get")) || (methodSrcName.contains("getId"))
                    || (localSrcMethod.getParameterTypes().length != 0)
                    || (!Modifier.isPublic(localSrcMethod.getModifiers()))
                    || ((localList != null) && (localList.contains(methodSrcName.substring(3).toLowerCase())))) {
                continue;
            }
            Method destMethod = findMethodByName(localDest, "set" + methodSrcName.substring(3));
            if (destMethod != null) {
                Object obj = localSrcMethod.invoke(src);
                // Null values and empty collections are skipped, so dest keeps its current value.
                if (obj != null) {
                    if (((obj instanceof Collection)) && (((Collection) obj).size() <= 0)) {
                        continue;
                    }
                    destMethod.invoke(dest, new Object[]{obj});
                }
            }
        }
    }

    /**
     * Copies only the listed properties. A null or empty list copies nothing.
     */
    public static void copyPropertiesInclude(Object src, Object dest, String[] includes)
            throws IllegalAccessException, InvocationTargetException {
        List localList;
        if ((includes == null) || (includes.length <= 0)) {
            return;
        } else {
            localList = Arrays.asList(includes);
        }
        Method[] localSrcMethods = src.getClass().getDeclaredMethods();
        Method[] localDestMethod = dest.getClass().getDeclaredMethods();
        for (int i = 0; i < localSrcMethods.length; i++) {
            Method localSrcMethod = localSrcMethods[i];
            String methodSrcName = localSrcMethod.getName();
            String varName;
            if (methodSrcName.contains("get")) {
                varName = methodSrcName.substring(3);
                // Include names are matched with only the first letter lowered. For example,
                // getUserName is checked as "userName", which differs from the exclude rule.
                String varName2 = varName.substring(0, 1).toLowerCase() + varName.substring(1);
                if (!localList.contains(varName2)) {
                    continue;
                }
            } else {
                continue;
            }
            Method destMethod = findMethodByName(localDestMethod, "set" + methodSrcName.substring(3));
            if (destMethod == null) {
                continue;
            }
            Object obj = localSrcMethod.invoke(src);
            if (obj == null) {
                continue;
            }
            if (((obj instanceof Collection)) && (((Collection) obj).size() <= 0)) {
                continue;
            }
            destMethod.invoke(dest, new Object[]{obj});
        }
    }

    /**
     * Matches by name only. With overloaded setters the first one in array order wins.
     */
    public static Method findMethodByName(Method[] method, String methodName) {
        for (int i = 0; i < method.length; i++) {
            if (method[i].getName().equals(methodName)) {
                return method[i];
            }
        }
        return null;
    }
}
