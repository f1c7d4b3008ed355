/*
 * A screen class that takes all its behaviour from AttachGriedview unchanged.
 */
package com.torvavex.com.torvavex;

public class MyLiberoryImages extends AttachGriedview {
}
