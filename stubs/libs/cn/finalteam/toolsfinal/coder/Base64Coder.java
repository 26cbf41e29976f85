// Stand-in for toolsfinal's Base64 coder: encodes with the platform's Base64 and the flags given.
package cn.finalteam.toolsfinal.coder;

import android.util.Base64;

public class Base64Coder {

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
