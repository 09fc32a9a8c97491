/*
 * Empty final class with no fields or methods, so it holds no state.
 */
package com.jalvavan.guangsuimenew;

public final class AppInfo {
}
