package c1;

/**
 * The suspension marker of kotlin's coroutine intrinsics (CoroutineSingletons, internal there).
 */
public enum a_2 {
    COROUTINE_SUSPENDED
}
