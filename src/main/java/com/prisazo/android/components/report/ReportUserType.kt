package com.prisazo.android.components.report

/**
 * User payment or ownership type.
 */
enum class ReportUserType(val value: String) {
    /** Visitor who has not signed in. */
    Guest("0"),

    /** Registered but unpaid user. */
    Registered("1"),

    /** Paid user. */
    Paid("2"),
}
