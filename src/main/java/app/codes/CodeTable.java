/*
 * Implements CodeProvider with only a no-argument constructor, which fills a local Integer array
 * of 41 numbers and stores none of them on the instance.
 */
package app.codes;

import app.base.codes.provider.CodeProvider;

public final class CodeTable implements CodeProvider {

    /**
     * Each int literal is autoboxed into an Integer, in the order written.
     */
    public CodeTable() {
        // Built and then discarded; nothing keeps a reference to it.
        Integer[] codes = {
                134, 135, 136, 137, 138,
                139, 147, 150, 151, 152,
                157, 158, 159, 170, 178,
                182, 183, 184, 187, 188,
                130, 131, 132, 145, 155,
                156, 170, 171, 175, 176,
                185, 186, 133, 149, 153,
                170, 173, 177, 180, 181,
                189
        };
    }

}
