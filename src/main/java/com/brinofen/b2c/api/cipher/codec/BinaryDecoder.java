/*
 * Narrows decoding to byte arrays, failing with DecoderException.
 */
package com.brinofen.b2c.api.cipher.codec;

public interface BinaryDecoder extends Decoder {
	public byte[] decode(byte[] content) throws DecoderException;
}
