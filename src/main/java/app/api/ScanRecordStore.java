package app.api;

import com.bralarex.zhuoshixiong.bo.AnnexRestoreRecord;
import com.bralarex.zhuoshixiong.bo.BralarexTable;
import com.bralarex.zhuoshixiong.bo.CompressedFile;
import com.bralarex.zhuoshixiong.bo.ScanFileLighter;
import com.bralarex.zhuoshixiong.bo.ScanRecord;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 扫描记录存储。
 */
public interface ScanRecordStore {

    /**
     * 获取扫描记录
     */
    @NotNull
    List<ScanRecord> getScanRecords();

    /**
     * 加载附件恢复记录
     *
     * @param table 记录所属的表
     */
    @NotNull
    List<AnnexRestoreRecord> loadAnnexRecords(@NotNull BralarexTable table);

    /**
     * 获取压缩文件列表
     *
     * @param table 记录所属的表
     * @return 压缩文件列表
     */
    @NotNull
    List<CompressedFile> listCompressedFiles(@NotNull BralarexTable table);

    /**
     * 保存扫描文件列表
     *
     * @param unionKey 扫描记录ID
     * @param files 文件列表
     */
    void saveScanFiles(@NotNull String unionKey, @NotNull List<ScanFileLighter> files);

    /**
     * 保存附件恢复记录
     */
    void saveAnnexRecords(@NotNull BralarexTable table, @NotNull List<AnnexRestoreRecord> records);

    /**
     * 插入扫描记录
     */
    void insertRecord(@NotNull BralarexTable table, @NotNull String imgPath, long originalSize, long compressedSize);

    /**
     * 清除所有数据
     */
    void clearAll();
}
