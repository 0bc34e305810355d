/*
 * Holds one empty static method annotated as available since Kotlin 1.6.
 */
package kotlin.compat;

import kotlin.SinceKotlin;

public final class KotlinCompat {

    @SinceKotlin(version = "1.6")
    public static void noOp() {
    }
}
