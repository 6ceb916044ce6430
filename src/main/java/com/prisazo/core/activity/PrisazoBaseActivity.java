/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.prisazo.core.activity;

public class PrisazoBaseActivity {
}
