/*
 * Fixed names shared by the secret key readers and writers: the file names and the five
 * one-character field identifiers, both held in unmodifiable lists whose order matters. A pair
 * name is a product key plus an identifier; for example, the used day count of product key K is
 * kept under K followed by the identifier at index 3.
 */
package com.hp.autopassj.core.secretkey;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Names used by the secret key files.
 * <p>
 * Each field of a {@link SecretKey} is kept under the product key followed by one identifier
 * character (the fields in order: installation date, first use date, last use date, used day
 * count, elapsed time). The identifiers are characters that product keys do not contain, so that
 * the product key can be found again by looking for the identifier.
 * </p>
 */
public final class SecretKeyConstants {

    /** Name of the third secret key file in the data directory. */
    public static final String FILE3 = ".QzuWnRtvLkPe";

    /**
     * The secret key files in the data directory; every file holds all the pairs. The first two
     * names are also used as literals by {@link SecretKeyTextDataSource}.
     */
    public static final List<String> m_KeyFileNames =
            Collections.unmodifiableList(Arrays.asList(".bmmYo8CaoYoXiFVtoyYJ", ".FonMBttp", FILE3));

    /**
     * Field identifiers, indexed by field: 0 installation date, 1 first use date, 2 last use date,
     * 3 used day count, 4 elapsed time.
     */
    public static final List<Character> m_FieldIdentifiers =
            Collections.unmodifiableList(Arrays.asList('#', '$', '%', '&', '@'));

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private SecretKeyConstants() {
    }
}
