/*
 * A checked exception with no fields or message of its own.
 */
package com.brinofen.b2c.api.cipher.codec;

public class DecoderException extends Exception {
}
