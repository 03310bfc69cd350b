/*
 * Declares a generic object decode that may throw DecoderException.
 */
package com.brinofen.b2c.api.cipher.codec;

public interface Decoder {
	public Object decode(Object content) throws DecoderException;
}
