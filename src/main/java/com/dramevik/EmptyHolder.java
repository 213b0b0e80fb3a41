/*
 * A final class with no members, so it carries no state or behavior.
 */
package com.dramevik;

public final class EmptyHolder {

}
