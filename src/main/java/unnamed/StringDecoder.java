/*
 * XORs each character with a key that rises by one per character, and hands out small random
 * seeds.
 */
package unnamed;

import java.util.Random;

public class StringDecoder {

	public static String decode(final int key, final String toBeDecoded) {

    	char[] ca = toBeDecoded.toCharArray();
        int length = ca.length, i = 4;

    	// mask 0x5F: ((4 << 5) - 1) ^ 0x20
    	i = (4 << ++i) - 1 ^ 0x20;

    	// With key 3, 'A' (0x41) becomes 0x41 ^ 3 = 'B', and the next character uses key 4; a
    	// second call with the same key restores the input.
    	int j = key;
    	int k = 0;

        // XOR each char with the running key, masked
        while (k != length) {
            ca[k] = (char) ((int) ca[k] ^ (j & i));
            j++;
            k++;
        };

        return String.valueOf(ca, 0, length);
              
	}


    public static int randomSeed(){
        int i;
        try {
            // nextInt(75) gives 0 to 74, so the seed is 1 to 75.
            i = (int) (new Random()).nextInt(75) + 1;
        }
        catch (e e) {
            i = 0;
        }

         return i;
    }
}
