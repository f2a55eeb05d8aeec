// Stand-in for the permission kit library (com.permission.kit): only the members this app calls;
// written from its callers.
package com.permission.kit;

/** A caller's own guide to the settings page; this app passes none (null). */
public interface onCustomGuide {
}
