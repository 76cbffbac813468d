/*
 * Stores strings, and objects as JSON, with one file per key in a directory, and evicts the least
 * recently touched files to stay within a byte limit and a file-count limit. open keeps one
 * instance per directory and process id in a static map. putString deletes any old file, writes
 * the text, then hands the file to FileLruStore, which evicts older files until the limits hold.
 * getString touches the file to refresh its time, then uses CacheExpiry to check and strip an
 * optional expiry header. FileLruStore holds the shared total size, file count and per-file times,
 * and these are set by a background scan started at construction.
 */
package app.cache.disk;

import android.content.Context;
import android.os.Process;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache implements Cache {

  /**
   * Buffer size, in chars, for the writer used by putString.
   */
  private static final int IO_BUFFER_SIZE = 1024;
  /**
   * Keyed by the absolute directory path plus "_pid" and filled only by open, so instances built
   * with the constructor are not listed here.
   */
  public static Map<String,DiskCache> instances = new HashMap<>();

  //文件缓存
  public FileLruStore store;

  /**
   * Creates the directory tree when missing and throws a RuntimeException if that fails.
   */
  public DiskCache(File dir, long maxSize, int maxFileCount) {
    if (!dir.exists()) {
      final boolean done = dir.mkdirs();
      if (!done) {
        throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
      }
    }
    this.store = new FileLruStore(dir, maxSize, maxFileCount);
  }

  /**
   * Defaults are a subdirectory of the app cache dir, a 50,000,000-byte limit and
   * Integer.MAX_VALUE as the file-count limit.
   */
  public static DiskCache open(Context context, String cacheName) {
    return open(new File(context.getCacheDir(), cacheName), 50 * 1000 * 1000, Integer.MAX_VALUE);
  }

  /**
   * Once an instance exists for this path and process, it is returned as is and the maxSize and
   * maxFileCount of later calls are ignored.
   */
  public static DiskCache open(File dir, long maxSize, int maxFileCount) {
    String key = dir.getAbsoluteFile() + getProcessSuffix();
    DiskCache diskCache = instances.get(key);
    if (diskCache == null) {
      diskCache = new DiskCache(dir, maxSize, maxFileCount);
      instances.put(key,diskCache);
    }
    return diskCache;
  }

  /**
   * For process id 1234 this gives "_1234", so each process gets its own instance.
   */
  public static String getProcessSuffix() {
    return "_" + Process.myPid();
  }

  public boolean remove(String key) {
    return store.delete(key);
  }

  public void putString(String key, String value) {
    // A previous value under this key is removed first, so its size and count are not kept.
    remove(key);
    File file = store.fileFor(key);
    BufferedWriter out = null;
    try {
      // No expiry header is written here, and getString treats text without a valid header as
      // never expiring.
      out = new BufferedWriter(new FileWriter(file), IO_BUFFER_SIZE);
      out.write(value);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (out != null) {
        try {
          out.flush();
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      // Runs in finally, so the file is recorded and the limits enforced even when the write
      // failed; the size is read after close, so the counters see the written length.
      store.trackFile(file);
    }
  }

  public String getString(String key) {
    // Refreshes the access time, so a read moves the entry to the back of the eviction order; a
    // missing file gives null.
    File file = store.touch(key);
    if (!file.exists()) {
      return null;
    }
    BufferedReader in = null;
    try {
      in = new BufferedReader(new FileReader(file));
      String line = "";
      String input = "";
      // Line breaks are dropped, so a multi-line value comes back joined on one line.
      while ((line = in.readLine()) != null) {
        input += line;
      }
      // Expired content is deleted and null is returned, as it is on an IO error.
      if (!CacheExpiry.isExpired(input)) {
        return CacheExpiry.getData(input);
      }
      remove(key);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * Put serializable Object, its will be written in Json format
   *
   * @param key
   * @param value Object which can be serializable
   * @see #putString(String, String)
   * @see #getString(String)
   */
  public void putObject(String key, Object value) {
    // Repeated references are written out in full instead of as fastjson $ref markers.
    this.putString(key, JSON.toJSONString(value,SerializerFeature.DisableCircularReferenceDetect));
  }

  /**
   * Returns an empty list, never null, when the entry is missing or expired or does not parse as
   * an array of clazz.
   */
  public <T> List<T> getList(String key,Class<T> clazz) {
    String json = this.getString(key);
    try {
      List<T> list = JSON.parseArray(json,clazz);
      return list != null?list:new ArrayList<T>();
    }
    catch(Exception ex) {
      return new ArrayList<T>();
    }
  }

  public class FileLruStore {

    public final Map<File, Long> fileTimes;
    public final long maxSize;
    public final int maxCount;
    public final AtomicLong totalSize;
    public final AtomicInteger fileCount;
    public File dir;

    /**
     * The map is synchronized because the scan thread and callers write to it at the same time.
     */
    public FileLruStore(File dir, long maxSize, int maxCount) {
      this.fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
      this.dir = dir;
      this.maxSize = maxSize;
      this.maxCount = maxCount;
      this.totalSize = new AtomicLong();
      this.fileCount = new AtomicInteger();
      scanExistingFiles();
    }

    /**
     * Runs on a new thread, records each listed file with its modification time, then overwrites
     * totalSize and fileCount with the scanned sums.
     */
    public void scanExistingFiles() {
      new Thread(new Runnable() {
        @Override
        public void run() {
          File[] files = dir.listFiles();
          if (files != null) {
            int totalSize = 0, count = 0;
            for (File f : files) {
              totalSize += sizeOf(f);
              ++count;
              fileTimes.put(f, f.lastModified());
            }
            FileLruStore.this.totalSize.set(totalSize);
            FileLruStore.this.fileCount.set(count);
          }
        }
      }).start();
    }

    /**
     * Update the give file's last-access time to now.
     *
     * @param key key
     * @return the file
     */
    public File touch(String key) {
      File file = fileFor(key);
      Long time = System.currentTimeMillis();
      // Only a file that exists is recorded for eviction.
      if (file.setLastModified(time)) {
        fileTimes.put(file, time);
      }
      return file;
    }

    /**
     * The size is read before deleting; the map and counters change only on a successful delete,
     * so a missing key returns false and leaves them alone.
     */
    public boolean delete(String key) {
      File file = touch(key);
      long size = sizeOf(file);
      boolean deleted = file.delete();
      if (deleted) {
        fileTimes.remove(file);
        this.totalSize.addAndGet(-size);
        this.fileCount.addAndGet(-1);
      }
      return deleted;
    }

    public void trackFile(File file) {
      int fileCount = this.fileCount.get();
      while (true) {
        // With maxCount 3 and count 3, one file is evicted and count drops to 2; 2 + 1 is not
        // above 3, so the loop ends and the add below makes it 3.
        if (fileCount + 1 > maxCount) {
          long rm = evict();
          this.totalSize.addAndGet(-rm);
        } else {
          break;
        }
        fileCount = this.fileCount.addAndGet(-1);
      }
      this.fileCount.addAndGet(1);

      long size = sizeOf(file);
      long totalSize = this.totalSize.get();
      // Evicts until the new file's size fits under maxSize, or nothing is left to evict.
      while (true) {
        // With maxSize 100, total 90 and a new file of 30, files are evicted until the total is at
        // most 70.
        if (totalSize + size > maxSize && !fileTimes.isEmpty()) {
          long rm = evict();
          totalSize = this.totalSize.addAndGet(-rm);
        } else {
          break;
        }
      }
      // If the file alone is larger than maxSize, eviction empties the map and the total then ends
      // above maxSize.
      this.totalSize.addAndGet(size);

      Long time = System.currentTimeMillis();
      // Marks the new file as the most recent, so it is evicted last.
      file.setLastModified(time);
      fileTimes.put(file, time);
    }

    public long sizeOf(File file) {
      return file.length();
    }

    public File fileFor(String key) {
      // The file name is the key's hash code, so keys with equal hash codes share one file.
      final String cacheKey = key.hashCode() + "";
      return new File(dir, cacheKey);
    }

    /**
     * Removes the entry with the oldest recorded time, and its file; the entry goes and its size
     * is returned even if the delete fails.
     */
    public long evict() {
      if (fileTimes.isEmpty()) {
        return 0;
      }
      Set<Map.Entry<File, Long>> entrySet = fileTimes.entrySet();

      File least = null;
      long leastTime = 0;
      // Iterating a synchronizedMap's entry view requires holding the map's lock.
      synchronized (fileTimes) {
        for (Map.Entry<File, Long> entry : entrySet) {
          if (least == null) {
            least = entry.getKey();
            leastTime = entry.getValue();
          } else {
            Long time = entry.getValue();
            if (time < leastTime) {
              least = entry.getKey();
              leastTime = time;
            }
          }
        }
      }
      long size = sizeOf(least);
      least.delete();
      fileTimes.remove(least);
      return size;
    }
  }

  /**
   * The header is 13 digits of saved milliseconds, a '-', the lifetime in seconds and a space,
   * followed by the data.
   */
  public static class CacheExpiry {
    public static boolean isExpired(String content) {
      return isExpiredText(content);
    }

    public static String getData(String text) {
      return stripHeader(text);
    }

    public static boolean isExpired(byte[] data) {
      String[] split = split(data);
      if ((split != null) && (split.length == 2)) {
        String saved = split[0];
        // Leading zeros are stripped but one digit is kept: "0000000001000-60 abc" gives 1000 and
        // 60, so it expires once now is past 1000 + 60 * 1000 = 61000.
        while (saved.length() > 1 && saved.startsWith("0")) {
          saved = saved.substring(1, saved.length());
        }
        try {
          long savedMillis = Long.valueOf(saved);
          long lifeSeconds = Long.valueOf(split[1]);
          return System.currentTimeMillis() > savedMillis + lifeSeconds * 1000;
        } catch (NumberFormatException e) {
          // Not numbers, so no header: never expired.
        }
      }
      return false;
    }

    public static boolean isExpiredText(String text) {
      return isExpired(text.getBytes());
    }

    public static String[] split(byte[] data) {
      if (isValid(data)) {
        String[] result = new String[2];
        result[0] = new String(copyRange(data, 0, 13));
        // Field one is bytes 0 to 12, and field two runs from byte 14 up to the first space.
        result[1] = new String(copyRange(data, 14, indexOf(data, ' ')));
        return result;
      }
      return null;
    }

    public static boolean isValid(byte[] data) {
      // 45 is '-'; the length and space checks leave at least one byte for the lifetime.
      return (((data != null) && (data.length > 15)) && (data[13] == 45)) && (indexOf(data, ' ') > 14);
    }

    /**
     * Compares each byte to the char and returns the first match, or -1.
     */
    public static int indexOf(byte[] data, char c) {
      for (int i = 0; i < data.length; i++) {
        if (data[i] == c) {
          return i;
        }
      }
      return -1;
    }

    /**
     * When to passes the end of the array, the extra bytes of the copy stay zero.
     */
    public static byte[] copyRange(byte[] original, int from, int to) {
      int newLength = to - from;
      if (newLength < 0)
        throw new IllegalArgumentException(from + " > " + to);
      byte[] copy = new byte[newLength];
      System.arraycopy(original, from, copy, 0,
          Math.min(original.length - from, newLength));
      return copy;
    }
    
    /**
     * Cuts through the first space only when the header check passes, so other text, including
     * null, is returned unchanged.
     */
    public static String stripHeader(String text) {
      if ((text != null) && (isValid(text.getBytes()))) {
        return text.substring(text.indexOf(' ') + 1, text.length());
      }
      return text;
    }
  }
}
