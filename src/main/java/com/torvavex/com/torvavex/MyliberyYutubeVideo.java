/*
 * Inherits everything from AttachGriedview; only the launched class differs.
 */
package com.torvavex.com.torvavex;

public class MyliberyYutubeVideo extends AttachGriedview {
}
