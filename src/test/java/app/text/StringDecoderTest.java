package app.text;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class StringDecoderTest {
	// A full block and a 30-byte last block; with the placeholder tables each block
	// a0 a1 ... a(n-1) becomes a1 ... a(n-1) a0 and loses its last 24 bytes.
	@Test
	public void decodesSeveralBlocks() {
		byte[] input = new byte[1024 + 30];
		Arrays.fill(input, (byte) '-');
		Arrays.fill(input, 1, 1001, (byte) 'a');
		System.arraycopy("!second".getBytes(StandardCharsets.UTF_8), 0, input, 1024, 7);

		String text = new StringDecoder().decode(input);

		assertEquals("a".repeat(1000) + "second", text);
		assertEquals(1006, text.length());
	}

	// Byte p takes entry (p+1) mod 1024 of keyTable before the shuffle and of maskTable after it.
	// shuffleIndex[1023] = 0 swaps bytes 0 and 1023, so byte 1023 lands where it is kept.
	@Test
	public void xorPassesTakeTheNextKeyEntry() {
		StringDecoder decoder = new StringDecoder();
		for(int i=0; i<1024; i++) {
			decoder.shuffleIndex[i] = i;
		}
		decoder.shuffleIndex[1023] = 0;
		decoder.keyTable[0] = 0x01;
		decoder.keyTable[1] = 0x02;
		decoder.maskTable[0] = 0x10;
		decoder.maskTable[1] = 0x20;
		byte[] input = new byte[1024];
		Arrays.fill(input, (byte) 'a');

		// 'a' ^ 0x01 ^ 0x20 = '@'
		assertEquals("@" + "a".repeat(999), decoder.decode(input));
	}

	// shuffleIndex = 1023, 0, 1, ... 1022: the full block ends as a1022 a0 a1 ..., while the short
	// last block skips the entry 1023 and stays as it is.
	@Test
	public void unshuffleKeepsShortLastBlockInRange() {
		StringDecoder decoder = new StringDecoder();
		decoder.shuffleIndex[0] = 1023;
		for(int i=1; i<1024; i++) {
			decoder.shuffleIndex[i] = i - 1;
		}
		byte[] input = new byte[1024 + 30];
		Arrays.fill(input, (byte) 'a');
		input[0] = 'Y';
		input[1022] = 'Z';
		System.arraycopy("second".getBytes(StandardCharsets.UTF_8), 0, input, 1024, 6);

		assertEquals("ZY" + "a".repeat(998) + "second", decoder.decode(input));
	}
}
