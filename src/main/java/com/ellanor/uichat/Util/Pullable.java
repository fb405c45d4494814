/*
 * Declares two checks that an implementer answers: whether pulling down and pulling up are
 * possible right now.
 */
package com.ellanor.uichat.Util;

public interface Pullable {

	boolean canPullDown();

	boolean canPullUp();
}
