package V0;

import kotlin.ResultKt;

/**
 * Result.throwOnFailure of kotlin (internal there): rethrows the failure that a result holds.
 */
public final class m_2 {
    private m_2() {
    }

    public static void K(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
