/*
 * Decodes a byte array into a UTF-8 string by XORing it with one table, undoing a swap sequence
 * inside each 1024-byte block, XORing with a second table, and then dropping the last 24 bytes of
 * each block. The input array is overwritten in place.
 */
package app.text;

import java.io.UnsupportedEncodingException;

public class StringDecoder {
	// placeholder: XOR key applied in the last pass
	byte[] maskTable = new byte[1024];

	// placeholder: permutation of the block positions
	int[] shuffleIndex = new int[1024];

	// placeholder: XOR key applied in the first pass
	byte[] keyTable = new byte[1024];

	// placeholder
	byte[] seedTable = new byte[24];

	// Undoes the XOR passes and the per-block shuffle, then drops the last 24 bytes of every 1024-byte block.
	public String decode(byte[] toDecode) {
		int keylength = 1024;
		int toDecodeLength = toDecode.length;
		int[] blockShuffle = new int[keylength];

		for(int i=1; i<=toDecodeLength; i++)
		{
			// The key index is offset by one, so byte 0 uses keyTable[1] and byte 1023 wraps to
			// keyTable[0].
			int keyIndex = i;
			while(keyIndex >= keylength) {keyIndex-=keylength;}
			toDecode[i-1] = (byte) (toDecode[i-1] ^ keyTable[keyIndex]);
		}

		int blockOffset = 0;
		while(blockOffset < toDecodeLength) {

			int blockLength = Math.min(keylength, toDecodeLength-blockOffset);
			int counter = 0;
			// Keeps only the positions below blockLength, in table order, so a short final block
			// gets its own smaller permutation.
			for(int entry=0; entry <= (keylength-1); entry++)
			{
				if(shuffleIndex[entry] < blockLength) {
					blockShuffle[counter] = shuffleIndex[entry];
					counter++;
				}
			}

			// Runs the swaps from the last position down to undo a forward swap sequence.
			for(int i=blockLength-1; i>=0; i--)
			{
				byte temp = toDecode[i+blockOffset];
				toDecode[i+blockOffset] = toDecode[ blockShuffle[i] + blockOffset];
				toDecode[blockShuffle[i]+blockOffset] = temp;
			}
			blockOffset=blockOffset+keylength;
		}
		for(int i=1; i<=toDecodeLength; i++)
		{
			int keyIndex = i;
			while (keyIndex >= keylength) {
				keyIndex -= keylength;
			}
			toDecode[i - 1] = (byte) (toDecode[i - 1] ^ maskTable[keyIndex]);
		}

		// For example, 2048 bytes give 2048-24-24=2000, and 1025 bytes give 1025-24-24=977.
		int realLength = (toDecodeLength - 24) - (24 * ((toDecodeLength - 1) / keylength));
		byte[] decoded = new byte[realLength];

		int decodedPos = 0;
		for(int i=0; i<toDecodeLength; i++) {
			int blockStart = (i / keylength) * keylength;
			int blockLength = toDecodeLength - blockStart;

			if(blockLength > keylength)
				blockLength = keylength;

			if(i<(blockStart + blockLength - 24))
			{
				decoded[decodedPos] = toDecode[i];
				decodedPos++;
			}
		}

		String decString;

		try {
			decString = new String(decoded, "UTF-8");
		} catch(UnsupportedEncodingException ex)
		{
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			decString = "error while decoding";
		}

		return decString;
	}
}
