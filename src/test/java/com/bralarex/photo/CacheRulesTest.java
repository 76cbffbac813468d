package com.bralarex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.cache.disk.DiskCache;
import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import thread.ThreadEnforcer;
import thread.ThreadMode;

/** The rules the caches and the dispatcher rest on: the disk cache's size limit and header, the background thread. */
@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A cache of at most maxSize bytes, once its scan of the (empty) folder is done. */
    DiskCache cache(long maxSize) throws Exception {
        DiskCache c = new DiskCache(tmp.newFolder(), maxSize, Integer.MAX_VALUE);
        Thread.sleep(300);
        return c;
    }

    interface Body {
        void run() throws Exception;
    }

    /** Runs body on a daemon thread and fails once it has run 10 s, so a hang fails the test, not the build. */
    static void within(Body body) throws Throwable {
        Throwable[] failed = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                body.run();
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        t.setDaemon(true);
        t.start();
        t.join(10000);
        assertFalse("still running after 10 s", t.isAlive());
        if (failed[0] != null) throw failed[0];
    }

    /** A value over the size limit is stored, not waited on forever. */
    @Test
    public void diskCacheStoresValueOverLimit() throws Throwable {
        DiskCache c = cache(10);
        within(() -> c.putString("big", "twenty bytes of text"));
        assertEquals("twenty bytes of text", c.getString("big"));
    }

    /** Rewriting or removing a key frees its old size, so other keys stay; a read of a missing key records nothing. */
    @Test
    public void diskCacheRewriteAndRemoveFreeTheirSize() throws Throwable {
        DiskCache c = cache(10);
        assertNull(c.getString("missing"));
        within(() -> {
            c.putString("a", "aaaaa");
            Thread.sleep(20);
            c.putString("b", "bbbbb");
            Thread.sleep(20);
            c.putString("b", "BBBBB");
            assertEquals("aaaaa", c.getString("a"));
            c.remove("a");
            c.putString("c", "ccccc");
        });
        assertEquals("BBBBB", c.getString("b"));
        assertEquals("ccccc", c.getString("c"));
        assertEquals(10, c.store.totalSize.get());
        assertEquals(2, c.store.fileCount.get());
        assertEquals(2, c.store.fileTimes.size());
    }

    /** A value with a dash at index 13 reads back without a crash; an all-zero saved time has long expired. */
    @Test
    public void diskCacheReadsDashedValues() throws Exception {
        DiskCache c = cache(100);
        c.putString("text", "ZSX_2024_0101-final list");
        assertNotNull(c.getString("text"));
        c.putString("old", "0000000000000-60 data");
        assertNull(c.getString("old"));
    }

    /** Background runs share one thread instead of starting one each. */
    @Test
    public void backgroundRunsShareOneThread() throws Exception {
        ThreadEnforcer enforcer = new ThreadEnforcer();
        Set<Thread> threads = ConcurrentHashMap.newKeySet();
        CountDownLatch done = new CountDownLatch(2);
        for (int i = 0; i < 2; i++)
            enforcer.runOn(ThreadMode.BackgroundThread, () -> {
                threads.add(Thread.currentThread());
                done.countDown();
            }, 0);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(1, threads.size());
    }
}
