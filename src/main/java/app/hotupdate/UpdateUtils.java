/*
 * Collects static helpers together with abstract hooks that subclasses implement. The helpers
 * parse the update JSON, request storage permission and show toasts or logs through the shared
 * application and activity references. They also cover platform calls made through reflection
 * (trace checks, layout suppression, themed resource caches, emoji consistency), emoji font setup,
 * coroutine and Result handling, list range checks, scrollbar metrics for a list layout and
 * reading emoji metadata from a mapped font. application must be assigned before showToast or
 * requestStoragePermission runs, and the themed-cache lookups store their results in static fields
 * behind flags so each is tried once.
 */
package app.hotupdate;

import recycler.LayoutManager;
import recycler.ListState;
import recycler.OrientationHelper;

import java.util.Collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.emoji2.text.r_2;

import kotlin.Result;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

import builders.CollectionBuilder;

import continuations.ContinuationImpl;

import kotlinx.coroutines.CoroutineDispatcher;

import contracts.ResultRequest;

import emoji.EmojiConfigHelper;

import events.Signal;

import handlers.ComponentHandler;

import io.ingame.app.MainApplication;

import metadata.MetadataList;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Preconditions;

import platform.PlatformVersion;

import androidx.core.provider.FontRequest;

import reflection.ReflectionMethods;

import androidx.appcompat.widget.AppCompatDrawableManager;

import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;

