/*
 * Declares an empty public class that has no members of its own.
 */
package com.ixsatro.reprodvideo.badabunoficial;

public class EmptyStub {
}
