/*
 * Declares an empty class with no members or behavior.
 */
package com.zalneria.mobilecwr.https;

public class GlideWrapper {
}
