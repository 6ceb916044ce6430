/*
 * Holds the integer identifier of the application-name string resource.
 */
package com.brivetor.library_base_project;

public final class R$string {
    public static final int app_name = 2131755049;

    private R$string() {
    }
}
