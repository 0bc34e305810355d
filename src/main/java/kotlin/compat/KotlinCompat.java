package kotlin.compat;

import o8.o0_2;

public final class KotlinCompat {

    @o0_2(version = "1.6")
    public static void noOp() {
    }
}
