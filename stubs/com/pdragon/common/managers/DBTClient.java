/* Stand-in for the maker's common SDK: hands out its managers. */
package com.pdragon.common.managers;

public class DBTClient {
    public static <T> T getManager(Class<T> managerClass) {
        try {
            return managerClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(managerClass.getName(), e);
        }
    }
}
