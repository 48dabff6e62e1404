package V0;

import kotlin.Result;

/**
 * Result.throwOnFailure of kotlin (internal there): rethrows the failure that a result holds.
 */
public final class m_2 {
    private m_2() {
    }

    public static void K(Object result) {
        if (result instanceof Result.Failure) {
            m_2.<RuntimeException>rethrow(((Result.Failure) result).exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
