/*
 * Applies the same rising-key XOR as StringDecoder, but with the string first and the key second,
 * and offers the same 1-to-75 random seed.
 */
package unnamed;

import java.util.Random;

public class TextTransformer{

    public static String decode(String toBeDecoded, int key) {
        try {
            char[] ca = toBeDecoded.toCharArray();
            int length = ca.length, i = 4, s = 1;

            // mask 0x5F: ((4 << 5) - 1) ^ 0x20
            s = (4 << ++i) - 1 ^ 0x20;

            // Only bits inside 0x5F change, so keys 4 and 132 give the same output, and bit 0x20
            // and bits above 0x7F of each character stay as they are.
            int j = key;
            int k = 0;

            // XOR each char with the running key, masked
            while (k != length) {
                ca[k] = (char) ((int) ca[k] ^ (j & s));
                j++;
                k++;
            };

        return String.valueOf(ca, 0, length);
        }catch(h e)
        {
            return null;
        }         
	}


    public static int randomSeed(){
        int i;
        try {
            // Adding 1 to nextInt(75) keeps the seed between 1 and 75.
            i = (int) (new Random()).nextInt(75) + 1;
        }
        catch (h e) {
            i = 0;
        }
         
         return i;
    }
}
