/*
 * Declares an empty final class with no members or behavior.
 */
package com.prisazo.platform.report;

public final class ReportPlaceholder {
}
