/*
 * Declares two constants, A and B, with no fields or methods.
 */
package com.syvevia.pads;

public enum PadOrder {
    A,
    B
}
