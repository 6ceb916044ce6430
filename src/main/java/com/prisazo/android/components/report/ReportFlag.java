/*
 * Declares an empty final class with no fields or methods.
 */
package com.prisazo.android.components.report;

public final class ReportFlag {
}