import wrappers.ContinuationWrapper;
import wrappers.RestrictedContinuationWrapper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateUtils implements ComponentHandler {
    /**
     * Marks the builder read-only and returns the shared CollectionBuilder.EMPTY instead when it
     * holds no elements, so callers may get back a different object than they passed in.
     */
    public static CollectionBuilder finishBuilder(CollectionBuilder builder) {
        builder.checkIsMutable();
        builder.isReadOnly = true;
        return builder.size > 0 ? builder : CollectionBuilder.EMPTY;
    }

    public abstract Intent createIntent(ResultRequest request);

    /**
     * Returns null by default, meaning no result is available without launching the intent;
     * subclasses may override it.
     */
    public SynchronousResult createRequestLoader(ResultRequest request) {
        return null;
    }

    public abstract boolean canGoBack();

    /**
     * Must be assigned before showToast or requestStoragePermission; both throw
     * UninitializedPropertyAccessException while it is null.
     */
    public static MainApplication application;
    public static volatile Activity currentActivity;
    /**
     * Read by requestStoragePermission to find the activity that makes the request; an unset or
     * cleared reference makes the request give up.
     */
    public static WeakReference activityRef;
    /**
     * Holds the callback between the permission request and its result; only the most recent
     * request's callback is kept.
     */
    public static Function0 permissionCallback;
    /**
     * traceTag and isTagEnabledMethod are resolved once by isTraceEnabled and then reused.
     */
    public static long traceTag;
    public static Method isTagEnabledMethod;
    public static boolean legacyCallAvailable = true;
    public static Field cacheField;
    public static boolean cacheFieldFetched;
    /**
     * Each class or field here is paired with a flag recording that its lookup was tried, so a
     * failed lookup is not repeated and flushThemedResources just returns early afterwards.
     */
    public static Class themedResourceCacheClass;
    public static boolean themedCacheLookupDone;
    public static Field unthemedEntriesField;
    public static boolean unthemedFieldResolved;
    public static Field themedCacheField;
    public static boolean themedCacheResolved;

    /**
     * Reports whether app-level tracing is on. Trace.isEnabled is tried first while no reflective
     * method is cached; if that API is missing, the TRACE_TAG_APP constant and isTagEnabled(long)
     * are resolved by reflection, cached and invoked, and later calls go straight to that path. An
     * exception thrown inside isTagEnabled is rethrown, as is when it is a RuntimeException and
     * wrapped otherwise; other reflection failures are logged, yield false and leave the cache
     * empty, so the next call tries again.
     */
    public static boolean isTraceEnabled() {
        try {
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoClassDefFoundError | NoSuchMethodError unused) {
            // fall back to the reflective lookup below
        }
        boolean enabled = false;
        try {
            if (isTagEnabledMethod == null) {
                traceTag = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", Long.TYPE);
            }
            enabled = ((Boolean) isTagEnabledMethod.invoke(null, Long.valueOf(traceTag))).booleanValue();
        } catch (Exception e) {
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
        }
        return enabled;
    }

    /**
     * Acts as a context holding one element: removing its own key leaves the empty context, and
     * any other key leaves it unchanged.
     */
    public static CoroutineContext minusKey(Element receiver, Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(receiver.getKey(), key) ? EmptyCoroutineContext.INSTANCE : receiver;
    }

    /**
     * Builds an emoji font configuration from the first system-installed provider that answers the
     * LOAD_EMOJI_FONT action, or returns null when there is none. The provider's signing
     * signatures become the FontRequest's certificates, given as a single set that holds each
     * signature's bytes.
     */
    public static androidx.emoji2.text.s_2 createEmojiFontConfig(Context context) {
        FontRequest instance = null;
        // The helper is used only to fetch signing signatures, and which one is used depends on
        // whether the device runs API 28 or later.
        EmojiConfigHelper emojiProvider = Build.VERSION.SDK_INT >= 28 ? new androidx.emoji2.text.c() : new EmojiConfigHelper();
        PackageManager packageManager = context.getPackageManager();
        Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        Iterator it = packageManager.queryIntentContentProviders(intent, 0).iterator();

        // the first provider that belongs to a system app is used
        ProviderInfo providerInfo;
        while (true) {
            if (!it.hasNext()) {
                providerInfo = null;
                break;
            }
            ResolveInfo resolveInfo = (ResolveInfo) it.next();
            ProviderInfo candidateInfo = resolveInfo.providerInfo;
            if (candidateInfo != null) {
                ApplicationInfo applicationInfo = candidateInfo.applicationInfo;
                if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    providerInfo = resolveInfo.providerInfo;
                    break;
                }
            }
        }
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                Signature[] signatures = emojiProvider.getSigningSignatures(packageManager, packageName);
                ArrayList arrayList = new ArrayList();
                for (Signature signature : signatures) {
                    arrayList.add(signature.toByteArray());
                }
                instance = new FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(arrayList));
            } catch (PackageManager.NameNotFoundException e) {
                // A NameNotFoundException from the signature lookup is logged and leaves the
                // result null.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }
        if (instance != null) {
            return new androidx.emoji2.text.s_2(new r_2(context, instance));
        }
        return null;
    }

    /**
     * Creates the continuation for a suspend function. A BaseContinuationImpl builds its own from
     * the given continuation and completion. Any other function is wrapped: in
     * RestrictedContinuationWrapper when the continuation's context is exactly
     * EmptyCoroutineContext, and in ContinuationWrapper carrying that context otherwise.
     */
    public static Continuation interceptContinuation(Continuation completion, Continuation continuation, Function2 callback) {
        Intrinsics.checkNotNullParameter(callback, "<this>");
        return callback instanceof BaseContinuationImpl ? ((BaseContinuationImpl) callback).create(continuation, completion) : continuation.getContext() == EmptyCoroutineContext.INSTANCE ? new RestrictedContinuationWrapper(continuation, completion, callback) : new ContinuationWrapper(continuation, continuation.getContext(), callback, completion);
    }

    /**
     * Wraps an exception as a failed Result value, which rethrowFailure later turns back into a
     * throw.
     */
    public static final Result.Failure failureOf(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    /**
     * Runs callback at once on API 29 and later, or when WRITE_EXTERNAL_STORAGE is already
     * granted. Otherwise it needs a live activity from activityRef. Without one it logs and
     * returns, and the callback is never run. With one it stores the callback in
     * permissionCallback and requests the permission.
     */
    public static void requestStoragePermission(Function0 callback) {
        if (Build.VERSION.SDK_INT < 29) {
            MainApplication app = application;
            if (app == null) {
                Intrinsics.throwUninitializedPropertyAccessException("application");
                throw null;
            }
            if (ContextCompat.checkSelfPermission(app, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
                if (activity == null) {
                    logError("StoragePermissionHelper: Activity is null, cannot request permission");
                    return;
                }
                // The version and the permission are checked again before requesting; if the
                // permission is granted by then, the callback runs at once.
                if (Build.VERSION.SDK_INT < 29) {
                    MainApplication app2 = application;
                    if (app2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("application");
                        throw null;
                    }
                    if (ContextCompat.checkSelfPermission(app2, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // the callback runs once the permission result arrives
                        permissionCallback = callback;
                        // Below API 23 no request is sent, and the stored callback is not run
                        // here.
                        if (Build.VERSION.SDK_INT >= 23) {
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
                        }
                        return;
                    }
                }
                callback.invoke();
                return;
            }
        }
        callback.invoke();
    }

    /**
     * Uses the application context, so no activity is needed.
     */
    public static final void showToast(String message) {
        MainApplication app = application;
        if (app == null) {
            Intrinsics.throwUninitializedPropertyAccessException("application");
            throw null;
        }
        Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * On API 29 and later the public method is always called; the flag affects only earlier
     * releases, where it turns later calls into no-ops once the method has been found missing.
     */
    public static void suppressLayout(ViewGroup group, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            group.suppressLayout(suppress);
            return;
        }
        // older releases may lack the method; stop trying once it is missing
        if (legacyCallAvailable) {
            try {
                group.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                legacyCallAvailable = false;
            }
        }
    }

    /**
     * Delegates to the AppCompatDrawableManager singleton, which resolves the resource for the
     * given context.
     */
    public static Drawable getDrawableForId(Context context, int resId) {
        AppCompatDrawableManager drawableManager = AppCompatDrawableManager.get();
        return drawableManager.getDrawable(context, resId);
    }

    /**
     * Clears the unthemed entries of a ThemedResourceCache object by reflection. The class and its
     * mUnthemedEntries field are each resolved once, and the field is made accessible. If either
     * lookup failed or the field can't be read, the call returns without effect. cache must be an
     * instance of that class, since Field.get throws IllegalArgumentException otherwise, and that
     * exception is not caught here.
     */
    public static void flushThemedResources(Object cache) {
        LongSparseArray longSparseArray;
        if (!themedCacheLookupDone) {
            try {
                themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException e) {
                Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", e);
            }
            // Marked done even when the class was not found, so the lookup and its log line happen
            // only once.
            themedCacheLookupDone = true;
        }
        Class themedResourceCacheClass = UpdateUtils.themedResourceCacheClass;
        if (themedResourceCacheClass == null) {
            return;
        }
        if (!unthemedFieldResolved) {
            try {
                Field declaredField = themedResourceCacheClass.getDeclaredField("mUnthemedEntries");
                unthemedEntriesField = declaredField;
                declaredField.setAccessible(true);
            } catch (NoSuchFieldException e2) {
                Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", e2);
            }
            unthemedFieldResolved = true;
        }
        Field field = unthemedEntriesField;
        if (field != null) {
            try {
                longSparseArray = (LongSparseArray) field.get(cache);
            } catch (IllegalAccessException e3) {
                Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", e3);
                longSparseArray = null;
            }
            if (longSparseArray != null) {
                longSparseArray.clear();
            }
        }
    }

    /**
     * Reads one attribute through the Animation_Activity style and returns -1 when it has no
     * resource; the TypedArray is recycled before returning because it comes from a shared pool.
     */
    public static int resolveResourceId(Context context, int attr) {
        TypedArray typedArray = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
        int resourceId = typedArray.getResourceId(0, -1);
        typedArray.recycle();
        return resourceId;
    }

    /**
     * The tag is the fixed prefix followed by the current thread's name, such as main, and a null
     * message is logged as "null".
     */
    public static final void logError(String message) {
        Log.e("InGameAppWebView-".concat(Thread.currentThread().getName()), String.valueOf(message));
    }

    public abstract void onError(Throwable error);

    public abstract View findViewById(int id);

    public abstract void handleEvent(Signal event);

    public abstract Object handleActivityResult(int resultCode, Intent intent);

    /**
     * Throws the exception held by a Result.Failure as it is, whether checked or not; any other
     * value, including a successful result, returns normally.
     */
    public static final void rethrowFailure(Object obj) {
        try {
            if (obj instanceof Result.Failure) {
                throw ((Result.Failure) obj).exception;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returns an immutable one-element list, and null is accepted as the element.
     */
    public static List singletonListOf(Object element) {
        List listSingletonList = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(listSingletonList, "singletonList(...)");
        return listSingletonList;
    }

    /**
     * Records exception as suppressed by receiver, skipping the case where both are the same
     * object, which addSuppressed rejects. When PlatformVersion.value is below 19 the reflective
     * ReflectionMethods.addSuppressed is used, and nothing happens if it is null; a null version
     * calls addSuppressed directly. Anything thrown, including from the reflective invoke,
     * propagates unchanged through rethrowUnchecked.
     */
    public static void addSuppressedSafe(Throwable receiver, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(receiver, "<this>");
            Intrinsics.checkNotNullParameter(exception, "exception");
            if (receiver != exception) {
                Integer num = PlatformVersion.value;
                // older platforms reach addSuppressed through reflection
                if (num != null && num.intValue() < 19) {
                    Method method = ReflectionMethods.addSuppressed;
                    if (method != null) {
                        method.invoke(receiver, exception);
                        return;
                    }
                    return;
                }
                receiver.addSuppressed(exception);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returns the continuation that resumes through the context's dispatcher, caching it in
     * impl.intercepted so the interceptor is asked only once for each ContinuationImpl. With no
     * interceptor in the context the continuation stands for itself, and objects that are not a
     * ContinuationImpl are returned as given.
     */
    public static Continuation interceptedContinuation(Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "<this>");
        ContinuationImpl impl = continuation instanceof ContinuationImpl ? (ContinuationImpl) continuation : null;
        if (impl != null) {
            continuation = impl.intercepted;
            if (continuation == null) {
                CoroutineContext coroutineContext = impl.context;
                Intrinsics.checkNotNull(coroutineContext);
                ContinuationInterceptor interceptor = coroutineContext.get(ContinuationInterceptor.Key);
                Continuation intercepted;
                if (interceptor != null) {
                    // The interceptor is cast to CoroutineDispatcher, so any interceptor in the
                    // context must be one.
                    CoroutineDispatcher dispatcher = (CoroutineDispatcher) interceptor;
                    intercepted = dispatcher.interceptContinuation(impl);
                } else {
                    intercepted = impl;
                }
                impl.intercepted = intercepted;
                return intercepted;
            }
        }
        return continuation;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
        // Erasure makes the cast to T unchecked at runtime, so any Throwable leaves here as it is;
        // the RuntimeException return type only lets callers write throw rethrowUnchecked(e).
        throw (T) e;
    }

    /**
     * Checks a half-open range [fromIndex, toIndex) against size, testing the bounds before the
     * order. (2, 5, 4) throws IndexOutOfBoundsException because 5 > 4, (3, 2, 4) throws
     * IllegalArgumentException, and (2, 2, 4) passes as an empty range.
     */
    public static void checkRangeBounds(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    /**
     * Nulls the slots from from (inclusive) to to (exclusive), and from >= to does nothing. No
     * bounds check comes first, so to must not exceed array.length.
     */
    public static final void fillWithNulls(Object[] array, int from, int to) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        while (from < to) {
            array[from] = null;
            from++;
        }
    }

    /**
     * toIndex is an exclusive end, so toIndex == size passes.
     */
    public static final void checkToIndexInBounds(int toIndex, int size) {
        if (toIndex <= size) {
            return;
        }
        throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
    }

    /**
     * Formats size elements starting at array[offset] like a list: offset 1 and size 2 over [a, b,
     * c] give "[b, c]". An element that is the collection itself, compared by identity, prints as
     * "(this Collection)", so a collection that contains itself does not recurse forever. The
     * builder's capacity is only a first guess.
     */
    public static final String arrayToString(Object[] array, int offset, int size, Collection collection) {
        StringBuilder sb = new StringBuilder((size * 3) + 2);
        sb.append("[");
        for (int index = 0; index < size; index++) {
            if (index > 0) {
                sb.append(", ");
            }
            Object obj = array[offset + index];
            if (obj == collection) {
                sb.append("(this Collection)");
            } else {
                sb.append(obj);
            }
        }
        sb.append("]");
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    /**
     * Fetches the platform's emoji consistency set by reflection; a missing class or method, any
     * thrown error, or a null result gives an empty set.
     */
    public static Set getEmojiConsistencySet() {
        try {
            Class<?> cls = Class.forName("android.text.EmojiConsistency");
            Object result = cls.getMethod("getEmojiConsistencySet", new Class[0]).invoke(null, new Object[0]);
            if (result == null) {
                return Collections.EMPTY_SET;
            }
            Set set = (Set) result;
            // only sets made up entirely of int[] entries are accepted
            for (Object obj : set) {
                if (!(obj instanceof int[])) {
                    return Collections.EMPTY_SET;
                }
            }
            return set;
        } catch (Throwable unused) {
            return Collections.EMPTY_SET;
        }
    }

    /**
     * Estimates the scrollbar offset from the visible edge children. itemsBefore is the smaller
     * child position when counting from the start, and itemCount - largerPosition - 1 when
     * requestedFromEnd is set: with positions 10 and 19 of 100 items that is 10 or 80. When
     * reverseLayout is false that count is returned; when it is true the count is scaled to pixels
     * by the average child extent and shifted by how far the start child sits from the padded
     * start.
     */
    public static int computeScrollPosition(ListState state, OrientationHelper orientationHelper, View startChild, View endChild, LayoutManager layoutManager, boolean reverseLayout, boolean requestedFromEnd) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        int minPosition = Math.min(LayoutManager.getPosition(startChild), LayoutManager.getPosition(endChild));
        int maxPosition = Math.max(LayoutManager.getPosition(startChild), LayoutManager.getPosition(endChild));
        int itemsBefore;
        if (requestedFromEnd) {
            itemsBefore = Math.max(0, (state.getItemCount() - maxPosition) - 1);
        } else {
            itemsBefore = Math.max(0, minPosition);
        }
        if (!reverseLayout) {
            return itemsBefore;
        }
        // Example: 10 visible items spanning 500 px average 50 px each, so itemsBefore 10 gives
        // 500. A start child decorated at -20 with start padding 0 adds 20, so 520 is returned.
        return Math.round((itemsBefore * ((float) Math.abs(orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild)) / (Math.abs(LayoutManager.getPosition(startChild) - LayoutManager.getPosition(endChild)) + 1))) + (orientationHelper.getStartAfterPadding() - orientationHelper.getDecoratedStart(startChild)));
    }

    /**
     * Gives the scrollbar thumb extent. With lookForward false it is the number of positions the
     * two children span, inclusive, so positions 10 and 19 give 10. With it true it is their pixel
     * span, capped at the orientation's total space.
     */
    public static int countItemsBetween(ListState state, OrientationHelper orientationHelper, View startChild, View endChild, LayoutManager helper, boolean lookForward) {
        if (helper.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!lookForward) {
            return Math.abs(LayoutManager.getPosition(startChild) - LayoutManager.getPosition(endChild)) + 1;
        }
        return Math.min(orientationHelper.getTotalSpace(), orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild));
    }

    /**
     * Gives the scrollbar range. With lookForward false it is simply the item count. With it true
     * it is the average pixel size of the visible items times the item count, truncated toward
     * zero: a 500 px span over 10 items with 100 items in all yields 5000.
     */
    public static int estimateScrollRange(ListState state, OrientationHelper orientationHelper, View startChild, View endChild, LayoutManager helper, boolean lookForward) {
        if (helper.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!lookForward) {
            return state.getItemCount();
        }
        return (int) ((float) (orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild)) / (Math.abs(LayoutManager.getPosition(startChild) - LayoutManager.getPosition(endChild)) + 1) * state.getItemCount());
    }

    /**
     * Builds UpdateInfo from the update JSON, where malformed JSON throws from the JSONObject
     * constructor. version, content and downloadUrl are required, and getString throws
     * JSONException when any is missing. forceUpdate defaults to true and each text field falls
     * back to an English default. Placeholders such as {version} and {error} are kept verbatim for
     * later substitution. The values reach the UpdateInfo constructor by position, so their order
     * must match its parameters.
     */
    public static UpdateInfo parseUpdateInfo(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String version = jsonObject.getString("version");
        Intrinsics.checkNotNullExpressionValue(version, "getString(...)");
        String content = jsonObject.getString("content");
        Intrinsics.checkNotNullExpressionValue(content, "getString(...)");
        String downloadUrl = jsonObject.getString("downloadUrl");
        Intrinsics.checkNotNullExpressionValue(downloadUrl, "getString(...)");
        boolean forceUpdate = jsonObject.optBoolean("forceUpdate", true);
        String title = jsonObject.optString("title", "New Version Available");
        Intrinsics.checkNotNullExpressionValue(title, "optString(...)");
        String versionLabel = jsonObject.optString("versionLabel", "Version: {version}");
        Intrinsics.checkNotNullExpressionValue(versionLabel, "optString(...)");
        String contentLabel = jsonObject.optString("contentLabel", "What's New:");
        Intrinsics.checkNotNullExpressionValue(contentLabel, "optString(...)");
        String cancelButton = jsonObject.optString("cancelButton", "Later");
        Intrinsics.checkNotNullExpressionValue(cancelButton, "optString(...)");
        String updateButton = jsonObject.optString("updateButton", "Update Now");
        Intrinsics.checkNotNullExpressionValue(updateButton, "optString(...)");
        String downloadingText = jsonObject.optString("downloadingText", "Downloading...");
        Intrinsics.checkNotNullExpressionValue(downloadingText, "optString(...)");
        String installingText = jsonObject.optString("installingText", "Download complete, installing...");
        Intrinsics.checkNotNullExpressionValue(installingText, "optString(...)");
        String retryButton = jsonObject.optString("retryButton", "Retry");
        Intrinsics.checkNotNullExpressionValue(retryButton, "optString(...)");
        String downloadFailedText = jsonObject.optString("downloadFailedText", "Download failed: {error}");
        Intrinsics.checkNotNullExpressionValue(downloadFailedText, "optString(...)");
        String permissionText = jsonObject.optString("permissionText", "Please allow installing unknown apps");
        Intrinsics.checkNotNullExpressionValue(permissionText, "optString(...)");
        return new UpdateInfo(version, content, downloadUrl, forceUpdate, title, versionLabel, contentLabel, cancelButton, updateButton, downloadingText, installingText, retryButton, downloadFailedText, permissionText);
    }

    // Finds the font's 'meta' table and reads the emoji metadata entry from it.
    public static MetadataList readFontMetadata(MappedByteBuffer buffer) throws IOException {
        // Works on a duplicate so the caller's buffer keeps its position and byte order; the font
        // header is read big-endian.
        ByteBuffer byteBuffer = buffer.duplicate();
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer.position(byteBuffer.position() + 4);
        // Masking reads the 16-bit count as unsigned, so bytes FF FF give 65535 rather than -1; a
        // count above 100 skips straight to the IOException at the end.
        int tableCount = byteBuffer.getShort() & 65535;
        if (tableCount <= 100) {
            byteBuffer.position(byteBuffer.position() + 6);
            long metaOffset = -1;
            int tableIndex = 0;
            while (true) {
                if (tableIndex >= tableCount) {
                    break;
                }
                // Each table record is 16 bytes: a tag, four skipped bytes, an unsigned 32-bit
                // offset and four more skipped bytes. The scan stops at the first matching tag.
                int tag = byteBuffer.getInt();
                byteBuffer.position(byteBuffer.position() + 4);
                long offset = byteBuffer.getInt() & 4294967295L;
                byteBuffer.position(byteBuffer.position() + 4);
                // 'meta'
                if (1835365473 == tag) {
                    metaOffset = offset;
                    break;
                }
                tableIndex++;
            }
            if (metaOffset != -1) {
                // The arithmetic reduces to moving to metaOffset cast to int.
                byteBuffer.position(((int) (metaOffset - byteBuffer.position())) + byteBuffer.position());
                byteBuffer.position(byteBuffer.position() + 12);
                // Each entry record is 12 bytes: a tag, a data offset relative to the table's
                // start, and one ignored value. The first entry with either accepted tag is used.
                long entryCount = byteBuffer.getInt() & 4294967295L;
                for (int entryIndex = 0; entryIndex < entryCount; entryIndex++) {
                    int entryTag = byteBuffer.getInt();
                    long dataOffset = byteBuffer.getInt() & 4294967295L;
                    byteBuffer.getInt();
                    // 'Emji' or 'emji'
                    if (1164798569 == entryTag || 1701669481 == entryTag) {
                        byteBuffer.position((int) (metaOffset + dataOffset));
                        ByteBuffer metadataBuffer = byteBuffer;
                        MetadataList metadataList = new MetadataList();
                        // The metadata block is little-endian, unlike the font header, and the
                        // switch affects only the duplicate. The int at the block start is an
                        // offset to the root, and the int at the root, subtracted from the root's
                        // position, gives the vtable start, whose first short is its size. With
                        // the block at 1000 holding 12, the root is 1012; an 8 stored there puts
                        // the vtable at 1004.
                        metadataBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        int rootPosition = metadataBuffer.getInt(metadataBuffer.position()) + metadataBuffer.position();
                        metadataList.buffer = metadataBuffer;
                        metadataList.position = rootPosition;
                        int vtableStart = rootPosition - metadataBuffer.getInt(rootPosition);
                        metadataList.vtableStart = vtableStart;
                        metadataList.vtableSize = metadataList.buffer.getShort(vtableStart);
                        return metadataList;
                    }
                }
            }
        }
        // Reached when the table count exceeds 100, no meta table is found, or the table has no
        // matching entry.
        throw new IOException("Cannot read metadata.");
    }
}
