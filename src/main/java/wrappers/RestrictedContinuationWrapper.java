// Stands for the anonymous RestrictedContinuationImpl kotlin-stdlib's createCoroutineUnintercepted makes for a plain suspend function in an empty context.
package wrappers;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * A {@link ContinuationWrapper} in the empty context.
 */
public final class RestrictedContinuationWrapper extends ContinuationWrapper {
    public RestrictedContinuationWrapper(Continuation completion, Object receiver, Function2 block) {
        super(completion, EmptyCoroutineContext.INSTANCE, block, receiver);
    }
}
