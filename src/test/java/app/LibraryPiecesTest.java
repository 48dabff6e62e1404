/*
 * Tests helper classes directly, with no screens started, under Robolectric's Android classes. It
 * covers an object pool, a copied extras map, a view model's list clearing, and the index and
 * array helpers in UpdateUtils. It also checks scroll-bar arithmetic over the recycler classes,
 * lookup of font metadata in a memory-mapped font, and update-info parsing with toast and log
 * output. Each test builds its own inputs. The private helpers at the end make list children that
 * carry adapter positions and memory-mapped copies of byte arrays.
 */
package app;

import static io.ingame.app.TestSupport.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import app.extras.CopiedExtras;
import app.hotupdate.UpdateInfo;
import app.hotupdate.UpdateUtils;
import app.pool.ObjectPool;
import app.viewmodel.ListViewModel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import metadata.MetadataList;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import recycler.LayoutManager;
import recycler.ListState;
import recycler.OrientationHelper;

/**
 * The library pieces that have no caller in the app behave as written.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void objectPoolIsLastInFirstOutAndBounded() {
        // A capacity of zero is refused when the pool is built.
        assertThrows(IllegalArgumentException.class, () -> new ObjectPool(0));
        ObjectPool pool = new ObjectPool(2);
        assertNull(pool.acquire());
        Object a = new Object();
        Object b = new Object();
        pool.release(a);
        pool.release(b);
        // With capacity 2, this third release finds the pool full and the object is dropped, so
        // only b and a come back, the newest first.
        pool.release(new Object());
        assertSame(b, pool.acquire());
        assertSame(a, pool.acquire());
        assertNull(pool.acquire());

        // releaseIfNotPooled returns true when it stores the object and throws when that object is
        // already pooled. It returns false once the pool is full: a and then b fill both slots, so
        // the fresh object is refused.
        assertTrue(pool.releaseIfNotPooled(a));
        assertThrows(IllegalStateException.class, () -> pool.releaseIfNotPooled(a));
        assertTrue(pool.releaseIfNotPooled(b));
        assertFalse(pool.releaseIfNotPooled(new Object()));
        ObjectPool big = new ObjectPool();
        for (int i = 0; i < 257; i++) {
            big.release(i);
        }
        // The no-argument pool is given 0 through 256, and the value on top afterwards is 255, so
        // the 257th release was not stored.
        assertEquals(255, big.acquire());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void copiedExtrasCopyTheSourceOnceInOrder() {
        // A CopiedExtras built with no source starts with an empty map.
        assertTrue(new CopiedExtras().values.isEmpty());
        CopiedExtras source = new CopiedExtras();
        source.values.put("b", 1);
        source.values.put("a", 2);
        // The copy takes the source's entries when it is built, in insertion order, so the later
        // put of c into the source does not reach it.
        CopiedExtras copy = new CopiedExtras(source);
        source.values.put("c", 3);
        assertEquals(List.of("b", "a"), new ArrayList<>(copy.values.keySet()));
    }

    @Test
    public void listViewModelClearEmptiesTheList() {
        ListViewModel full = new ListViewModel();
        // Fills the sparse array by hand: b holds the values and c counts them.
        full.items.b[0] = "x";
        full.items.c = 1;
        // onCleared sets the count back to zero and nulls the used slot, so no value is still
        // referenced.
        full.onCleared();
        assertEquals(0, full.items.c);
        assertNull(full.items.b[0]);
    }

    @Test
    public void boundsAndArrayHelpers() {
        // fromIndex 1 and toIndex 3 pass for size 3, because toIndex may equal size.
        UpdateUtils.checkRangeBounds(1, 3, 3);
        // A negative fromIndex throws IndexOutOfBoundsException, while a fromIndex above toIndex
        // throws IllegalArgumentException. Both messages carry the numbers.
        assertEquals("fromIndex: -1, toIndex: 2, size: 3", assertThrows(IndexOutOfBoundsException.class, () -> UpdateUtils.checkRangeBounds(-1, 2, 3)).getMessage());
        assertEquals("fromIndex: 2 > toIndex: 1", assertThrows(IllegalArgumentException.class, () -> UpdateUtils.checkRangeBounds(2, 1, 3)).getMessage());
        UpdateUtils.checkToIndexInBounds(3, 3);
        assertEquals("toIndex (4) is greater than size (3).", assertThrows(IndexOutOfBoundsException.class, () -> UpdateUtils.checkToIndexInBounds(4, 3)).getMessage());

        Object[] array = {1, 2, 3, 4};
        // The end index 3 is exclusive: slots 1 and 2 become null and slot 3 keeps 4.
        UpdateUtils.fillWithNulls(array, 1, 3);
        assertArrayEquals(new Object[] {1, null, null, 4}, array);
        List<Object> list = new ArrayList<>();
        // Here the second number is a length: three elements are printed from index 1. The element
        // that is the passed collection itself prints as (this Collection).
        assertEquals("[null, (this Collection), 4]", UpdateUtils.arrayToString(new Object[] {0, null, list, 4}, 1, 3, list));
        assertEquals(List.of("x"), UpdateUtils.singletonListOf("x"));
    }

    @Test
    public void scrollBarArithmetic() {
        // A bare ViewGroup with an empty layout serves as the list, and LayoutManager counts its
        // children.
        ViewGroup list = new ViewGroup(app()) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
            }
        };
        // Children are added with adapter positions 2, 4 and 3. Start and end are the first and
        // last shown items, so the range spans positions 2 to 4 over 3 children.
        View start = child(list, 2);
        View end = child(list, 4);
        child(list, 3);
        LayoutManager manager = new LayoutManager(list);
        ListState state = new ListState(10);
        // The start child's edge is 100 and the end child's edge is 400, so the laid-out span is
        // 300 pixels over 3 items, 100 each. The padding start is 10 and the visible space is 250.
        OrientationHelper helper = new OrientationHelper() {
            @Override
            public int getDecoratedStart(View view) {
                return view == start ? 100 : 0;
            }

            @Override
            public int getDecoratedEnd(View view) {
                return view == end ? 400 : 0;
            }

            @Override
            public int getStartAfterPadding() {
                return 10;
            }

            @Override
            public int getTotalSpace() {
                return 250;
            }
        };
        // Without smoothing, the offset is the number of items before the range: min(2, 4) = 2, or
        // 10 - 4 - 1 = 5 with reverse layout.
        assertEquals(2, UpdateUtils.computeScrollPosition(state, helper, start, end, manager, false, false));
        assertEquals(5, UpdateUtils.computeScrollPosition(state, helper, start, end, manager, false, true));
        // Smoothed, the offset is in pixels: 2 items at 100 each, plus the padding start, minus
        // the start edge, so 200 + 10 - 100 = 110.
        assertEquals(110, UpdateUtils.computeScrollPosition(state, helper, start, end, manager, true, false));
        // Unsmoothed, the extent is 4 - 2 + 1 = 3 items. Smoothed, it is the 300-pixel span capped
        // at the 250 visible pixels.
        assertEquals(3, UpdateUtils.countItemsBetween(state, helper, start, end, manager, false));
        assertEquals(250, UpdateUtils.countItemsBetween(state, helper, start, end, manager, true));
        // Unsmoothed, the range is the 10 adapter items. Smoothed, it is 10 items at 100 pixels
        // each.
        assertEquals(10, UpdateUtils.estimateScrollRange(state, helper, start, end, manager, false));
        assertEquals(1000, UpdateUtils.estimateScrollRange(state, helper, start, end, manager, true));
        // A missing end child, a list with no children and an empty adapter each give 0.
        assertEquals(0, UpdateUtils.estimateScrollRange(state, helper, start, null, manager, true));
        assertEquals(0, UpdateUtils.countItemsBetween(state, helper, start, end, new LayoutManager(), true));
        assertEquals(0, UpdateUtils.computeScrollPosition(new ListState(0), helper, start, end, manager, true, false));
    }

    @Test
    public void fontMetadataIsFoundInTheMetaTable() throws Exception {
        // Lays out a 68-byte font: a header with one table record, whose table at offset 28 holds
        // one data map. The map points 28 bytes further on, to offset 56, where the little-endian
        // flatbuffer data begins.
        ByteBuffer font = ByteBuffer.allocate(68);
        font.putInt(0x00010000).putShort((short) 1).put(new byte[6]);
        // The table record holds a tag, a zero checksum, the table offset 28 and the length 40.
        font.putInt(0x6D657461).putInt(0).putInt(28).putInt(40);
        // Twelve zero bytes come first, then a map count of 1. The map follows with its tag, its
        // offset of 28 from the table start and its length of 12.
        font.put(new byte[12]).putInt(1).putInt(0x456D6A69).putInt(28).putInt(12);
        // At 56, the root offset 8 leads to the table at 64. The value 4 stored at 64 is
        // subtracted to reach the vtable at 60, whose first short gives its size, 6.
        font.order(ByteOrder.LITTLE_ENDIAN).putInt(56, 8).putShort(60, (short) 6).putInt(64, 4);
        MetadataList metadata = UpdateUtils.readFontMetadata(map(font.array()));
        assertEquals(64, metadata.position);
        assertEquals(60, metadata.vtableStart);
        assertEquals(6, metadata.vtableSize);

        // Overwriting the table record's tag means no table matches, and the lookup fails with an
        // IOException.
        font.order(ByteOrder.BIG_ENDIAN).putInt(12, 0x676C7966);
        assertEquals("Cannot read metadata.", assertThrows(IOException.class, () -> UpdateUtils.readFontMetadata(map(font.array()))).getMessage());
    }

    @Test
    public void updateInfoDefaultsToastAndLog() throws Exception {
        // JSON without forceUpdate parses with forceUpdate true and the default texts. An explicit
        // false is kept, and a missing version throws JSONException.
        UpdateInfo info = UpdateUtils.parseUpdateInfo("{\"version\": \"2.0\", \"content\": \"c\", \"downloadUrl\": \"u\"}");
        assertTrue(info.forceUpdate);
        assertEquals("Version: {version}", info.versionLabel);
        assertEquals("Download failed: {error}", info.downloadFailedText);
        assertEquals("Later", info.cancelButtonText);
        assertFalse(UpdateUtils.parseUpdateInfo("{\"version\": \"2\", \"content\": \"c\", \"downloadUrl\": \"u\", \"forceUpdate\": false}").forceUpdate);
        assertThrows(JSONException.class, () -> UpdateUtils.parseUpdateInfo("{\"content\": \"c\", \"downloadUrl\": \"u\"}"));

        // The toast text and the error log are read back from Robolectric's shadows. The log's tag
        // is the prefix plus the current thread's name.
        UpdateUtils.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        UpdateUtils.logError("boom");
        assertEquals("boom", ShadowLog.getLogsForTag("InGameAppWebView-" + Thread.currentThread().getName()).get(0).msg);
    }

    /**
     * Adds a child whose layout params carry the given adapter position, which
     * LayoutManager.getPosition reads back.
     */
    private static View child(ViewGroup list, int position) {
        View view = new View(list.getContext());
        view.setLayoutParams(new LayoutManager.LayoutParams(10, 10, position));
        list.addView(view);
        return view;
    }

    /**
     * Writes the bytes to a temp file and maps it read-only. The mapping stays valid after the
     * file is closed, so readFontMetadata still gets a usable MappedByteBuffer.
     */
    private static MappedByteBuffer map(byte[] bytes) throws Exception {
        File file = File.createTempFile("font", ".ttf");
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(bytes);
            return out.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, bytes.length);
        }
    }
}
